package br.com.draderex.tpnads;

import android.os.Bundle;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.ModuleFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The base of an ad network's plug-in. Loading the plug-in pushes one module table: init, which
 * hands the entries of a Lua table to the network as the Bundle's strings, and the functions of
 * each wrapper that the network adds.
 */
public abstract class TPNAdNetwork implements JavaFunction {
    protected final List<AdWrapper> wrappers = new ArrayList<>();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void addWrappers();

    @Override
    public int invoke(LuaState L) {
        addWrappers();

        List<ModuleFunction> functions = new ArrayList<>();
        functions.add(new ModuleFunction("init", new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                Bundle options = new Bundle();
                Map<?, ?> table = L.checkJavaObject(1, Map.class);
                for (Map.Entry<?, ?> entry : table.entrySet()) {
                    options.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
                init(options);
                return 0;
            }
        }));
        for (AdWrapper wrapper : wrappers) {
            functions.addAll(wrapper.getFunctions());
        }
        return L.pushModuleTable(functions.toArray(new ModuleFunction[0]));
    }
}

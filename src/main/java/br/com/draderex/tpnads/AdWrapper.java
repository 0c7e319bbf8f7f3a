package br.com.draderex.tpnads;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.ModuleFunction;

import java.util.ArrayList;
import java.util.List;

import org.love2d.android.Callback;
import org.love2d.android.LuaCallback;

/**
 * One kind of ad of a network: its functions of the module table, and the Lua listener, set by one
 * of them, that its notifications call.
 */
public abstract class AdWrapper {
    private final String listenerSetterName;
    private Callback listener;

    AdWrapper(String listenerSetterName) {
        this.listenerSetterName = listenerSetterName;
    }

    List<ModuleFunction> getFunctions() {
        List<ModuleFunction> functions = new ArrayList<>();
        functions.add(new ModuleFunction(listenerSetterName, new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                listener = LuaCallback.fromLua(L, 1);
                return 0;
            }
        }));
        addFunctions(functions);
        return functions;
    }

    abstract void addFunctions(List<ModuleFunction> functions);

    /**
     * Calls the listener with the event's arguments. Without a listener nothing happens.
     */
    void notifyListener(Object... args) {
        if (listener != null) {
            listener.invokeWith(args);
        }
    }
}

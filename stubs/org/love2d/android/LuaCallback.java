/*
 * Stand-in for the LÖVE engine's Lua callback: a Lua function taken from the stack, called with the
 * Java values turned into Lua ones.
 */
package org.love2d.android;

import com.naef.jnlua.LuaState;

import java.util.List;
import java.util.Map;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;

public class LuaCallback implements Callback {
    private final LuaValue function;

    private LuaCallback(LuaValue function) {
        this.function = function;
    }

    public static LuaCallback fromLua(LuaState L, int index) {
        return new LuaCallback(L.value(index).checkfunction());
    }

    @Override
    public void invokeWith(Object... args) {
        LuaValue[] values = new LuaValue[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = toLua(args[i]);
        }
        function.invoke(LuaValue.varargsOf(values));
    }

    /** Map and List give tables, null gives nil; numbers, booleans and strings stay themselves. */
    private static LuaValue toLua(Object value) {
        LuaTable table = new LuaTable();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                table.set(toLua(entry.getKey()), toLua(entry.getValue()));
            }
            return table;
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                table.set(i + 1, toLua(list.get(i)));
            }
            return table;
        }
        return CoerceJavaToLua.coerce(value);
    }
}

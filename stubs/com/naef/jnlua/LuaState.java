/*
 * Stand-in for the engine's Lua bridge (JNLua): the Lua stack of one call of a Java function, with
 * indexes as in Lua (negative ones count from the top). LuaJ does the Lua work; a failed check, or
 * an exception of the Java function, is a Lua error that the calling script sees.
 */
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

public class LuaState {
    private final ArrayList<LuaValue> stack = new ArrayList<>();

    /**
     * Makes a Lua function that calls the Java function with its arguments on a new stack and
     * returns the values it pushed.
     */
    public static LuaValue toLuaFunction(final JavaFunction function) {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                LuaState L = new LuaState();
                for (int i = 1; i <= args.narg(); i++) {
                    L.stack.add(args.arg(i));
                }
                int results;
                try {
                    results = function.invoke(L);
                } catch (LuaError e) {
                    throw e;
                } catch (RuntimeException | AssertionError e) {
                    throw new LuaError(e);
                }
                int top = L.stack.size();
                return LuaValue.varargsOf(L.stack.subList(top - results, top).toArray(new LuaValue[0]));
            }
        };
    }

    /** The value at the index, nil where the stack has none. */
    public LuaValue value(int index) {
        int i = normalizeIndex(index);
        return i >= 1 && i <= stack.size() ? stack.get(i - 1) : LuaValue.NIL;
    }

    public int pushModuleTable(ModuleFunction... functions) {
        LuaTable table = new LuaTable();
        for (ModuleFunction function : functions) {
            table.set(function.name, toLuaFunction(function.function));
        }
        stack.add(table);
        return 1;
    }

    public int tableSize(int index) {
        return value(index).checktable().keyCount();
    }

    public int normalizeIndex(int index) {
        return index < 0 ? stack.size() + index + 1 : index;
    }

    public void rawGet(int index, int key) {
        stack.add(value(index).checktable().rawget(key));
    }

    public void getField(int index, String key) {
        stack.add(value(index).get(key));
    }

    public String checkString(int index) {
        return value(index).checkjstring();
    }

    public <T> List<T> checkArray(int index, Class<T> type) {
        LuaTable table = value(index).checktable();
        List<T> list = new ArrayList<>();
        for (int i = 1; i <= table.length(); i++) {
            list.add(type.cast(toJava(table.get(i))));
        }
        return list;
    }

    public boolean checkBoolean(int index, boolean defaultValue) {
        return value(index).isnil() ? defaultValue : value(index).checkboolean();
    }

    public <T> T checkJavaObject(int index, Class<T> type) {
        return type.cast(toJava(value(index)));
    }

    public void pushBoolean(boolean b) {
        stack.add(LuaValue.valueOf(b));
    }

    public void pushString(String s) {
        stack.add(LuaValue.valueOf(s));
    }

    public void pop(int count) {
        setTop(stack.size() - count);
    }

    public void setTop(int index) {
        int top = normalizeIndex(index);
        while (stack.size() > top) {
            stack.remove(stack.size() - 1);
        }
        while (stack.size() < top) {
            stack.add(LuaValue.NIL);
        }
    }

    /**
     * A table gives a List where its keys are 1..n, else a Map; a whole number gives a Long, other
     * numbers a Double; nil gives null.
     */
    private static Object toJava(LuaValue value) {
        switch (value.type()) {
            case LuaValue.TNIL:
                return null;
            case LuaValue.TBOOLEAN:
                return value.toboolean();
            case LuaValue.TNUMBER:
                double number = value.todouble();
                return number == (long) number ? (Object) (long) number : number;
            case LuaValue.TSTRING:
                return value.tojstring();
            case LuaValue.TTABLE:
                LuaTable table = (LuaTable) value;
                int length = table.length();
                if (length > 0 && table.keyCount() == length) {
                    List<Object> list = new ArrayList<>();
                    for (int i = 1; i <= length; i++) {
                        list.add(toJava(table.get(i)));
                    }
                    return list;
                }
                Map<Object, Object> map = new HashMap<>();
                for (Varargs entry = table.next(LuaValue.NIL); !entry.arg1().isnil();
                     entry = table.next(entry.arg1())) {
                    map.put(toJava(entry.arg1()), toJava(entry.arg(2)));
                }
                return map;
            default:
                return value.touserdata();
        }
    }
}

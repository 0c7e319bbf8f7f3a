/*
 * Stand-in for the engine's Lua bridge (JNLua): a named function of a module table.
 */
package com.naef.jnlua;

public class ModuleFunction {
    final String name;
    final JavaFunction function;

    public ModuleFunction(String name, JavaFunction function) {
        this.name = name;
        this.function = function;
    }
}

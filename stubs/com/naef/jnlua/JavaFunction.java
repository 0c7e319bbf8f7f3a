/*
 * Stand-in for the engine's Lua bridge (JNLua): a Java function that Lua can call. It takes its
 * arguments from the stack and returns how many results it pushed.
 */
package com.naef.jnlua;

public interface JavaFunction {
    int invoke(LuaState L);
}

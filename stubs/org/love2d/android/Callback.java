/*
 * Stand-in for the LÖVE engine's callback type: something that the plug-ins call back with Java
 * values.
 */
package org.love2d.android;

public interface Callback {
    void invokeWith(Object... args);
}

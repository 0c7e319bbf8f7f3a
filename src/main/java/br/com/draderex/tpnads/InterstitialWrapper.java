/*
 * Bridges a network's interstitial ads and Lua both ways. Lua calls pass the screen id, their
 * first argument, to the network, and the notify methods call the Lua listener with the event name
 * first.
 */
package br.com.draderex.tpnads;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.ModuleFunction;

import java.util.List;

/**
 * The interstitial ads of a network: setInterstitialListener, cacheInterstitial,
 * hasInterstitialReady and showInterstitial, each with the screen id.
 */
public class InterstitialWrapper extends AdWrapper {
    private final TPNInterstitialNetwork network;

    public InterstitialWrapper(TPNInterstitialNetwork network) {
        super("setInterstitialListener");
        this.network = network;
    }

    @Override
    void addFunctions(List<ModuleFunction> functions) {
        functions.add(new ModuleFunction("cacheInterstitial", new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                network.cacheInterstitial(L.checkString(1));
                return 0;
            }
        }));
        functions.add(new ModuleFunction("hasInterstitialReady", new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                // Only this function gives Lua a result: it pushes the network's answer as a
                // boolean and returns 1, the count of values left for Lua, where the others return
                // 0.
                L.pushBoolean(network.hasInterstitialReady(L.checkString(1)));
                return 1;
            }
        }));
        functions.add(new ModuleFunction("showInterstitial", new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                network.showInterstitial(L.checkString(1));
                return 0;
            }
        }));
    }

    public void notifyAvailabilityChanged(String screenId, boolean available) {
        notifyListener("availabilityChanged", screenId, available);
    }

    public void notifyClosed(String screenId) {
        // Unlike the rewarded closed event, this one carries no flag, so Lua gets just ('closed',
        // screenId).
        notifyListener("closed", screenId);
    }

    /**
     * The clicked event carries neither a screen id nor a flag, so the listener gets only the
     * event name.
     */
    public void notifyClicked() {
        notifyListener("clicked");
    }
}

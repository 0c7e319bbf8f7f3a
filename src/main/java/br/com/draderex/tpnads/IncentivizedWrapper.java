/*
 * Bridges a network's rewarded ads and Lua both ways. Lua calls go through the module functions to
 * the network, and the network reports back through the notify methods, which call the Lua
 * listener with the event name, then the screen id and a flag.
 */
package br.com.draderex.tpnads;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.ModuleFunction;

import java.util.List;

/**
 * The incentivized (rewarded) ads of a network: setIncentivizedListener, cacheIncentivized and
 * showIncentivized, each with the screen id.
 */
public class IncentivizedWrapper extends AdWrapper {
    private final TPNIncentivizedNetwork network;

    public IncentivizedWrapper(TPNIncentivizedNetwork network) {
        // AdWrapper puts the setter under this name ahead of the two functions below, and the
        // notify methods call the listener it stores.
        super("setIncentivizedListener");
        this.network = network;
    }

    @Override
    void addFunctions(List<ModuleFunction> functions) {
        functions.add(new ModuleFunction("cacheIncentivized", new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                // checkString raises a Lua error when argument 1 cannot be read as a string, so no
                // screen id reaches the network missing.
                network.cacheIncentivized(L.checkString(1));
                return 0;
            }
        }));
        functions.add(new ModuleFunction("showIncentivized", new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                network.showIncentivized(L.checkString(1));
                return 0;
            }
        }));
    }

    public void notifyAvailabilityChanged(String screenId, boolean available) {
        notifyListener("availabilityChanged", screenId, available);
    }

    /**
     * rewarded tells whether the view earned the reward.
     */
    public void notifyClosed(String screenId, boolean rewarded) {
        // Lua gets for example ('closed', 'shop', true) after a completed view, or false when a
        // show ends before any ad has loaded.
        notifyListener("closed", screenId, rewarded);
    }

    public void notifyClicked(String screenId) {
        notifyListener("clicked", screenId);
    }
}

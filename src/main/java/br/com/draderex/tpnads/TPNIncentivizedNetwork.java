package br.com.draderex.tpnads;

/**
 * A network that shows incentivized (rewarded) ads, one per screen id.
 */
public interface TPNIncentivizedNetwork {
    void cacheIncentivized(String screenId);

    void showIncentivized(String screenId);
}

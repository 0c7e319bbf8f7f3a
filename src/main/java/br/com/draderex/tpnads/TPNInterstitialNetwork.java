package br.com.draderex.tpnads;

/**
 * A network that shows interstitial ads, one per screen id.
 */
public interface TPNInterstitialNetwork {
    void cacheInterstitial(String screenId);

    void showInterstitial(String screenId);

    boolean hasInterstitialReady(String screenId);
}

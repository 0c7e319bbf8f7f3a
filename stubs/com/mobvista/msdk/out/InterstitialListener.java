/*
 * Plain stand-in for the MobVista SDK, an ad service that is not rebuilt: no ad is fetched; an ad
 * loads later, on the main thread, unless its unit id is empty, and a show plays a loaded ad
 * through at once.
 */
package com.mobvista.msdk.out;

public interface InterstitialListener {
    void onInterstitialShowSuccess();

    void onInterstitialShowFail(String errorMsg);

    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String errorMsg);

    void onInterstitialClosed();

    void onInterstitialAdClick();
}

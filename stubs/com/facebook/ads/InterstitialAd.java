/*
 * Plain stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt: no ad is
 * fetched; an ad loads later, on the main thread, unless its placement id is empty, and a show
 * plays a loaded ad through at once.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends PlacementAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void play() {
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}

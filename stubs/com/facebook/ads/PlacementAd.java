/* Plain stand-in for the Facebook Audience Network SDK, an ad service: it fetches no ad. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What an interstitial and a rewarded video share: a placement id, a listener, a load that answers
 * later on the main thread, an error where the placement id is empty, and a show.
 */
abstract class PlacementAd<L extends AdListener> implements Ad {
    private final String placementId;
    private boolean loaded = false;
    L listener;

    PlacementAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId.isEmpty()) {
                    listener.onError(PlacementAd.this, new AdError("No fill: the placement id is empty"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(PlacementAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Plays a loaded ad through and leaves it unloaded; false where none is loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onLoggingImpression(this);
        play();
        return true;
    }

    abstract void play();
}

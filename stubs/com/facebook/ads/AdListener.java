/*
 * Plain stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt: no ad is
 * fetched; an ad loads later, on the main thread, unless its placement id is empty, and a show
 * plays a loaded ad through at once.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

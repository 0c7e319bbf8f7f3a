/* Plain stand-in for the Facebook Audience Network SDK, an ad service: it fetches no ad. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

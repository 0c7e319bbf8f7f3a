/* Plain stand-in for the Facebook Audience Network SDK, an ad service: it fetches no ad. */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends PlacementAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void play() {
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}

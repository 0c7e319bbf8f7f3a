/*
 * Plain stand-in for the MobVista SDK, an ad service that is not rebuilt: no ad is fetched; an ad
 * loads later, on the main thread, unless its unit id is empty, and a show plays a loaded ad
 * through at once.
 */
package com.mobvista.msdk.out;

public interface RewardVideoListener {
    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String unitId);

    void onShowFail(String errorMsg);

    void onAdShow();

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onVideoAdClicked(String unitId);
}

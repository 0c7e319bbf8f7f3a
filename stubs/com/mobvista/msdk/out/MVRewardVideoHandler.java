/* Plain stand-in for the MobVista SDK, an ad service: it fetches no ad. */
package com.mobvista.msdk.out;

import android.content.Context;

public class MVRewardVideoHandler extends UnitHandler {
    private RewardVideoListener listener;

    public MVRewardVideoHandler(Context context, String unitId) {
        super(unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadLater();
    }

    @Override
    void onLoad(boolean success) {
        if (success) {
            listener.onVideoLoadSuccess(unitId);
        } else {
            listener.onVideoLoadFail(unitId);
        }
    }

    public boolean isReady() {
        return loaded;
    }

    /** Plays the video through: it is shown, then closed as a complete view. */
    public void show(String rewardId) {
        if (!loaded) {
            listener.onShowFail("no video is loaded");
            return;
        }
        loaded = false;
        listener.onAdShow();
        listener.onAdClose(true, rewardId, 1);
    }
}

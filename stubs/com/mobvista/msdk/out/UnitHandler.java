/*
 * Plain stand-in for the MobVista SDK, an ad service that is not rebuilt: no ad is fetched; an ad
 * loads later, on the main thread, unless its unit id is empty, and a show plays a loaded ad
 * through at once.
 */
package com.mobvista.msdk.out;

import android.os.Handler;
import android.os.Looper;

/** What the interstitial and the reward video handlers share: a unit id and a load. */
abstract class UnitHandler {
    final String unitId;
    boolean loaded = false;

    UnitHandler(String unitId) {
        this.unitId = unitId;
    }

    void loadLater() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !unitId.isEmpty();
                onLoad(loaded);
            }
        });
    }

    abstract void onLoad(boolean success);
}

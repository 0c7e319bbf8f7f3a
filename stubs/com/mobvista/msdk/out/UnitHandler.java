/* Plain stand-in for the MobVista SDK, an ad service: it fetches no ad. */
package com.mobvista.msdk.out;

import android.os.Handler;
import android.os.Looper;

/**
 * What the interstitial and the reward video handlers share: a unit id and a load that answers
 * later on the main thread, a failure where the unit id is empty.
 */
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

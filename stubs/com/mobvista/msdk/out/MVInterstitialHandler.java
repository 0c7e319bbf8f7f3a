/* Plain stand-in for the MobVista SDK, an ad service: it fetches no ad. */
package com.mobvista.msdk.out;

import android.content.Context;

import java.util.Map;

public class MVInterstitialHandler extends UnitHandler {
    private InterstitialListener listener;

    /** The unit id is read from the map under "unit_id". */
    public MVInterstitialHandler(Context context, Map<String, Object> constants) {
        super((String) constants.get("unit_id"));
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        loadLater();
    }

    @Override
    void onLoad(boolean success) {
        if (success) {
            listener.onInterstitialLoadSuccess();
        } else {
            listener.onInterstitialLoadFail("the unit id is empty");
        }
    }

    public void show() {
        if (!loaded) {
            listener.onInterstitialShowFail("no ad is loaded");
            return;
        }
        loaded = false;
        listener.onInterstitialShowSuccess();
        listener.onInterstitialClosed();
    }
}

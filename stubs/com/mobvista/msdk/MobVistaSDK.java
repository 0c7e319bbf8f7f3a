/*
 * Plain stand-in for the MobVista SDK, an ad service that is not rebuilt: no ad is fetched; an ad
 * loads later, on the main thread, unless its unit id is empty, and a show plays a loaded ad
 * through at once.
 */
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
    private Map<String, String> configuration;

    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> configuration = new HashMap<>();
        configuration.put("appId", appId);
        configuration.put("appKey", appKey);
        return configuration;
    }

    public void init(Map<String, String> configuration, Context context) {
        this.configuration = configuration;
    }
}

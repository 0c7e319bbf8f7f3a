/* Plain stand-in for the MobVista SDK, an ad service: it fetches no ad. */
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> configuration = new HashMap<>();
        configuration.put("appId", appId);
        configuration.put("appKey", appKey);
        return configuration;
    }

    /** Nothing to set up: the stand-in fetches no ad. */
    public void init(Map<String, String> configuration, Context context) {
    }
}

/*
 * Plain stand-in for the MobVista SDK, an ad service that is not rebuilt: no ad is fetched; an ad
 * loads later, on the main thread, unless its unit id is empty, and a show plays a loaded ad
 * through at once.
 */
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

public class MobVistaSDKFactory {
    private static final MobVistaSDK SDK = new MobVistaSDK();

    public static MobVistaSDK getMobVistaSDK() {
        return SDK;
    }
}

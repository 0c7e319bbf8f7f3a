/*
 * Connects the Mobvista SDK's interstitial and rewarded video ads to the TPN ad framework. init
 * reads the app id and key from the bundle and starts the SDK on the UI thread. The cache methods
 * build one handler per screen id and load it on the UI thread, and the show methods look those
 * handlers up. Each interstitial gets its own listener that captures its screen id. Rewarded
 * handlers share one listener, which receives unit ids for loads and clicks but not for closes, so
 * shownRewardedPlacementId carries the screen id from show to close. The reward comes from the
 * SDK's isCompleteView flag, not from a stored field.
 */
package plugin.tpnmobvista;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import br.com.draderex.tpnads.IncentivizedWrapper;
import br.com.draderex.tpnads.InterstitialWrapper;
import br.com.draderex.tpnads.TPNAdNetwork;
import br.com.draderex.tpnads.TPNIncentivizedNetwork;
import br.com.draderex.tpnads.TPNInterstitialNetwork;
import br.com.draderex.tpnlibrary.TPNEnvironment;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVInterstitialHandler;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.RewardVideoListener;

import java.util.HashMap;
import java.util.Map;

public class LuaLoader extends TPNAdNetwork implements TPNInterstitialNetwork, TPNIncentivizedNetwork {

    private HashMap<String, MVRewardVideoHandler> rewardedVideoAds;
    private HashMap<String, MVInterstitialHandler> interstitialAds;
    private String shownRewardedPlacementId;
    private IncentivizedWrapper incentivizedWrapper;
    private InterstitialWrapper interstitialWrapper;
    /**
     * This is the log tag used by every log call here, including the routine events logged at
     * error level.
     */
    private String TAG = "TPNMobvista";
    private String mAppId;
    private String mAppKey;


    @Override
    protected void init(Bundle savedInstanceState) {
        // Other network keys init
        this.mAppId = savedInstanceState.getString("appId");
        this.mAppKey = savedInstanceState.getString("appKey");
        rewardedVideoAds = new HashMap<>();
        interstitialAds = new HashMap<>();

        // The SDK configuration is built from the stored id and key, and the SDK is initialised
        // with the current activity on the UI thread.
        TPNEnvironment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
                Map<String,String> confMap = mobVistaSDK.getMVConfigurationMap(mAppId, mAppKey);
                mobVistaSDK.init(confMap, TPNEnvironment.getActivity());
            }
        });
    }

    @Override
    protected void addWrappers() {
        // The assignments keep field references to the wrapper instances the framework holds,
        // because the listeners notify through them.
        wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
        wrappers.add(incentivizedWrapper = new IncentivizedWrapper(this));
    }

    /*INSTERSTITIAL*/
    @Override
    public void showInterstitial(String screenId) {
        // Calling show needs only a cached handler. If the show then fails, onInterstitialShowFail
        // reports it as a close.
        if (interstitialAds.containsKey(screenId)) {
            interstitialAds.get(screenId).show();
        } else {
            // With nothing cached, a close is still sent so the show request ends.
            interstitialWrapper.notifyClosed(screenId);
        }
    }

    @Override
    public void cacheInterstitial(final String screenId) {
        // This configuration map passes the screen id to the handler under "unit_id".
        HashMap<String,Object> screenConstants = new HashMap<>();

        // A new listener is built for each cache call because none of its callbacks receive an id.
        // Each one uses the captured screenId instead.
        InterstitialListener interstitialListener = new InterstitialListener() {

            @Override
            public void onInterstitialShowSuccess() {
                Log.e(TAG, "onInterstitialShowSuccess");
            }

            @Override
            public void onInterstitialShowFail(String errorMsg) {
                // A failed show is sent as a close so the caller's show request still ends.
                interstitialWrapper.notifyClosed(screenId);
                Log.e(TAG,"onInterstitialShowFail errorMsg:" + errorMsg);
            }

            @Override
            public void onInterstitialLoadSuccess() {
                interstitialWrapper.notifyAvailabilityChanged(screenId, true);
                Log.e(TAG, "onInterstitialLoadSuccess, screen: " + screenId);
            }

            @Override
            public void onInterstitialLoadFail(String errorMsg) {
                interstitialWrapper.notifyAvailabilityChanged(screenId, false);
                Log.e(TAG,"onInterstitialLoadFail errorMsg:" + errorMsg);
            }

            @Override
            public void onInterstitialClosed() {
                interstitialWrapper.notifyClosed(screenId);
                Log.e(TAG, "onInterstitialClosed");
            }

            @Override
            public void onInterstitialAdClick() {
                interstitialWrapper.notifyClicked();
                Log.e(TAG, "onInterstitialAdClick");
            }
        };

        screenConstants.put("unit_id", screenId);
        final MVInterstitialHandler interstitialAd = new MVInterstitialHandler(TPNEnvironment
                .getActivity(), screenConstants);
        interstitialAd.setInterstitialListener(interstitialListener);
        // put replaces any handler cached earlier under the same screen id.
        interstitialAds.put(screenId, interstitialAd);
        TPNEnvironment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.preload();
            }
        });
    }

    @Override
    public boolean hasInterstitialReady(String screenId) {
        return false;
    }


    /*INCENTIVISED*/
    @Override
    public void cacheIncentivized(@NonNull final String screen) {
        // The screen id is given as the unit id. Every rewarded handler shares the single listener
        // below.
        final MVRewardVideoHandler rewardedVideoAd = new MVRewardVideoHandler(TPNEnvironment.getActivity(), screen);
        rewardedVideoAd.setRewardVideoListener(mRewardedVideoAdListener);
        rewardedVideoAds.put(screen, rewardedVideoAd);

        TPNEnvironment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAd.load();
            }
        });
    }

    @Override
    public void showIncentivized(@NonNull String screen) {
        if (rewardedVideoAds.containsKey(screen) && rewardedVideoAds.get(screen).isReady()) {
            // The id is stored before show because the close callback gets no unit id and reads it
            // from here.
            shownRewardedPlacementId = screen;
            rewardedVideoAds.get(screen).show(screen);
        } else {
            // With nothing cached or ready, the show ends at once as an unrewarded close.
            incentivizedWrapper.notifyClosed(screen, false);
        }
    }


    // Rewarded listeners of rewarded ads
    private RewardVideoListener mRewardedVideoAdListener = new RewardVideoListener() {


        @Override
        public void onVideoLoadSuccess(String unitId) {
            // Availability is reported under the unit id that the SDK passes back.
            incentivizedWrapper.notifyAvailabilityChanged(unitId, true);
            Log.e(TAG, "onVideoLoadSuccess, unitId: " + unitId);
        }

        @Override
        public void onVideoLoadFail(String unitId) {
            // A failed load only marks the unit unavailable and logs nothing.
            incentivizedWrapper.notifyAvailabilityChanged(unitId, false);
        }

        @Override
        public void onShowFail(String errorMsg) {
            // A failed show is reported as an unrewarded close so the caller's show request ends.
            incentivizedWrapper.notifyClosed(shownRewardedPlacementId, false);
            Log.e(TAG, "onShowFail=" + errorMsg);
        }

        @Override
        public void onAdShow() {
            // The framework is not notified of a show start; only the close matters to it.
            Log.e(TAG, "onAdShow");
        }

        @Override
        public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {
            // The reward depends only on isCompleteView. Reward name and amount are only logged.
            // onAdClose gets no unit id, so the close goes to the screen id that showIncentivized
            // stored in shownRewardedPlacementId.
            incentivizedWrapper.notifyClosed(shownRewardedPlacementId, isCompleteView);
            Log.e(TAG,"reward info :RewardName:" + RewardName + "RewardAmout:" + RewardAmout);
            Log.e(TAG,"Is complete view: " + isCompleteView);
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            Log.e(TAG, "onVideoAdClicked");
            // The click is reported with the unit id from the SDK rather than the stored screen
            // id.
            incentivizedWrapper.notifyClicked(unitId);
        }
    };
}

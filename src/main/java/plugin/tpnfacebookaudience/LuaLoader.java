/*
 * Connects the Facebook ads SDK's interstitial and rewarded video ads to the TPN ad framework. The
 * cache methods create and load one ad per screen id, and the show methods look those ads up. The
 * shared listeners report availability, clicks and closes through the two wrappers created in
 * addWrappers. Both maps are keyed by screen id, and that same string is passed to the SDK as the
 * placement id. A rewarded show shares state with its listener: the show method clears hasReward
 * and records the id, completion sets the flag, and close reports it and then clears both.
 */
package plugin.tpnfacebookaudience;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import br.com.draderex.tpnads.IncentivizedWrapper;
import br.com.draderex.tpnads.InterstitialWrapper;
import br.com.draderex.tpnads.TPNAdNetwork;
import br.com.draderex.tpnads.TPNIncentivizedNetwork;
import br.com.draderex.tpnads.TPNInterstitialNetwork;
import br.com.draderex.tpnlibrary.TPNEnvironment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.HashMap;

public class LuaLoader extends TPNAdNetwork implements TPNInterstitialNetwork, TPNIncentivizedNetwork {

    /**
     * Listener callbacks find their entry again through ad.getPlacementId(), because the key is
     * the placement id given to the SDK.
     */
    private HashMap<String, RewardedVideoAd> rewardedVideoAds;
    private HashMap<String, InterstitialAd> interstitialAds;
    /**
     * This is set only when a rewarded ad actually starts to show. The close listener ignores
     * closes while it is null, so each show reports at most one close.
     */
    private String shownRewardedPlacementId;
    private IncentivizedWrapper incentivizedWrapper;
    /**
     * This is reset at each show, on a load error and after each close, so a completion in one
     * show never rewards the next.
     */
    private boolean hasReward = false;
    /**
     * Both wrappers stay null until addWrappers runs, and every notify call in the listeners goes
     * through them.
     */
    private InterstitialWrapper interstitialWrapper;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The maps are used without null checks, so cache and show calls depend on init having
        // run.
        rewardedVideoAds = new HashMap<>();
        interstitialAds = new HashMap<>();
    }

    @Override
    protected void addWrappers() {
        // The assignment inside add keeps a field reference to the same wrapper instance the
        // framework holds, so listener notifications reach it.
        wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
        wrappers.add(incentivizedWrapper = new IncentivizedWrapper(this));
    }

    /*INSTERSTITIAL*/
    @Override
    public void showInterstitial(String screenId) {
        if (hasInterstitialReady(screenId)) {
            // The close for this placement is sent later by onInterstitialDismissed.
            interstitialAds.get(screenId).show();
        } else {
            // With nothing cached or loaded, a close is still sent so every show request ends in a
            // close notification.
            interstitialWrapper.notifyClosed(screenId);
        }
    }

    @Override
    public void cacheInterstitial(String screenId) {
        // Each cache call builds a fresh ad, and put replaces any earlier ad stored under the same
        // screen id.
        final InterstitialAd interstitialAd = new InterstitialAd(TPNEnvironment.getActivity(), screenId);
        interstitialAd.setAdListener(mInterstitialAdListener);
        interstitialAds.put(screenId, interstitialAd);
        // The ad is built on the caller's thread but loaded on the UI thread. The result comes
        // back only through the listener's onAdLoaded or onError.
        TPNEnvironment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        });
    }

    @Override
    public boolean hasInterstitialReady(String screenId) {
        // containsKey guards the get against a screen that was never cached, and isAdLoaded
        // excludes ads whose load is still pending or has failed.
        return interstitialAds.containsKey(screenId) && interstitialAds.get(screenId).isAdLoaded();
    }


    /*INCENTIVISED*/
    @Override
    public void cacheIncentivized(@NonNull final String screenId) {
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(TPNEnvironment.getActivity(), screenId);
        rewardedVideoAd.setAdListener(mRewardedVideoAdListener);
        rewardedVideoAds.put(screenId, rewardedVideoAd);
        TPNEnvironment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAd.loadAd();
            }
        });
    }

    @Override
    public void showIncentivized(@NonNull String screenId) {
        hasReward = false;
        // An ad counts as showable only if it is both cached and loaded, the same test
        // hasInterstitialReady uses for interstitials.
        if (rewardedVideoAds.containsKey(screenId) && rewardedVideoAds.get(screenId).isAdLoaded()) {
            shownRewardedPlacementId = screenId;
            rewardedVideoAds.get(screenId).show();
        } else {
            // A rewarded show with nothing cached or loaded ends at once as an unrewarded close.
            incentivizedWrapper.notifyClosed(screenId, false);
        }
    }


    // Rewarded listeners of rewarded ads
    private RewardedVideoAdListener mRewardedVideoAdListener = new RewardedVideoAdListener() {

        @Override
        public void onError(Ad ad, AdError error) {
            // Rewarded video ad failed to load
            hasReward = false;
            // A failed load reports the placement as unavailable so the framework stops treating
            // it as ready.
            incentivizedWrapper.notifyAvailabilityChanged(ad.getPlacementId(), false);
            Log.e("TPFacebookAudience", "Rewarded video ad failed to load: " + error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            incentivizedWrapper.notifyAvailabilityChanged(ad.getPlacementId(), true);
            Log.d("TPFacebookAudience", "Rewarded video ad is loaded and ready to be displayed!");
        }

        @Override
        public void onAdClicked(Ad ad) {
            incentivizedWrapper.notifyClicked(ad.getPlacementId());
            Log.d("TPFacebookAudience", "Rewarded video ad clicked!");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Rewarded Video ad impression
            Log.d("TPFacebookAudience", "Rewarded video ad impression logged!");
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Rewarded Video View Complete - the reward is granted on close
            Log.d("TPFacebookAudience", "Rewarded video completed!");
            // This only marks the reward; the wrapper hears of it in onRewardedVideoClosed.
            hasReward = true;
        }

        @Override
        public void onRewardedVideoClosed() {
            // The Rewarded Video ad was closed
            if (shownRewardedPlacementId != null) {
                // If show("s1") is followed by completion and then a close, this sends
                // notifyClosed("s1", true). If the ad is closed before completion, it sends
                // notifyClosed("s1", false).
                incentivizedWrapper.notifyClosed(shownRewardedPlacementId, hasReward);
                hasReward = false;
                shownRewardedPlacementId = null;
                Log.d("TPFacebookAudience", "Rewarded video ad closed!");
            }
        }
    };

    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // A dismissal is reported as a close under the dismissed ad's placement id.
            interstitialWrapper.notifyClosed(ad.getPlacementId());
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.d("TPFacebookAudience", "Ad Error: " + adError);
            interstitialWrapper.notifyAvailabilityChanged(ad.getPlacementId(), false);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            interstitialWrapper.notifyAvailabilityChanged(ad.getPlacementId(), true);
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Unlike the rewarded path, the interstitial click is reported without a placement id.
            interstitialWrapper.notifyClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };
}

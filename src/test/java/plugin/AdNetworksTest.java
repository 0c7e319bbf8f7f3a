/*
 * Checks the ad plug-ins from Lua, running the same Lua once for each network. Each test compares
 * every recorded line, in order, with the network's name first.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static plugin.LuaScript.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test runs its Lua code once for each network, with the network's name as ads. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {
    /**
     * The loop loads and inits each network in turn and defines listener, which records the
     * network name before the event's arguments. The two networks' lines therefore follow each
     * other in one text.
     */
    private static String forEachNetwork(String lua) throws Exception {
        return run("for _, network in ipairs({'tpnfacebookaudience', 'tpnmobvista'}) do\n"
                + "  local ads = require('plugin.' .. network)\n"
                + "  ads.init({appId = 'app', appKey = 'key'})\n"
                + "  local function listener(...) record(network, ...) end\n"
                + lua + "\nend");
    }

    @Test
    public void interstitialIsCachedThenShownUntilClosed() throws Exception {
        // The listener shows the interstitial as soon as availabilityChanged reports true, so each
        // network records the availability and then the closing, and no click.
        assertEquals("tpnfacebookaudience availabilityChanged menu true\n"
                + "tpnfacebookaudience closed menu\n"
                + "tpnmobvista availabilityChanged menu true\n"
                + "tpnmobvista closed menu", forEachNetwork(
                "ads.setInterstitialListener(function(...)\n"
                + "  listener(...)\n"
                + "  local event, screenId, available = ...\n"
                + "  if available then ads.showInterstitial(screenId) end\n"
                + "end)\n"
                + "ads.cacheInterstitial('menu')"));
    }

    @Test
    public void rewardedAdIsCachedThenShownAndRewardedAfterACompletedView() throws Exception {
        assertEquals("tpnfacebookaudience availabilityChanged shop true\n"
                + "tpnfacebookaudience closed shop true\n"
                + "tpnmobvista availabilityChanged shop true\n"
                + "tpnmobvista closed shop true", forEachNetwork(
                "ads.setIncentivizedListener(function(...)\n"
                + "  listener(...)\n"
                + "  local event, screenId = ...\n"
                + "  if event == 'availabilityChanged' then ads.showIncentivized(screenId) end\n"
                + "end)\n"
                + "ads.cacheIncentivized('shop')"));
    }

    @Test
    public void showBeforeTheAdHasLoadedEndsAtOnceWithoutReward() throws Exception {
        // Showing 'early' before its load answers, and showing 'never', never cached, each report
        // closed with false at once. The interstitial show of 'never' reports closed with no flag,
        // and hasInterstitialReady gives false. The incentivized listener passes only closed
        // events, so the later availability of 'early' is not recorded.
        assertEquals("tpnfacebookaudience closed early false\ntpnfacebookaudience closed never false\n"
                + "tpnfacebookaudience closed never\ntpnfacebookaudience ready false\n"
                + "tpnmobvista closed early false\ntpnmobvista closed never false\n"
                + "tpnmobvista closed never\ntpnmobvista ready false", forEachNetwork(
                "ads.setIncentivizedListener(function(event, ...) if event == 'closed' then listener(event, ...) end end)\n"
                + "ads.setInterstitialListener(listener)\n"
                + "ads.cacheIncentivized('early')\n"
                + "ads.showIncentivized('early')\n"
                + "ads.showIncentivized('never')\n"
                + "ads.showInterstitial('never')\n"
                + "listener('ready', ads.hasInterstitialReady('never'))"));
    }

    @Test
    public void failedLoadReportsAvailabilityFalse() throws Exception {
        // An empty screen id makes both loads report availability false. tostring('') is empty,
        // hence the two spaces between the event and false.
        assertEquals("tpnfacebookaudience availabilityChanged  false\n"
                + "tpnfacebookaudience availabilityChanged  false\n"
                + "tpnmobvista availabilityChanged  false\n"
                + "tpnmobvista availabilityChanged  false", forEachNetwork(
                "ads.setInterstitialListener(listener)\n"
                + "ads.setIncentivizedListener(listener)\n"
                + "ads.cacheInterstitial('')\n"
                + "ads.cacheIncentivized('')"));
    }
}

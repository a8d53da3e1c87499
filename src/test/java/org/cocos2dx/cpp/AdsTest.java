/*
 * Robolectric tests that drive the ad bridge through JniHelper's static entry points. They judge
 * each result only by what the AppTestBase helpers record: native callbacks in calls(), log lines
 * per tag, and Firebase events. Each test launches AppActivity first, then calls settle so posted
 * and timed work runs before the asserts. The active network is swapped on the shadowed
 * ConnectivityManager, and the locale is set through Config qualifiers, to choose which ad and
 * consent paths run.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class AdsTest extends AppTestBase {
    /**
     * Replaces the active network the application's ConnectivityManager reports and returns the
     * one it replaced. A test can pass null to go offline and later pass the returned value back
     * to restore the earlier network.
     */
    private static NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return before;
    }

    @Test
    public void rewardedVideoRewardsTheGameAndLoadsTheNext() throws Exception {
        launch();
        JniHelper.RequestAd();
        // settle(0) drains the main looper twice with no wait between, enough for loads that
        // finish as posted work rather than on a timer.
        settle(0);
        assertTrue(JniHelper.IsAdVideoReady());
        assertTrue(calls().contains("OnAdVideoLoadedNative[]"));
        JniHelper.ShowAdVideo("hint");
        // This call sleeps 600 ms between two looper drains, so video work timed within that span
        // has run before the show and completion events are checked.
        settle(600);
        assertTrue(logs("ZeusOSAnalytics").contains("ads_RV_show {location=hint, network=StandInAds}"));
        assertTrue(calls().contains("OnCompleteAdVideoNative[]"));
        assertTrue(firebase().contains("ads_RV_complete {location=hint, network=StandInAds}"));
        // Two loaded events are expected: one for the request above and one for the reload after
        // completion. That reload is why the next line finds a video ready again.
        assertEquals(2, Collections.frequency(firebase(), "ads_RV_loaded {}"));
        assertTrue(JniHelper.IsAdVideoReady());
    }

    @Test
    public void withoutANetworkTheVideoFailsOverToTheRewardedInterstitial() {
        // The network is removed before launch so the video load made during launch fails, and the
        // rewarded-interstitial request is expected to follow that failure.
        setNetwork(null);
        launch();
        assertTrue(firebase().contains("ads_RV_loadFail {}"));
        assertTrue(firebase().contains("ads_RI_request {}"));
        assertFalse(JniHelper.IsAdVideoReady());
        assertFalse(calls().contains("OnAdVideoLoadedNative[]"));
    }

    @Test
    public void bannerShowsAtTheBottomReportsItsFirstLoadAndHides() throws Exception {
        AppActivity app = launch();
        JniHelper.ShowAdBanner();
        // The second ShowAdBanner must not add a second banner or repeat the native callback. Only
        // one OnAdBannerLoadedNative is expected, even though two onBannerLoaded log lines are.
        JniHelper.ShowAdBanner();
        settle(0);
        ViewGroup content = app.findViewById(android.R.id.content);
        // Index 1 relies on the engine's GL view staying at index 0 of the content frame, as
        // LaunchTest asserts, so the banner is the next child.
        View banner = content.getChildAt(1);
        assertTrue(banner instanceof AdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, Collections.frequency(calls(), "OnAdBannerLoadedNative[]"));
        assertEquals(2, Collections.frequency(logs("nonogram"), "onBannerLoaded"));
        JniHelper.HideAdBanner();
        assertNull(banner.getParent());
        // A count of 1 means only the engine view remains after the banner is detached.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void interstitialShowsOnlyOnceLoadedAndReloadsAfterDismissal() throws Exception {
        // The network that was active before going offline is kept so it can be restored once the
        // offline show attempt has failed.
        NetworkInfo online = setNetwork(null);
        launch();
        // Nothing could load while offline, so showing returns false instead of showing.
        assertFalse(JniHelper.ShowAdInterstitial());
        setNetwork(online);
        JniHelper.RequestAd();
        settle(0);
        assertTrue(JniHelper.ShowAdInterstitial());
        settle(0);
        assertTrue(firebase().contains("ads_interstitial_show {location=level_end}"));
        // The first loaded event comes from the request and the second from the reload after
        // dismissal, which is why the third show below returns true.
        assertEquals(2, Collections.frequency(firebase(), "ads_interstitial_loaded {}"));
        assertTrue(JniHelper.ShowAdInterstitial());
    }

    @Test
    public void impressionsAreRevenueAndEachCentIsTotalled() throws Exception {
        AppActivity app = launch();
        JniHelper.ShowAdInterstitial();
        settle(0);
        // valuemicros 5000 matches value 0.005, since 5000 / 1,000,000 = 0.005 USD, and the same
        // amount is sent to Adjust.
        assertTrue(firebase().contains("ad_revenue {adunitid=YOUR_INTERSTITIAL_AD_UNIT_ID, currency=USD, network=StandInAds, precision=0, value=0.005, valuemicros=5000}"));
        assertTrue(logs("Adjust").contains("adRevenue admob_sdk 0.005 USD"));
        // The roas_iaa preference keeps a running sum in micros. After one 5000-micro impression
        // it holds 5000, and the Adjust total event has not fired.
        assertEquals(5000, app.getSharedPreferences("taichi_prefs_file", Context.MODE_PRIVATE).getLong("roas_iaa", -1));
        assertFalse(logs("Adjust").contains("event eb3f1y {}"));

        JniHelper.ShowAdInterstitial();
        settle(0);
        // A second impression brings the sum to 10000 micros, which is 0.01 USD. That amount is
        // reported, the Adjust event fires, and the stored sum goes back to 0.
        assertTrue(firebase().contains("Total_Ads_Revenue_001 {currency=USD, value=0.01}"));
        assertTrue(logs("Adjust").contains("event eb3f1y {}"));
        assertEquals(0, app.getSharedPreferences("taichi_prefs_file", Context.MODE_PRIVATE).getLong("roas_iaa", -1));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void gdprButtonAndFormInTheEea() throws Exception {
        launch();
        // With the de-rDE qualifier the consent check must report true, so the game shows its GDPR
        // button.
        assertTrue(JniHelper.IsShowGDPRButton());
        assertTrue(logs("ZeusOSSDK").contains("checkUserUmpConsentResult true"));
        JniHelper.ShowGDPRDialog();
        settle(0);
        // Exactly one ShowGDPRDialog line is expected, and nothing follows the arrow, which means
        // the form raised no error.
        assertEquals(Collections.singletonList("ShowGDPRDialog=>"), logs("nonogram").stream().filter(line -> line.startsWith("ShowGDPRDialog")).toList());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void noGdprButtonOutsideTheEea() throws Exception {
        launch();
        assertFalse(JniHelper.IsShowGDPRButton());
        assertTrue(logs("ZeusOSSDK").contains("checkUserUmpConsentResult false"));
        JniHelper.ShowGDPRDialog();
        settle(0);
        // Outside the EEA the form is not available, so the dialog line carries an error after the
        // arrow.
        assertTrue(logs("nonogram").stream().anyMatch(line -> line.startsWith("ShowGDPRDialog=> error:")));
    }

    @Test
    public void tapjoyOfferwallClosesToTheGameAndDiamondsAreSpentWhole() throws Exception {
        launch();
        // Right after launch the offerwall is not ready, and it becomes ready once the looper has
        // been drained.
        assertFalse(JniHelper.IsTapjoyReady());
        settle(0);
        assertTrue(JniHelper.IsTapjoyReady());
        JniHelper.ShowTapjoy();
        settle(0);
        assertTrue(firebase().contains("tapjoy_offerwall_show {}"));
        assertTrue(calls().contains("OnTapJoyPlacementCloseNative[]"));
        assertTrue(JniHelper.IsTapjoyReady());

        // Awards 30 units straight to the Tapjoy balance, and both listener callbacks ignore the
        // response.
        Tapjoy.awardCurrency(30, new TJAwardCurrencyListener() {
            @Override
            public void onAwardCurrencyResponse(String currencyName, int balance) {
            }

            @Override
            public void onAwardCurrencyResponseFailure(String error) {
            }
        });
        JniHelper.CheckTapjoyCurrency();
        settle(0);
        // The second check must spend nothing more. Only one spend callback, with the full 30, is
        // expected, so the first check spends the whole balance.
        JniHelper.CheckTapjoyCurrency();
        settle(0);
        assertEquals(Collections.singletonList("OnTapjoySpendCureencyNative[30]"),
                calls().stream().filter(call -> call.startsWith("OnTapjoySpend")).toList());
    }
}

// Stand-in for Google Mobile Ads: an interstitial ad (see StandInAds and FullScreenAd).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.StandInAds;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        StandInAds.load(context, () -> callback.onAdLoaded(new InterstitialAd(adUnitId)), callback);
    }

    /**
     * The activity is ignored; no screen is shown, only callbacks run.
     */
    public void show(Activity activity) {
        present(null);
    }
}

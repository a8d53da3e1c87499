// Stand-in for Google Mobile Ads: what its ads share. No ad is fetched: a load succeeds on the main
// looper while the device has an active network, else fails; each impression is paid FIXED_MICROS.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    private static final long FIXED_MICROS = 5000;
    static final ResponseInfo RESPONSE_INFO = new ResponseInfo();

    private StandInAds() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static AdValue impressionValue() {
        return new AdValue(FIXED_MICROS, "USD", 0);
    }

    /** Runs loaded, or hands failed a LoadAdError, on the main looper. */
    public static void load(Context context, Runnable loaded, AdLoadCallback<?> failed) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            post(loaded);
        } else {
            post(() -> failed.onAdFailedToLoad(new LoadAdError(2, "No network")));
        }
    }
}

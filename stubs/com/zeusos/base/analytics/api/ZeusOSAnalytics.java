// Stand-in for the maker's analytics: writes each event to the log and keeps the ads LTV total.
package com.zeusos.base.analytics.api;

import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class ZeusOSAnalytics {
    private static final ZeusOSAnalytics instance = new ZeusOSAnalytics();
    private long adsLtvMicros = 0;

    public static ZeusOSAnalytics getInstance() {
        return instance;
    }

    public void logCustomEvent(String eventName) {
        logCustomEvent(eventName, null);
    }

    public void logCustomEvent(String eventName, Bundle bundle) {
        TreeMap<String, Object> params = new TreeMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) params.put(key, bundle.get(key));
        }
        Log.i("ZeusOSAnalytics", eventName + " " + params);
    }

    public void saveAdsLTV(long micros) {
        adsLtvMicros += micros;
        Log.i("ZeusOSAnalytics", "saveAdsLTV " + micros + " total " + adsLtvMicros);
    }
}

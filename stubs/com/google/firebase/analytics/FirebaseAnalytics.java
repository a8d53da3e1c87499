// Stand-in for Firebase Analytics: one instance per app that writes each event, with the default
// parameters merged under its own, to the log (tag "FirebaseAnalytics", keys sorted).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private Bundle defaults = new Bundle();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setDefaultEventParameters(Bundle parameters) {
        defaults = parameters == null ? new Bundle() : new Bundle(parameters);
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> merged = new TreeMap<>();
        for (Bundle bundle : new Bundle[]{defaults, params}) {
            if (bundle == null) continue;
            for (String key : bundle.keySet()) merged.put(key, bundle.get(key));
        }
        Log.i("FirebaseAnalytics", name + " " + merged);
    }
}

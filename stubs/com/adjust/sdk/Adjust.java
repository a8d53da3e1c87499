// Stand-in for the Adjust SDK: tracked events and ad revenue are written to the log (tag "Adjust").
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "event " + event.eventToken + " " + event.partnerParameters);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i("Adjust", "adRevenue " + adRevenue.source + " " + adRevenue.revenue + " " + adRevenue.currency);
    }
}

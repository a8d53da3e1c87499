// Stand-in for Google Mobile Ads: who served an ad (always this stand-in).
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return "StandInAds";
    }
}

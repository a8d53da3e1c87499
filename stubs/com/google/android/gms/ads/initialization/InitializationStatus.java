// Stand-in for Google Mobile Ads: the start-up status (see MobileAds).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

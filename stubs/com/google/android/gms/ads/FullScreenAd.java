// Stand-in for Google Mobile Ads: what interstitial and rewarded ads share. A show runs the callbacks
// in a real show's order on the main looper: shown, the reward (if any), one paid event, dismissed.
package com.google.android.gms.ads;

public abstract class FullScreenAd {
    private final String adUnitId;
    private OnPaidEventListener paidEventListener;
    private FullScreenContentCallback contentCallback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return StandInAds.RESPONSE_INFO;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    protected void present(Runnable reward) {
        StandInAds.post(() -> {
            if (contentCallback != null) contentCallback.onAdShowedFullScreenContent();
            if (reward != null) reward.run();
            if (paidEventListener != null) paidEventListener.onPaidEvent(StandInAds.impressionValue());
            if (contentCallback != null) contentCallback.onAdDismissedFullScreenContent();
        });
    }
}

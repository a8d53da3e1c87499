// Stand-in for Google Mobile Ads: a banner as a plain grey view. Each load reports onAdLoaded and one
// paid event on the main looper, or onAdFailedToLoad without a network (see StandInAds).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidEventListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return StandInAds.RESPONSE_INFO;
    }

    /**
     * Both callbacks need a listener set beforehand, while the SDK treats the listener as
     * optional.
     */
    public void loadAd(AdRequest request) {
        StandInAds.load(getContext(), () -> {
            adListener.onAdLoaded();
            if (paidEventListener != null) paidEventListener.onPaidEvent(StandInAds.impressionValue());
        }, new AdLoadCallback<AdView>() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adListener.onAdFailedToLoad(loadAdError);
            }
        });
    }

    /**
     * Pause, resume and destroy do nothing in this stub.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}

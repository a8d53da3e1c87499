// Stand-in for the maker's billing SDK listener (see ZeusGoogleBilling).
package com.zeusos.googleiap.api.listener;

import com.zeusos.googleiap.api.PurchaseInfo;

public interface OnConsumeFinishedListener {
    void onConsumeSuccess(PurchaseInfo purchaseInfo);

    void onConsumeFail(int responseCode, PurchaseInfo purchaseInfo);

    void onRepeatConsume(PurchaseInfo purchaseInfo);
}

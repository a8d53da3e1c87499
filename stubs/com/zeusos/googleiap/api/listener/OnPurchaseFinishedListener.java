// Stand-in for the maker's billing SDK listener (see ZeusGoogleBilling).
package com.zeusos.googleiap.api.listener;

import com.zeusos.googleiap.api.PurchaseInfo;

public interface OnPurchaseFinishedListener {
    void onPurchaseCompleted(int responseCode, PurchaseInfo purchaseInfo);

    void onPurchasePending(int responseCode, PurchaseInfo purchaseInfo);

    void onPurchaseCanceled();

    void onPurchaseFailed(int responseCode);

    void onPurchaseError(String msg);
}

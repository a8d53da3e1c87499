// Stand-in for the maker's billing SDK listener (see ZeusGoogleBilling).
package com.zeusos.googleiap.api.listener;

import com.zeusos.googleiap.api.PurchaseInfo;

import java.util.List;

public interface OnQueryPurchaseAsyncListener {
    void onQueryPurchaseFinish(String skuType, int responseCode, List<PurchaseInfo> purchaseInfoList);
}

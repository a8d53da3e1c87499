// Stand-in for the maker's billing SDK listener (see ZeusGoogleBilling).
package com.zeusos.googleiap.api.listener;

import com.zeusos.googleiap.api.GooglePurchase;

public interface OnQuerySubValidListener {
    void onQuerySubValidFinish(GooglePurchase googlePurchase);

    void onQuerySubValidFail(int code, String msg);
}

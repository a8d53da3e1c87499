// Stand-in for the maker's billing SDK listener (see ZeusGoogleBilling).
package com.zeusos.googleiap.api.listener;

public interface OnStartSetupFinishedListener {
    void onSetupSuccess();

    void onSetupFail(int responseCode);

    void onSetupError();
}

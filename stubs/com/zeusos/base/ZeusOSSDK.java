// Stand-in for the maker's SDK entry point: writes what it receives to the log.
package com.zeusos.base;

import android.app.Activity;
import android.util.Log;

public class ZeusOSSDK {
    private static final ZeusOSSDK instance = new ZeusOSSDK();

    public static ZeusOSSDK getInstance() {
        return instance;
    }

    public void checkUserUmpConsentResult(boolean isShowConsent, Activity activity) {
        Log.i("ZeusOSSDK", "checkUserUmpConsentResult " + isShowConsent);
    }
}

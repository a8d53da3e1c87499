// Stand-in for the native game (the C++ side of org.cocos2dx.cpp.JniHelper), as a Robolectric shadow
// named in robolectric.properties. Each callback is recorded with its arguments and written to the
// log (tag "NativeGame"); the game's push states and first-exit location are held here.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.cocos2dx.cpp.JniHelper", isInAndroidSdk = false)
public class ShadowJniHelper {
    public static final List<String> calls = new ArrayList<>();
    public static int[] pushStates = new int[4];
    public static String firstExitLocation = "";

    public static void reset() {
        calls.clear();
        pushStates = new int[4];
        firstExitLocation = "";
    }

    private static void record(String name, Object... args) {
        String call = name + Arrays.deepToString(args);
        Log.i("NativeGame", call);
        calls.add(call);
    }

    /**
     * These shadows replace JniHelper's native methods: each only records its name and arguments
     * in calls and the log, and no native code runs.
     */
    @Implementation protected static void OnCompleteAdVideoNative() { record("OnCompleteAdVideoNative"); }
    @Implementation protected static void OnAdVideoLoadedNative() { record("OnAdVideoLoadedNative"); }
    @Implementation protected static void OnAdBannerLoadedNative() { record("OnAdBannerLoadedNative"); }
    @Implementation protected static void OnTapjoySpendCureencyNative(int amount) { record("OnTapjoySpendCureencyNative", amount); }
    @Implementation protected static void OnTapJoyPlacementCloseNative() { record("OnTapJoyPlacementCloseNative"); }
    @Implementation protected static void OnOpenByNotificationNative(int push_id) { record("OnOpenByNotificationNative", push_id); }
    @Implementation protected static void OnOpenByFCMPushNative(String coins, String gems) { record("OnOpenByFCMPushNative", coins, gems); }
    @Implementation protected static void OnPurchasedNative(String sku) { record("OnPurchasedNative", sku); }
    @Implementation protected static void OnPurchasedTokenNative(String sku, String token) { record("OnPurchasedTokenNative", sku, token); }
    @Implementation protected static void OnSubInValidNative() { record("OnSubInValidNative"); }
    @Implementation protected static void OnLoginedFacebookNative(String user_id) { record("OnLoginedFacebookNative", user_id); }
    @Implementation protected static void OnCloudFileMetaFailNative(String error_code) { record("OnCloudFileMetaFailNative", error_code); }
    @Implementation protected static void OnCloudFileMetaSuccessNative(String device, int gems, int coins, int completeds, int time_sec) {
        record("OnCloudFileMetaSuccessNative", device, gems, coins, completeds, time_sec);
    }
    @Implementation protected static void OnUploadCloudFileFailNative() { record("OnUploadCloudFileFailNative"); }
    @Implementation protected static void OnUploadCloudFileSuccessNative(String device, int gems, int coins, int completeds, int time_sec) {
        record("OnUploadCloudFileSuccessNative", device, gems, coins, completeds, time_sec);
    }
    @Implementation protected static void OnDownloadCloudFileFailNative() { record("OnDownloadCloudFileFailNative"); }
    @Implementation protected static void OnDownloadCloudFileSuccessNative(byte[] data) { record("OnDownloadCloudFileSuccessNative", data); }
    @Implementation protected static void OnAppEnterBackgroundNative() { record("OnAppEnterBackgroundNative"); }
    @Implementation protected static int[] GetLocalPushStatesNative() { return pushStates.clone(); }
    @Implementation protected static String GetFirstExitLocationStrNative() { return firstExitLocation; }
}

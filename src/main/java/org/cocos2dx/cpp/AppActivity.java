/*
 * Runs the game's single Android activity and connects it to the services the game calls: AdMob
 * ads with consent handling, Google Play billing through ZeusGoogleBilling, Facebook login and
 * sharing, local alarm notifications, the Tapjoy offerwall, Firebase Storage cloud saves and
 * push-open handling. The public methods start work and return at once, and their results arrive
 * later in SDK callbacks that report to static JniHelper methods. onCreate sets the static app
 * field, JniHelper.app and JniHelper.firebaseAnalytics, and the callbacks read all three. Each
 * lifecycle override forwards its event to ZeusOSPlatform.Lifecycle, though onCreate does so only
 * when the activity is the task root.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;
import com.zeusos.base.ZeusOSSDK;
import com.zeusos.base.analytics.api.ZeusOSAnalytics;
import com.zeusos.base.api.ZeusOSPlatform;
import com.zeusos.googleiap.api.GooglePurchase;
import com.zeusos.googleiap.api.PurchaseInfo;
import com.zeusos.googleiap.api.ZeusGoogleBilling;
import com.zeusos.googleiap.api.listener.OnConsumeFinishedListener;
import com.zeusos.googleiap.api.listener.OnPurchaseFinishedListener;
import com.zeusos.googleiap.api.listener.OnQueryPurchaseAsyncListener;
import com.zeusos.googleiap.api.listener.OnQuerySubValidListener;
import com.zeusos.googleiap.api.listener.OnStartSetupFinishedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate so that callbacks and timer tasks can reach the running activity, for
     * example app.runOnUiThread in the purchase-failure listener and in the
     * notification-permission timer. It stays null if onCreate returned early because the activity
     * was not the task root.
     */
    public static AppActivity app = null;
    /**
     * Default version string. onCreate replaces it with the package versionName from
     * getLocalVersionName, which has its own fallback of 1.0 when the package lookup fails.
     */
    public static String AppVersion = "1.0.0";
    /**
     * Log tag for every Log call in this class except the two Tapjoy currency error logs, which
     * use their own tag.
     */
    final static String TAG = "nonogram";
    public static boolean is_app_pixelcross_installed = false;

    // google iap
    static final String SKU_SUB_WEEK = "com.yunbu.nonogram.puzzle.sub_week";
    /**
     * Passed to the billing builder as the only subscription product list. Purchase and the
     * purchase listeners treat any SKU other than SKU_SUB_WEEK as an in-app product.
     */
    private final String[] subsSKUS = new String[]{SKU_SUB_WEEK};
    /**
     * pay_scene, is_first_pay and paying_product_sku are overwritten on every Purchase call, so
     * they describe only the most recent purchase attempt.
     */
    private String pay_scene = "";
    private boolean is_first_pay = false;
    private String paying_product_sku = "";
    /**
     * In-app purchases reported to the game by purchase token and waiting for consumption. The
     * purchase-completed and purchase-query listeners add entries, and ConsumeOrder looks them up
     * by token.
     */
    private List<PurchaseInfo> purchaseInfos = new ArrayList<>();

    // admob ads
    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String VIDEO_AD_UNIT_ID = "YOUR_VIDEO_AD_UNIT_ID";
    private static final String RI_AD_UNIT_ID = "YOUR_RI_AD_UNIT_ID";
    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Filled in by showGDPR. IsShowGDPRButton reads it and treats null as meaning no privacy
     * options are required.
     */
    private ConsentInformation consentInformation;
    /**
     * The loaded interstitial, or null while none is ready. It is cleared when the ad is dismissed
     * or fails to show, so IsAdInterstitialReady then reports false.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;
    /**
     * A second RewardedAd, loaded from RI_AD_UNIT_ID and used as the fallback whenever mRewardedAd
     * is null. Both are loaded through the same RewardedAd API.
     */
    private RewardedAd mRewardedInterstitialAd;
    TJPlacement tapjoy_placement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // When this activity is launched on top of an existing task rather than as its root, only
        // the base setup runs. No SDK is initialised, app stays unset and the launch intent is not
        // checked for push data.
        if (!isTaskRoot()) return;

        // On API 28 and later, the window extends into a short-edge display cutout. GetSafeArea
        // then reports the insets the game has to keep clear.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.
                    LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Keeps the screen awake while the GL view is showing.
        getGLSurfaceView().setKeepScreenOn(true);

        ZeusOSPlatform.Lifecycle.onCreate(this);

        // The activity and Firebase Analytics are published before the init calls below because
        // their callbacks reach the activity through app and JniHelper. Analytics logging is
        // skipped while JniHelper.firebaseAnalytics is still null.
        app = this;
        JniHelper.app = this;
        JniHelper.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // InitAds starts the consent request and MobileAds initialisation in parallel. Ad loading
        // waits for MobileAds to finish initialising, not for consent.
        InitAds();
        InitYunbuPurchase();
        InitFBShare();
        InitLocalPush();
        InitTapjoy();
        InitFCM();

        // The version is resolved from the package manager after the SDKs are initialised. See
        // getLocalVersionName for the fallback used when the lookup fails.
        AppVersion = getLocalVersionName();

        // A cold start from a notification carries its push data on the launch intent. An activity
        // that is already running receives that data through onNewIntent instead.
        CheckPushOpen(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with Tapjoy.onActivityStop in onStop.
        Tapjoy.onActivityStart(this);

        ZeusOSPlatform.Lifecycle.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        ZeusOSPlatform.Lifecycle.onRestart();
    }

    @Override
    protected void onStop() {
        Tapjoy.onActivityStop(this);
        // Tapjoy is told about the stop before super.onStop, which is the reverse of the order
        // used in onStart.
        super.onStop();

        ZeusOSPlatform.Lifecycle.onStop();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume. mBannerView
        // stays null until ShowAdBanner first runs, so both calls are guarded.
        if (mBannerView != null) mBannerView.pause();

        IronSource.onPause(this);

        super.onPause();
        ZeusOSPlatform.Lifecycle.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZeusOSPlatform.Lifecycle.onResume();

        IronSource.onResume(this);

        if (mBannerView != null) mBannerView.resume();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed and its reference dropped before the activity itself is torn
        // down.
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }

        super.onDestroy();

        ZeusOSPlatform.Lifecycle.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        ZeusOSPlatform.Lifecycle.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Activity results are forwarded to the Facebook callback managers so that login and share
        // callbacks fire. fbShareCallbackManager is created in InitFBShare, while fbLoginCallback
        // stays null until the first LoginFacebook that finds no cached token.
        if (fbLoginCallback != null)
            fbLoginCallback.onActivityResult(requestCode, resultCode, data);
        if (fbShareCallbackManager != null)
            fbShareCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        ZeusOSPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ZeusOSPlatform.Lifecycle.onNewIntent(intent);

        // Handles a notification tap that reaches an activity which is already running.
        CheckPushOpen(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ZeusOSPlatform.Lifecycle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        ZeusOSPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Gives a 15 ms buzz at default strength, using VibrationEffect on API 26 and later and the
     * older millisecond overload below that. Any exception, such as a SecurityException when the
     * vibrate permission is missing, is printed and ignored.
     */
    public void ShakePhone() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(15, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(15);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the display cutout's safe insets in pixels, ordered left, top, right, bottom. The
     * result is all zeros below API 28, when root insets are null because the decor view is not
     * attached yet, when there is no cutout, or when the cutout has no bounding rectangles. For
     * example, a top notch might yield {0, 96, 0, 0}, and the game would move its top UI down by
     * 96 px.
     */
    public float[] GetSafeArea() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> bounds_list = displayCutout.getBoundingRects();
                    if (bounds_list == null || bounds_list.size() == 0) {
                        return new float[] {0, 0, 0, 0};
                    }

                    int left = displayCutout.getSafeInsetLeft();
                    int top = displayCutout.getSafeInsetTop();
                    int right = displayCutout.getSafeInsetRight();
                    int bottom = displayCutout.getSafeInsetBottom();
                    return new float[] {left, top, right, bottom};
                } else {
                    return new float[] {0, 0, 0, 0};
                }
            } else {
                return new float[] {0, 0, 0, 0};
            }
        } else {
            return new float[] {0, 0, 0, 0};
        }
    }

    /**
     * Shutdown escalates in three steps: the activity finishes, the current process is killed by
     * its own pid, and System.exit is called.
     */
    public void ExitGame() {
        // end Activity
        this.finish();
        // kill the process
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Opens this app's Play Store page. setPackage limits the intent to the Play Store app, so
     * startActivity throws ActivityNotFoundException on a device where that app is missing.
     */
    public void RateUS() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        intent.setPackage("com.android.vending");
        startActivity(intent);
    }

    /**
     * Configures the billing singleton with auto verification, the subscription SKU list and four
     * listeners, then builds it for this activity. Purchase, ConsumeOrder, QueryPurchased and
     * CheckSubValid rely on this having run. onQuerySubValidListener is not registered here;
     * CheckSubValid passes it on each call.
     */
    private void InitYunbuPurchase() {
        ZeusGoogleBilling.getInstance()
                .setAutoVerify(true)
                .setSubProductIds(subsSKUS)
                .setOnPurchaseFinishedListener(onPurchaseFinishedListener)
                .setOnQueryPurchaseAsyncListener(onQueryPurchaseAsyncListener)
                .setOnConsumeFinishedListener(onConsumeFinishedListener)
                .setOnStartSetupFinishedListener(onStartSetupFinishedListener)
                .build(this);
    }

    /**
     * Setup results are only written to the log; nothing is reported to the game.
     */
    OnStartSetupFinishedListener onStartSetupFinishedListener = new OnStartSetupFinishedListener() {
        @Override
        public void onSetupSuccess() {
            Log.d(TAG, "onSetupSuccess ");
        }

        @Override
        public void onSetupFail(int responseCode) {
            Log.d(TAG, "onSetupFail responseCode= " + responseCode);
        }

        @Override
        public void onSetupError() {
            Log.d(TAG, "onSetupError ");
        }
    };

    OnPurchaseFinishedListener onPurchaseFinishedListener = new OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseCompleted(int responseCode, final PurchaseInfo purchaseInfo) {
            Log.d(TAG, "onPurchaseCompleted responseCode: " + responseCode + " purchase:" + purchaseInfo.toString());
            // The completed purchase carries the billing library's product id, and
            // getSkuDetailById maps it back to the store SKU. The weekly subscription is reported
            // by SKU alone. Any other SKU is kept in purchaseInfos and reported together with its
            // purchase token, and the game hands that token back to ConsumeOrder.
            String platform_sku = ZeusGoogleBilling.getInstance().getSkuDetailById(purchaseInfo.getGameProductId()).getPlatformSku();
            if (platform_sku.equals(SKU_SUB_WEEK)) {
                JniHelper.OnPurchased(platform_sku);
            } else {
                purchaseInfos.add(purchaseInfo);

                JniHelper.OnPurchasedToken(platform_sku, purchaseInfo.getPurchase().getPurchaseToken());
            }
        }

        @Override
        public void onPurchasePending(int responseCode, PurchaseInfo purchaseInfo) {
            Log.d(TAG, "onPurchasePending responseCode: " + responseCode);
        }

        @Override
        public void onPurchaseCanceled() {
            Log.d(TAG, "onPurchaseCanceled");
        }

        @Override
        public void onPurchaseFailed(int responseCode) {
            // Failure codes other than 7 are only written to the log.
            Log.d(TAG, "onPurchaseFailed responseCode: " + responseCode);
            // 7: ITEM_ALREADY_OWNED, the user has already bought the item
            if (responseCode == 7) {
                // query all purchase info
                app.runOnUiThread(() -> app.QueryPurchased());
            }
        }

        @Override
        public void onPurchaseError(String msg) {
            Log.d(TAG, "onPurchaseError:" + msg);
        }
    };

    /**
     * Consume results are only written to the log, so the game hears nothing back after calling
     * ConsumeOrder.
     */
    OnConsumeFinishedListener onConsumeFinishedListener = new OnConsumeFinishedListener() {
        @Override
        public void onConsumeSuccess(PurchaseInfo purchaseInfo) {
            Log.d(TAG, "onConsumeSuccess: " + purchaseInfo.toString());
        }

        @Override
        public void onConsumeFail(int responseCode, PurchaseInfo purchaseInfo) {
            Log.d(TAG, "onConsumeFail: " + purchaseInfo.toString() + "; responseCode= " + responseCode);
        }

        @Override
        public void onRepeatConsume(PurchaseInfo purchaseInfo) {
            Log.d(TAG, "onRepeatConsume: " + purchaseInfo.toString());
        }
    };

    /**
     * Receives results of queryPurchasesInAppAsync, which runs from QueryPurchased or from the
     * already-owned failure path. Only the inapp type is handled. Each owned purchase that is not
     * the subscription is appended to purchaseInfos and sent to the game through OnPurchasedToken,
     * the same path a fresh purchase takes.
     */
    OnQueryPurchaseAsyncListener onQueryPurchaseAsyncListener = (skuType, responseCode, purchaseInfoList) -> {
        Log.d(TAG, "onQueryPurchaseFinish skuType: " + skuType);
        if (skuType.equals("inapp")) {
            //query inapp purchase list info
            for (PurchaseInfo purchaseInfo : purchaseInfoList) {
                Log.d(TAG, "onQueryPurchaseFinish PurchaseInfo: " + purchaseInfo.toString());
                String platform_sku = ZeusGoogleBilling.getInstance().getSkuDetailById(purchaseInfo.getGameProductId()).getPlatformSku();
                if (!platform_sku.equals(SKU_SUB_WEEK)) {
                    purchaseInfos.add(purchaseInfo);

                    JniHelper.OnPurchasedToken(platform_sku, purchaseInfo.getPurchase().getPurchaseToken());
                }
            }
        }
    };

    /**
     * CheckSubValid passes this listener on each call. A non-null GooglePurchase that is a valid
     * subscription is reported as purchased, and a null or invalid one is reported through
     * OnSubInValid.
     */
    OnQuerySubValidListener onQuerySubValidListener = new OnQuerySubValidListener() {
        @Override
        public void onQuerySubValidFinish(final GooglePurchase googlePurchase) {
            Log.d(TAG, "onQuerySubValidFinish:" + (googlePurchase == null ? "null" : googlePurchase.toString()));
            if (googlePurchase != null && googlePurchase.isValidSubscription()) {
                JniHelper.OnPurchased(SKU_SUB_WEEK);
            } else {
                JniHelper.OnSubInValid();
            }
        }

        @Override
        public void onQuerySubValidFail(int code, String msg) {
            Log.d(TAG, "onQuerySubValidFail code = " + code + "; msg = " + msg);
            // Only failure code 20001 marks the subscription invalid. Any other failure code is
            // only logged, and the game keeps whatever subscription state it already had.
            if (20001 == code) {
                JniHelper.OnSubInValid();
            }
        }
    };

    /**
     * Records the scene, the first-purchase flag and the SKU, converts the store SKU into the
     * library product id with getIdBySku, and starts the matching purchase flow. The outcome
     * arrives in onPurchaseFinishedListener rather than as a return value. For example,
     * Purchase(SKU_SUB_WEEK, "shop", true) goes to purchaseSubs, while any other SKU goes to
     * purchaseInApp.
     */
    public void Purchase(String sku, final String pay_scene, boolean is_first) {
        Log.d(TAG, "Purchase sku:" + sku + " location:" + pay_scene);
        this.pay_scene = pay_scene;
        this.is_first_pay = is_first;
        paying_product_sku = sku;
        String product_id = ZeusGoogleBilling.getInstance().getIdBySku(sku);
        if (sku.equals(SKU_SUB_WEEK)) {
            ZeusGoogleBilling.getInstance().purchaseSubs(this, product_id, "");
        } else {
            ZeusGoogleBilling.getInstance().purchaseInApp(this, product_id, "");
        }
    }

    /**
     * Consumes the stored purchase whose token equals transaction_id. The scan runs from the
     * newest entry backwards and stops at the first match, and an unknown token does nothing. The
     * result is reported to onConsumeFinishedListener.
     */
    public void ConsumeOrder(final String transaction_id) {
        Log.d(TAG, "ConsumeOrder: " + transaction_id);
        for (int i = purchaseInfos.size() - 1; i >= 0; i--) {
            PurchaseInfo purchase = purchaseInfos.get(i);
            if (purchase.getPurchase().getPurchaseToken().equals(transaction_id)) {
                Log.d(TAG, "ConsumeOrder: " + purchase.toString());
                ZeusGoogleBilling.getInstance().consumeAsync(purchase);
                break;
            }
        }
    }

    /**
     * Starts an asynchronous query for owned in-app items, and the results arrive in
     * onQueryPurchaseAsyncListener.
     */
    public void QueryPurchased() {
        Log.d(TAG, "QueryPurchased");
        ZeusGoogleBilling.getInstance().queryPurchasesInAppAsync();
    }

    /**
     * Asks the billing library whether the subscription is valid, with the answer arriving in
     * onQuerySubValidListener. In the same call it re-queries in-app purchases, so unconsumed
     * items are reported to the game again.
     */
    public void CheckSubValid() {
        Log.d(TAG, "CheckSubValid");
        String product_id = ZeusGoogleBilling.getInstance().getIdBySku(SKU_SUB_WEEK);
        ZeusGoogleBilling.getInstance().isValidSubscription(product_id, "", onQuerySubValidListener);
        QueryPurchased();
    }

    /**
     * Logs through Firebase only when JniHelper.firebaseAnalytics is set; otherwise the event is
     * dropped without any message.
     */
    private void FirebaseLogEvent(String event_name, Bundle param) {
        if (JniHelper.firebaseAnalytics != null) {
            JniHelper.firebaseAnalytics.logEvent(event_name, param);
            Log.d(TAG, "[FirebaseLogEvent]=>" + event_name);
        }
    }

    /**********************************Admob Ads**********************************/
    private boolean mIsAdInitialized = false;
    /**
     * Makes OnAdBannerLoaded fire once per banner view. Only HideAdBanner resets it.
     */
    private boolean is_adbanner_loaded = false;
    /**
     * The single banner view. ShowAdBanner creates it lazily and HideAdBanner or onDestroy
     * destroys it, so every lifecycle use checks it for null first.
     */
    private AdView mBannerView = null;

    /**
     * Starts the consent flow and then MobileAds initialisation, without waiting for consent. When
     * MobileAds reports completion, the flag that RequestAd checks is set and the first
     * interstitial and rewarded loads begin. AppLovin is initialised separately, and nothing here
     * waits for it.
     */
    public void InitAds() {
        showGDPR();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "AdmobAds init success!");
                mIsAdInitialized = true;
                // The first interstitial and rewarded requests are made from the init callback, so
                // nothing is loaded before the SDK reports ready.
                RequestInterstitialAd();
                RequestVideoAd();
            }
        });

        AppLovinSdk.initializeSdk(this);
    }

    /**
     * Refreshes the consent status and shows the consent form if one is required. Whether the form
     * succeeds or fails, the privacy-options requirement is then read and passed to
     * ZeusOSSDK.checkUserUmpConsentResult. If the consent update itself fails, only a log line is
     * written and ZeusOSSDK is not called.
     */
    private void showGDPR() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.d(TAG, "Consent show failed: " + loadAndShowError.getMessage());
                                } else {
                                    // Consent has been gathered.
                                    Log.d(TAG, "Consent has been gathered! ");
                                }
                                boolean is_show_consent = consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
                                ZeusOSSDK.getInstance().checkUserUmpConsentResult(is_show_consent, this);
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.d(TAG, "Consent gathering failed: " + requestConsentError.getMessage());
                }
        );
    }

    /**
     * Returns true only after showGDPR has obtained consent information and the privacy-options
     * form is required. The game can use it to decide whether to show a button that calls
     * ShowGDPRDialog.
     */
    public boolean IsShowGDPRButton() {
        if (consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
            return true;
        return false;
    }
    /**
     * Opens the privacy options form. Errors are logged, and nothing is reported back to the game.
     */
    public void ShowGDPRDialog() {
        Log.d(TAG, "ShowGDPRDialog=>");
        UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {
            if (formError != null) {
                Log.d(TAG, "ShowGDPRDialog=> error:" + formError.getMessage());
            }
        });
    }

    //--------------- Banner ----------------
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // Converts the display width from pixels to density-independent pixels, the unit the
        // adaptive banner size expects. For example, 1080 px at density 2.75 gives 392.7, which
        // the int cast truncates to 392.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int)(widthPixels / density);

        // Return Banner Size.
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The first call creates the banner, wires its revenue and load listeners and attaches it at
     * the bottom centre. Every call then loads a fresh ad into the same view. The banner uses the
     * fixed 320x50 AdSize.BANNER rather than getAdSize.
     */
    public void ShowAdBanner() {
        if (mBannerView == null) {
            mBannerView = new AdView(this);
            mBannerView.setAdSize(AdSize.BANNER);
            mBannerView.setAdUnitId(BANNER_AD_UNIT_ID);

            mBannerView.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    // A paid event converts micros to currency units, so 2,500 micros becomes
                    // 0.0025. It logs ad_revenue to Firebase with the mediation adapter name,
                    // reports the same amount to Adjust and adds the micros to the TaichiHandle
                    // total. Nothing is logged when Firebase Analytics is unset or the banner has
                    // been hidden.
                    if (adValue != null) {
                        if (JniHelper.firebaseAnalytics != null && mBannerView != null) {
                            ResponseInfo responseInfo = mBannerView.getResponseInfo();
                            String adNetworkSource = "";
                            if (responseInfo != null && responseInfo.getMediationAdapterClassName() != null)
                                adNetworkSource = responseInfo.getMediationAdapterClassName();
                            Bundle extras = new Bundle();
                            extras.putDouble("value", adValue.getValueMicros() / 1000000.0);
                            extras.putLong("valuemicros", adValue.getValueMicros());
                            extras.putString("currency", adValue.getCurrencyCode());
                            extras.putInt("precision", adValue.getPrecisionType());
                            extras.putString("adunitid", BANNER_AD_UNIT_ID);
                            extras.putString("network", adNetworkSource);
                            JniHelper.firebaseAnalytics.logEvent("ad_revenue", extras);

                            AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
                            adRevenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
                            Adjust.trackAdRevenue(adRevenue);

                            TaichiHandle(true, adValue.getValueMicros());
                        }
                    }
                }
            });

            mBannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "onBannerLoaded");
                    // Banner refreshes fire onAdLoaded again, but the game is told only about the
                    // first load since the view was created.
                    if (!is_adbanner_loaded) {
                        is_adbanner_loaded = true;
                        JniHelper.OnAdBannerLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Code to be executed when an ad request fails.
                    if (loadAdError != null) {
                        Log.d(TAG, "onBannerAdFailedToLoad:" + loadAdError.toString());
                    }
                }
            });
            // addContentView places the banner over the game surface rather than resizing the
            // surface.
            addContentView(mBannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER));
        }

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mBannerView.loadAd(adRequest);
    }

    /**
     * Detaches and destroys the banner and resets the loaded flag, so the next ShowAdBanner builds
     * a new view and notifies the game again. Calling it when no banner exists does nothing.
     */
    public void HideAdBanner() {
        if (mBannerView != null) {
            ViewGroup parent = (ViewGroup) mBannerView.getParent();
            parent.removeView(mBannerView);
            mBannerView.destroy();
            mBannerView = null;
            is_adbanner_loaded = false;
        }
    }

    //--------------- Interstitial ----------------
    private boolean mIsInterstitialAdLoading = false;

    /**
     * Only reports whether an ad is loaded; a missing interstitial is reloaded by RequestAd, not
     * here.
     */
    public boolean IsAdInterstitialReady() {
        return (mInterstitialAd != null);
    }

    /**
     * Shows the loaded interstitial, or does nothing if none is loaded. Dismissing the ad clears
     * it and starts loading the next one.
     */
    public void ShowAdInterstitial()
    {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    //--------------- Video ----------------
    private boolean mIsRewardedAdLoading = false;
    /**
     * The scene passed to ShowAdVideo, attached as the location on the rewarded show and complete
     * events.
     */
    private String advideo_scene = "";
    /**
     * Set when the SDK grants the reward or when the 25-second rule applies. It is cleared when
     * the ad is shown and again after completion has been reported.
     */
    private boolean mHasAdVideoReward = false;
    /**
     * Show time in epoch seconds. Both the rewarded and rewarded-interstitial callbacks use it for
     * the 25-second rule.
     */
    private long mRVStartTimeSec = 0;

    /**
     * Returns true if either rewarded ad is loaded. Otherwise it posts RequestVideoAd to the UI
     * thread, unless a rewarded load is already running, and returns false, so a later poll can
     * find the ad ready.
     */
    public boolean IsAdVideoReady() {
        if (mRewardedAd != null)
            return true;
        if (mRewardedInterstitialAd != null)
            return true;

        if (!mIsRewardedAdLoading) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RequestVideoAd();
                }
            });
        }
        return false;
    }

    /**
     * Shows the rewarded ad if one is loaded; otherwise it falls back to ShowRIAd, which only logs
     * when that ad is missing too. The reward is not granted here; completion is decided in the
     * ad's dismissal callback.
     */
    public void ShowAdVideo(final String scene) {
        if (mRewardedAd != null) {
            advideo_scene = scene;
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    mHasAdVideoReward = true;
                    if (JniHelper.firebaseAnalytics != null) {
                        String adNetworkSource = "unknown";
                        if (mRewardedAd != null && mRewardedAd.getResponseInfo().getMediationAdapterClassName() != null)
                            adNetworkSource = mRewardedAd.getResponseInfo().getMediationAdapterClassName();
                        Bundle extras = new Bundle();
                        extras.putString("network", adNetworkSource);
                        JniHelper.firebaseAnalytics.logEvent("ads_RV_complete_earn", extras);
                    }
                }
            });
        } else {
            ShowRIAd(scene);
        }
    }

    /**
     * Mutes or unmutes ad audio app-wide through MobileAds.
     */
    public void SetAdsMuted(boolean is_muted) {
        MobileAds.setAppMuted(is_muted);
    }

    /**
     * Refreshes the ad sources. The Tapjoy offerwall is requested whenever Tapjoy is connected,
     * while rewarded and interstitial ads are requested only after MobileAds initialisation. Each
     * request method returns early if its ad is already loaded or loading, so repeated calls start
     * no duplicate loads.
     */
    public void RequestAd() {
        if (Tapjoy.isConnected())
            RequestOfferwall();

        if (!mIsAdInitialized)
            return;

        RequestVideoAd();
        RequestInterstitialAd();
    }

    /**
     * Loads one rewarded ad at a time, returning early if a load is in flight or an ad is already
     * waiting. On success the ad gets its revenue and full-screen callbacks, and the game is told
     * a video is ready. On failure the fallback unit is tried instead, or, if the fallback ad is
     * already loaded, the game is told a video is ready.
     */
    private void RequestVideoAd() {
        if (mIsRewardedAdLoading) { return; }
        if (mRewardedAd != null) { return; }
        mIsRewardedAdLoading = true;
        RewardedAd.load(this, VIDEO_AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                Log.d(TAG, "onRewardedAdLoaded: " + ad.getAdUnitId());
                mIsRewardedAdLoading = false;
                mRewardedAd = ad;
                mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // Revenue is logged only while mRewardedAd still holds an ad. Besides the
                        // generic ad_revenue event, rewarded revenue is logged as ad_revenue_rv
                        // and a fixed string is passed to JniHelper.tjAdjust.
                        if (JniHelper.firebaseAnalytics != null && mRewardedAd != null) {
                            ResponseInfo responseInfo = mRewardedAd.getResponseInfo();
                            String adNetworkSource = "";
                            if (responseInfo.getMediationAdapterClassName() != null)
                                adNetworkSource = responseInfo.getMediationAdapterClassName();
                            double usd = adValue.getValueMicros() / 1000000.0;
                            Bundle extras = new Bundle();
                            extras.putDouble("value", usd);
                            extras.putLong("valuemicros", adValue.getValueMicros());
                            extras.putString("currency", adValue.getCurrencyCode());
                            extras.putInt("precision", adValue.getPrecisionType());
                            extras.putString("adunitid", mRewardedAd.getAdUnitId());
                            extras.putString("network", adNetworkSource);
                            JniHelper.firebaseAnalytics.logEvent("ad_revenue", extras);

                            Bundle extras_rv = new Bundle();
                            extras_rv.putDouble("value", usd);
                            extras_rv.putString("currency", adValue.getCurrencyCode());
                            JniHelper.firebaseAnalytics.logEvent("ad_revenue_rv", extras_rv);

                            JniHelper.tjAdjust("hmzkop");

                            AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
                            adRevenue.setRevenue(usd, adValue.getCurrencyCode());
                            Adjust.trackAdRevenue(adRevenue);

                            TaichiHandle(true, adValue.getValueMicros());
                        }
                    }
                });
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show drops the ad without requesting a new one. The next
                        // IsAdVideoReady or RequestAd call reloads it.
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reward flag is reset and the show time recorded here, so the
                        // dismissal callback can apply the 25-second rule.
                        mHasAdVideoReward = false;
                        mRVStartTimeSec = System.currentTimeMillis() / 1000;
                        if (JniHelper.firebaseAnalytics != null) {
                            String adNetworkSource = "unknown";
                            if (mRewardedAd != null && mRewardedAd.getResponseInfo().getMediationAdapterClassName() != null)
                                adNetworkSource = mRewardedAd.getResponseInfo().getMediationAdapterClassName();
                            Bundle extras = new Bundle();
                            extras.putString("location", advideo_scene);
                            extras.putString("network", adNetworkSource);
                            // This show event goes through ZeusOSAnalytics rather than Firebase,
                            // but it is still skipped when Firebase Analytics is unset.
                            ZeusOSAnalytics.getInstance().logCustomEvent("ads_RV_show", extras);
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // watching at least 25 seconds counts as a reward
                        if (!mHasAdVideoReward) {
                            // For example, an ad shown at 1,000 s and dismissed at 1,026 s gives
                            // 26, which is at least 25, so it counts even without an earned-reward
                            // callback. Dismissed at 1,020 s, it gives 20 and earns no reward.
                            if (System.currentTimeMillis() / 1000 - mRVStartTimeSec >= 25) {
                                mHasAdVideoReward = true;
                            }
                        }
                        // Completion is reported at most once per showing. The ad is then dropped
                        // and the next rewarded ad is requested.
                        if (mHasAdVideoReward) {
                            mHasAdVideoReward = false;
                            JniHelper.OnCompleteAdVideo();

                            if (JniHelper.firebaseAnalytics != null) {
                                String adNetworkSource = "unknown";
                                if (mRewardedAd != null && mRewardedAd.getResponseInfo().getMediationAdapterClassName() != null)
                                    adNetworkSource = mRewardedAd.getResponseInfo().getMediationAdapterClassName();
                                Bundle extras = new Bundle();
                                extras.putString("location", advideo_scene);
                                extras.putString("network", adNetworkSource);
                                JniHelper.firebaseAnalytics.logEvent("ads_RV_complete", extras);
                            }
                        }

                        mRewardedAd = null;
                        RequestVideoAd();
                    }
                });
                // The game is notified every time a rewarded ad finishes loading.
                JniHelper.OnAdVideoLoaded();

                if (JniHelper.firebaseAnalytics != null) {
                    JniHelper.firebaseAnalytics.logEvent("ads_RV_loaded", null);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "onRewardedAdFailedToLoad:" + loadAdError.toString());
                mIsRewardedAdLoading = false;
                // When a rewarded load fails, the code either reports an already loaded fallback
                // ad as ready or starts loading one, so ShowAdVideo can still play something.
                if (mRewardedInterstitialAd != null) {
                    JniHelper.OnAdVideoLoaded();
                } else {
                    RequestRIAd();
                }

                if (JniHelper.firebaseAnalytics != null) {
                    JniHelper.firebaseAnalytics.logEvent("ads_RV_loadFail", null);
                }
            }
        });

        // Logged once for each load that actually starts; the early returns above log nothing.
        if (JniHelper.firebaseAnalytics != null) {
            JniHelper.firebaseAnalytics.logEvent("ads_RV_request", null);
        }
    }

    //--------------- Interstitial ----------------
    private void RequestInterstitialAd() {
        // Uses the same single-flight guard as RequestVideoAd, so at most one interstitial is
        // loading or loaded at a time.
        if (mIsInterstitialAdLoading) { return; }
        if (mInterstitialAd != null) { return; }
        mIsInterstitialAdLoading = true;
        InterstitialAd.load(this, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.d(TAG, "InterstitialAd onAdLoaded");
                mIsInterstitialAdLoading = false;
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // Interstitial revenue goes to ad_revenue, to Adjust and to the
                        // TaichiHandle total, but not to the rewarded-only ad_revenue_rv event.
                        if (JniHelper.firebaseAnalytics != null && mInterstitialAd != null) {
                            ResponseInfo responseInfo = mInterstitialAd.getResponseInfo();
                            String adNetworkSource = "";
                            if (responseInfo.getMediationAdapterClassName() != null)
                                adNetworkSource = responseInfo.getMediationAdapterClassName();
                            Bundle extras = new Bundle();
                            extras.putDouble("value", adValue.getValueMicros() / 1000000.0);
                            extras.putLong("valuemicros", adValue.getValueMicros());
                            extras.putString("currency", adValue.getCurrencyCode());
                            extras.putInt("precision", adValue.getPrecisionType());
                            extras.putString("adunitid", INTERSTITIAL_AD_UNIT_ID);
                            extras.putString("network", adNetworkSource);
                            JniHelper.firebaseAnalytics.logEvent("ad_revenue", extras);

                            AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
                            adRevenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
                            Adjust.trackAdRevenue(adRevenue);

                            TaichiHandle(true, adValue.getValueMicros());
                        }
                    }
                });
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mInterstitialAd = null;
                        // Dismissal immediately starts loading the next interstitial, while a
                        // failed show below only clears the current one.
                        RequestInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        if (JniHelper.firebaseAnalytics != null) {
                            Bundle extras = new Bundle();
                            // Every interstitial show is logged with the fixed location level_end.
                            extras.putString("location", "level_end");
                            JniHelper.firebaseAnalytics.logEvent("ads_interstitial_show", extras);
                        }
                    }
                });
                if (JniHelper.firebaseAnalytics != null) {
                    JniHelper.firebaseAnalytics.logEvent("ads_interstitial_loaded", null);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.d(TAG, "InterstitialAd onAdFailedToLoad");
                // A failed load only clears the loading flag and schedules no retry; the next
                // RequestAd call tries again.
                mIsInterstitialAdLoading = false;
                if (JniHelper.firebaseAnalytics != null) {
                    JniHelper.firebaseAnalytics.logEvent("ads_interstitial_loadFail", null);
                }
            }
        });
        if (JniHelper.firebaseAnalytics != null) {
            JniHelper.firebaseAnalytics.logEvent("ads_interstitial_request", null);
        }
    }

    //--------------- Rewarded Interstitial ----------------
    private boolean mIsRIAdLoading = false;
    /**
     * The scene passed to ShowRIAd, reported as the location on the RI show and complete events.
     */
    private String RI_advideo_scene = "";
    /**
     * The reward flag for the fallback ad, kept separate from mHasAdVideoReward.
     */
    private boolean mHasRIAdReward = false;

    /**
     * Loads the fallback rewarded ad from RI_AD_UNIT_ID with the same guards and callbacks as
     * RequestVideoAd, logging under ads_RI_ event names. It is requested only from
     * RequestVideoAd's failure path, and its own load failure just clears the loading flag.
     */
    private void RequestRIAd() {
        if (mIsRIAdLoading) { return; }
        if (mRewardedInterstitialAd != null) { return; }
        mIsRIAdLoading = true;
        RewardedAd.load(this, RI_AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                Log.d(TAG, "RewardedInterstitialAd onAdLoaded");
                mIsRIAdLoading = false;
                mRewardedInterstitialAd = ad;
                mRewardedInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if (JniHelper.firebaseAnalytics != null && mRewardedInterstitialAd != null) {
                            ResponseInfo responseInfo = mRewardedInterstitialAd.getResponseInfo();
                            String adNetworkSource = "";
                            if (responseInfo.getMediationAdapterClassName() != null)
                                adNetworkSource = responseInfo.getMediationAdapterClassName();
                            double usd = adValue.getValueMicros() / 1000000.0;
                            Bundle extras = new Bundle();
                            extras.putDouble("value", usd);
                            extras.putLong("valuemicros", adValue.getValueMicros());
                            extras.putString("currency", adValue.getCurrencyCode());
                            extras.putInt("precision", adValue.getPrecisionType());
                            extras.putString("adunitid", RI_AD_UNIT_ID);
                            extras.putString("network", adNetworkSource);
                            JniHelper.firebaseAnalytics.logEvent("ad_revenue", extras);

                            Bundle extras_rv = new Bundle();
                            extras_rv.putDouble("value", usd);
                            extras_rv.putString("currency", adValue.getCurrencyCode());
                            JniHelper.firebaseAnalytics.logEvent("ad_revenue_rv", extras_rv);

                            JniHelper.tjAdjust("hmzkop");

                            AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
                            adRevenue.setRevenue(usd, adValue.getCurrencyCode());
                            Adjust.trackAdRevenue(adRevenue);

                            TaichiHandle(true, adValue.getValueMicros());
                        }
                    }
                });
                mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mRewardedInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mHasRIAdReward = false;
                        mRVStartTimeSec = System.currentTimeMillis() / 1000;
                        if (JniHelper.firebaseAnalytics != null) {
                            String adNetworkSource = "unknown";
                            if (mRewardedInterstitialAd != null && mRewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName() != null)
                                adNetworkSource = mRewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                            Bundle extras = new Bundle();
                            extras.putString("location", RI_advideo_scene);
                            extras.putString("network", adNetworkSource);
                            JniHelper.firebaseAnalytics.logEvent("ads_RI_show", extras);
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // watching at least 25 seconds counts as a reward
                        if (!mHasRIAdReward) {
                            if (System.currentTimeMillis() / 1000 - mRVStartTimeSec >= 25) {
                                mHasRIAdReward = true;
                            }
                        }
                        if (mHasRIAdReward) {
                            mHasRIAdReward = false;
                            JniHelper.OnCompleteAdVideo();

                            if (JniHelper.firebaseAnalytics != null) {
                                String adNetworkSource = "unknown";
                                if (mRewardedInterstitialAd != null && mRewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName() != null)
                                    adNetworkSource = mRewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                                Bundle extras = new Bundle();
                                extras.putString("location", RI_advideo_scene);
                                extras.putString("network", adNetworkSource);
                                JniHelper.firebaseAnalytics.logEvent("ads_RI_complete", extras);
                            }
                        }

                        mRewardedInterstitialAd = null;
                        // After the fallback ad has been used, the primary rewarded unit is
                        // requested again; RequestRIAd runs only if that load fails.
                        RequestVideoAd();
                    }
                });
                // Readiness is reported through the same OnAdVideoLoaded call as the primary
                // rewarded ad, so the game sees the two ads as one video source.
                JniHelper.OnAdVideoLoaded();

                if (JniHelper.firebaseAnalytics != null) {
                    JniHelper.firebaseAnalytics.logEvent("ads_RI_loaded", null);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "RewardedInterstitialAd onAdFailedToLoad:" + loadAdError.toString());
                mIsRIAdLoading = false;
            }
        });

        if (JniHelper.firebaseAnalytics != null) {
            JniHelper.firebaseAnalytics.logEvent("ads_RI_request", null);
        }
    }

    /**
     * Shows the fallback ad with the given scene, and only logs when no ad is loaded. Reward
     * handling matches ShowAdVideo but uses mHasRIAdReward.
     */
    private void ShowRIAd(final String scene) {
        Log.d(TAG, "ShowRIAd, scene:" + scene);
        if (mRewardedInterstitialAd == null) {
            return;
        }
        RI_advideo_scene = scene;
        mRewardedInterstitialAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem reward) {
                // Handle the reward.
                mHasRIAdReward = true;
                if (JniHelper.firebaseAnalytics != null) {
                    String adNetworkSource = "unknown";
                    if (mRewardedInterstitialAd != null && mRewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName() != null)
                        adNetworkSource = mRewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                    Bundle extras = new Bundle();
                    extras.putString("network", adNetworkSource);
                    JniHelper.firebaseAnalytics.logEvent("ads_RI_complete_earn", extras);
                }
            }
        });
    }

    /**********************************Facebook**********************************/
    // share
    CallbackManager fbShareCallbackManager = null;
    /**
     * Stays null if creating the ShareDialog throws ExceptionInInitializerError; the share methods
     * then return without doing anything.
     */
    ShareDialog fbShareDialog = null;

    /**
     * Creates the share callback manager and the share dialog, then registers a callback that logs
     * fb_share_success and ignores cancel and error. The callback fires only because
     * onActivityResult forwards results to fbShareCallbackManager.
     */
    private void InitFBShare() {
        fbShareCallbackManager = CallbackManager.Factory.create();
        if (fbShareCallbackManager == null) return;

        try {
            fbShareDialog = new ShareDialog(this);
            if (fbShareDialog == null) return;
        } catch (ExceptionInInitializerError e) {
            return;
        }
        fbShareDialog.registerCallback(fbShareCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (JniHelper.firebaseAnalytics != null) {
                    JniHelper.firebaseAnalytics.logEvent("fb_share_success", null);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    /**
     * Shares the store link only if the dialog exists and can show link content; otherwise it
     * returns without any feedback.
     */
    public void ShareToFB() {
        if (!ShareDialog.canShow(ShareLinkContent.class)) {
            return;
        }
        if (fbShareDialog == null) {
            return;
        }
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.yunbu.nonogram.puzzle")).build();
        fbShareDialog.show(content);
    }

    /**
     * Shares a local image as a photo post. A toast appears when photo content cannot be shown,
     * while a missing path or a directory is ignored without feedback.
     */
    public void ShareJigsawImage(final String image_path) {
        if (!ShareDialog.canShow(SharePhotoContent.class)) {
            Toast.makeText(AppActivity.app, "Need to install Facebook app!", Toast.LENGTH_LONG).show();
            return;
        }
        if (fbShareDialog == null) {
            return;
        }

        File file = new File(image_path);
        if (file.exists() && file.isFile()) {
            // 通过图片的路径获取bitmap
            Bitmap bitmap = BitmapFactory.decodeFile(image_path);
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
            fbShareDialog.show(content);
        }
    }

    /**********************************Local Push**********************************/
    public void InitLocalPush() {
        // On API 26 and later, notifications need a channel. The default channel is created once,
        // and later launches find it and skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notification_channel = manager.getNotificationChannel("nonogram-notification-channel-default");
            if (notification_channel == null) {
                NotificationChannel channel_default = new NotificationChannel("nonogram-notification-channel-default", "Default", NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel_default);
            }
        }

        // ask for the notification permission a little after launch
        Timer timer = new Timer();
        // The TimerTask runs on the Timer's own thread, so it posts the permission request to the
        // UI thread 3.5 s after InitLocalPush.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RequestLocalPushPermissions();
                    }
                });
            }
        };

        timer.schedule(task, 3500);
    }

    /**
     * From API 33, posting notifications needs the POST_NOTIFICATIONS runtime permission. The
     * request is made only while notifications are disabled, using request code 0, and
     * onRequestPermissionsResult passes the answer to ZeusOSPlatform.Lifecycle.
     */
    private void RequestLocalPushPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return; // permission granted by default, jump out.
        NotificationManager notification_manager = getSystemService(NotificationManager.class);
        if (notification_manager.areNotificationsEnabled()) { // has permission, jump out.
            return;
        }

        // if no permission, request it.
        String notification_permission = "android.permission.POST_NOTIFICATIONS";
        requestPermissions(new String[]{ notification_permission }, 0);
    }

    /**
     * Schedules a broadcast to LocalPushAlarmReceiver that carries pushId. alarm_tag is the
     * PendingIntent request code, so registering the same tag again replaces that alarm, and
     * UnRegisterLocalPushAlarm cancels by the same tag. A positive interval makes the alarm
     * repeating, and zero schedules a single exact alarm.
     */
    public void RegisterLocalPushAlarm(Context context, int push_id, long alarm_time_in_millis, long repeat_interval_in_millis, int alarm_tag) {
        Log.d(TAG, "RegisterLocalPushAlarm, pushId:" + push_id + ", triggerMillis:" + alarm_time_in_millis +
                ", intervalMillis:" + repeat_interval_in_millis + ", requestCode:" + alarm_tag);

        AlarmManager manager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        if (manager == null) return;
        // On API levels above 33, nothing is scheduled unless exact alarms are currently allowed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU && !manager.canScheduleExactAlarms()) {
            return;
        }

        Intent intent = new Intent(context, LocalPushAlarmReceiver.class);
        intent.putExtra("pushId", push_id);
        intent.setAction("android.intent.action.nonogram.push.local");
        intent.addCategory("android.intent.category.DEFAULT");
        try {
            PendingIntent pi;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists from API 23. FLAG_UPDATE_CURRENT refreshes the pushId
                // extra on an existing PendingIntent that has the same tag.
                pi = PendingIntent.getBroadcast(context, alarm_tag, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pi = PendingIntent.getBroadcast(context, alarm_tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            if (repeat_interval_in_millis > 0) {
                // The alarm first fires at alarm_time_in_millis and then once every interval; the
                // daily reminder in SetLocalPush is registered this way.
                manager.setRepeating(AlarmManager.RTC_WAKEUP, alarm_time_in_millis, repeat_interval_in_millis, pi);
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // fires even while the device is in Doze mode
                    manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm_time_in_millis, pi);
                } else {
                    // Below API 23, the alarm-clock API supplies the exact one-shot alarm.
                    manager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarm_time_in_millis, pi), pi);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the PendingIntent used at registration and cancels it. Matching compares action,
     * component, category and request code but ignores extras, so the tag extra here need not
     * match the pushId extra set at registration.
     */
    public void UnRegisterLocalPushAlarm(Context context, int alarm_tag) {
        Log.d(TAG, "UnRegisterLocalPushAlarm, alarmTag:" + alarm_tag);

        AlarmManager manager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        if (manager == null) return;

        Intent intent = new Intent(context, LocalPushAlarmReceiver.class);
        intent.putExtra("tag", alarm_tag);
        intent.setAction("android.intent.action.nonogram.push.local");
        intent.addCategory("android.intent.category.DEFAULT");
        try {
            PendingIntent pi = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                pi = PendingIntent.getBroadcast(context, alarm_tag, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pi = PendingIntent.getBroadcast(context, alarm_tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            manager.cancel(pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 12:00:00.000 local time on the given weekday of the current calendar week, moved one
     * week ahead if that moment is more than 3 s in the past. For example, on a Thursday,
     * Wednesday noon has passed, so next week's Wednesday is returned; on a Monday, this week's
     * Wednesday is kept.
     */
    private Calendar getPushWeekCalendar(int day_of_week) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        calendar.set(Calendar.DAY_OF_WEEK, day_of_week);
        // The calendar is already set to a past date, set it to next week.
        if (calendar.getTimeInMillis() < System.currentTimeMillis() - 3000) {
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }

        return calendar;
    }

    /**
     * Reads push settings from the game, expecting at least four entries. [0] == 1 schedules a
     * one-shot 10 minutes from now, [1] > 0 a daily 20:00 reminder, [2] > 0 a one-shot after that
     * many seconds, and [3] == 1 one-shots at Wednesday and Saturday noon. The tags 1 to 5 match
     * those that CancelLocalPush removes.
     */
    public void SetLocalPush() {
        int[] push_alarm_config = JniHelper.GetLocalPushStatesNative();
        Log.d(TAG, "SetLocalPush:" + push_alarm_config[0] + " " + push_alarm_config[1] + " " + push_alarm_config[2] + " " + push_alarm_config[3]);
        long now_in_millis = System.currentTimeMillis();

        // app come back from background
        if (1 == push_alarm_config[0]) {
            // 10 * 60 * 1000 is 600,000 ms after now, with tag 1.
            RegisterLocalPushAlarm(this, 1, now_in_millis + 10 * 60 * 1000, 0, 1);
        }

        // everyday remainer
        if (push_alarm_config[1] > 0) {
            Calendar daily_calendar = Calendar.getInstance();
            daily_calendar.set(Calendar.HOUR_OF_DAY, 20);
            daily_calendar.set(Calendar.MINUTE, 0);
            daily_calendar.set(Calendar.SECOND, 0);
            daily_calendar.set(Calendar.MILLISECOND, 0);
            // The first alarm is moved to tomorrow when the game passes 2 or when today's 20:00 is
            // less than 5 s away or already past. For example, called at 20:30, it first fires at
            // 20:00 tomorrow and then every 86,400,000 ms.
            if (2 == push_alarm_config[1] || now_in_millis > daily_calendar.getTimeInMillis() - 5000) {
                daily_calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            RegisterLocalPushAlarm(this, 2, daily_calendar.getTimeInMillis(), 24 * 60 * 60 * 1000, 2);
        }

        // level end
        if (push_alarm_config[2] > 0) {
            int wait_sec = push_alarm_config[2];
            // Delays under 180 s are raised to 180 s, so a value of 60 schedules the push 180,000
            // ms out. Multiplying by 1000L keeps the result in long arithmetic.
            if (wait_sec < 180) wait_sec = 180;

            RegisterLocalPushAlarm(this, 3, now_in_millis + wait_sec * 1000L, 0, 3);
        }

        // week end
        if (push_alarm_config[3] == 1) {
            // Both weekly alarms use push id 4 but different tags, 4 and 5, so one does not
            // replace the other.
            Calendar week_calendar = getPushWeekCalendar(Calendar.WEDNESDAY);
            RegisterLocalPushAlarm(this, 4, week_calendar.getTimeInMillis(), 0, 4);

            Calendar week_calendar1 = getPushWeekCalendar(Calendar.SATURDAY);
            RegisterLocalPushAlarm(this, 4, week_calendar1.getTimeInMillis(), 0, 5);
        }
    }

    /**
     * Cancels all five tags that SetLocalPush uses, then clears the status bar.
     */
    public void CancelLocalPush() {
        Log.d(TAG, "CancelLocalPush");

        UnRegisterLocalPushAlarm(this, 1);
        UnRegisterLocalPushAlarm(this, 2);
        UnRegisterLocalPushAlarm(this, 3);
        UnRegisterLocalPushAlarm(this, 4);
        UnRegisterLocalPushAlarm(this, 5);

        // clear notification in status bar
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not only those from these
            // alarms.
            notificationManager.cancelAll();
        }
    }

    /**
     * Reads versionName from the package manager. It returns 1.0 only if the lookup throws
     * NameNotFoundException.
     */
    public String getLocalVersionName() {
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * The same lookup for the integer versionCode, returned as a decimal string with 1 as the
     * fallback.
     */
    public String getLocalVersionCode() {
        String versionCode = "1";
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Builds a mailto intent to the support address with the same address in CC. The subject is a
     * fixed prefix, then the version name, a dash and the version code. The chooser opens only if
     * some app can handle ACTION_SENDTO; otherwise a toast reports the failure.
     */
    public void SendEmail() {
        String to = "support@feedback.example";
        String title = "JigsawCross-android-feedback" + getLocalVersionName() + "-" + getLocalVersionCode();

        Uri uri = Uri.parse("mailto:" + to);
        String[] email = {to};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_CC, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        if (intent.resolveActivity(getPackageManager()) != null)
        {
            startActivity(Intent.createChooser(intent, "Choose Email Client"));
        } else {
            Toast.makeText(this, "Open email client failed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the game's Facebook page in the Facebook app, choosing the URI form by the installed
     * app's version code. Any exception falls back to the web page, including the
     * NameNotFoundException thrown when the app is missing.
     */
    public void JumpToFacebook() {
        try {
            int versionCode = this.getPackageManager().getPackageInfo( "com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                Uri uri = Uri.parse("fb://facewebmodal/f?href=https://m.facebook.com/Example-Page-000000000000000");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                this.startActivity(intent);
            } else { //older versions of fb app
                Uri uri = Uri.parse("fb://page/000000000000000");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                this.startActivity(intent);
            }
        } catch (Exception e) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/000000000000000")));
        }
    }

    /**
     * Opens app_url only in the Play Store app, so the URL has to be one that app can handle.
     */
    public void OpenAppstore(final String app_url) {
        Log.d(TAG, app_url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(app_url));
        intent.setPackage("com.android.vending");
        startActivity(intent);
    }

    /********************************Tapjoy********************************/
    private void InitTapjoy() {
        // Creates the offerwall placement. Its listener keeps is_offerwall_loading and
        // is_offerwall_ready in step with each request and show, and after every dismissal it
        // notifies the game and requests fresh content.
        Tapjoy.setActivity(this);

        tapjoy_placement = Tapjoy.getPlacement("Diamonds_Offerwall", new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                Log.i(TAG, "Tapjoy Placement onRequestSuccess");
                // A successful request only ends the loading state; readiness waits for
                // onContentReady.
                is_offerwall_loading = false;
                FirebaseLogEvent("tapjoy_offerwall_loaded", null);
            }
            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                Log.i(TAG, "Tapjoy Placement onRequestFailure:" + error.message + placement.getName() );
                is_offerwall_loading = false;
                FirebaseLogEvent("tapjoy_offerwall_loadFail", null);
            }
            @Override
            public void onContentReady(TJPlacement placement) {
                Log.i(TAG, "Tapjoy Placement onContentReady:");
                is_offerwall_ready = true;
            }
            @Override
            public void onContentShow(TJPlacement placement) {
                is_offerwall_ready = false;
                FirebaseLogEvent("tapjoy_offerwall_show", null);
                Log.i(TAG, "Tapjoy Placement onContentShow:");
            }
            @Override
            public void onContentDismiss(TJPlacement placement) {
                Log.i(TAG, "Tapjoy Placement onContentDismiss:");
                // The game is notified first, then the next offerwall content is requested.
                JniHelper.OnTapJoyPlacementClose();
                RequestOfferwall();
            }
            @Override
            public void onClick(TJPlacement placement) {
            }
            @Override
            public void onPurchaseRequest(TJPlacement t, TJActionRequest a, String s) {
            }
            @Override
            public void onRewardRequest(TJPlacement t, TJActionRequest a, String s, int q) {
            }
        });
    }

    /**
     * is_offerwall_loading is true between requestContent and the success or failure callback.
     * is_offerwall_ready is true from onContentReady until the content is shown.
     */
    boolean is_offerwall_loading = false;
    boolean is_offerwall_ready = false;
    /**
     * Requests content unless the placement is missing, a request is already in flight, or content
     * is already waiting.
     */
    private void RequestOfferwall() {
        if (tapjoy_placement == null) return;
        if (is_offerwall_loading) return;
        if (is_offerwall_ready) return;
        is_offerwall_loading = true;
        tapjoy_placement.requestContent();
    }

    /**
     * Returns true only when content is ready and no request is pending. Otherwise it posts
     * RequestOfferwall to the UI thread and returns false, so repeated polling keeps one request
     * going.
     */
    public boolean IsTapjoyReady() {
        if (is_offerwall_ready && !is_offerwall_loading)
            return true;
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.app.RequestOfferwall();
            }
        });
        return false;
    }

    /**
     * The ready flag is cleared before the show attempt, even when Tapjoy is disconnected or has
     * no content, so a later IsTapjoyReady requests content again.
     */
    public void ShowTapjoy() {
        is_offerwall_ready = false;
        if (Tapjoy.isConnected() && tapjoy_placement.isContentReady()) {
            tapjoy_placement.showContent();
        }
    }

    /**
     * Fetches the Tapjoy balance and, if it is a positive Diamond balance, spends all of it and
     * credits the game with the amount read before spending. For example, a balance of 30 Diamonds
     * spends 30 and calls OnTapjoySpendCureency(30). A zero balance or another currency spends
     * nothing.
     */
    public void CheckTapjoyCurrency() {
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                Log.i(TAG,"getCurrencyBalance returned " + currencyName + ":" + balance);
                final int amount = balance;

                // spend the whole diamond balance and hand it to the game
                if (amount > 0 && currencyName.compareTo("Diamond") == 0) {
                    Tapjoy.spendCurrency(balance, new TJSpendCurrencyListener() {
                        @Override
                        public void onSpendCurrencyResponse(String currencyName, int balance) {
                            // Credits the captured pre-spend amount, not the balance this callback
                            // receives.
                            JniHelper.OnTapjoySpendCureency(amount);
                        }

                        @Override
                        public void onSpendCurrencyResponseFailure(String error) {
                            Log.i("Tapjoy","spendCurrency error: " + error);
                        }
                    });
                }
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String error) {
                Log.i("Tapjoy","getCurrencyBalance error: " + error);
            }
        });
    }

    /********************************Taichi*******************************/
    private void TaichiHandle(Boolean is_iaa, long value_micros) {
        // Adds each ad paid event's micros to a counter persisted under roas_iaa. When the total
        // reaches 0.01, which is 10,000 micros, it logs Total_Ads_Revenue_001 with that total,
        // calls JniHelper.tjAdjust and resets the counter to 0. For example, a stored 6,000 plus
        // 5,000 makes 11,000, so 0.011 is logged and 0 is stored; a stored 3,000 plus 5,000 stores
        // 8,000.
        if (is_iaa) {
            // 设置IAA用户LTV
            ZeusOSAnalytics.getInstance().saveAdsLTV(value_micros);

            // 获取用户累计IAA Revenue
            SharedPreferences sp = getSharedPreferences("taichi_prefs_file", MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();

            long iaa_ltv = sp.getLong("roas_iaa", 0);
            iaa_ltv += value_micros;
            double iaa_revenue_usd = iaa_ltv / 1000000.0;
            if (iaa_revenue_usd >= 0.01) {
                Bundle extras = new Bundle();
                extras.putDouble("value", iaa_revenue_usd);
                extras.putString("currency", "USD");
                FirebaseLogEvent("Total_Ads_Revenue_001", extras);
                JniHelper.tjAdjust("eb3f1y");

                iaa_ltv = 0;
            }
            // apply writes to disk asynchronously, but the in-memory value updates at once, so the
            // next paid event reads the new total.
            editor.putLong("roas_iaa",iaa_ltv);
            editor.apply();
        }
    }

    /********************************FaceLogin********************************/
    private CallbackManager fbLoginCallback = null;
    /**
     * If an access token with a user id is cached, that id is reported at once. Otherwise the
     * login callback manager is created and registered on the first call only, so the callback is
     * never registered twice, and a public_profile read-permission login starts. The result
     * arrives through onActivityResult and fbLoginCallback.
     */
    public void LoginFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) { //是否登录过
            if (accessToken.getUserId() != null) {
                JniHelper.OnLoginedFacebook(accessToken.getUserId());
                return;
            }
        }

        //1 创建callbackManager
        if (fbLoginCallback == null) {
            fbLoginCallback = CallbackManager.Factory.create();
            //2 注册callback
            LoginManager.getInstance().registerCallback(fbLoginCallback,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Log.d(TAG, "facebook login success");
                            JniHelper.OnLoginedFacebook(loginResult.getAccessToken().getUserId());
                        }
                        @Override
                        public void onCancel() {
                            Log.d(TAG, "facebook login cancel");
                        }
                        @Override
                        public void onError(FacebookException exception) {
                            Log.d(TAG, "facebook login error");
                        }
                    });
        }
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    /********************************CloudSave********************************/
    public void GetCloudFileMeta(String user_id) {
        // Reads only the metadata of the save stored at gamesave/fb/ followed by the user id,
        // retrying downloads for up to 15 s. It passes the device name and four counters to the
        // game.
        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.setMaxDownloadRetryTimeMillis(15000);

        String path = "gamesave/fb/" + user_id;
        StorageReference storage_ref = storage.getReference().child(path);
        storage_ref.getMetadata().addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {
            @Override
            public void onSuccess(StorageMetadata meta) {
                // A null metadata result is reported the same way as a missing object.
                if (meta == null) { // no meta
                    Log.d(TAG, "GetCloudFileMeta Success no meta");
                    JniHelper.OnCloudFileMetaFail("not_found");
                } else {
                    Log.d(TAG, "GetCloudFileMeta Success");
                    String device = meta.getCustomMetadata("device");
                    String gems = meta.getCustomMetadata("gems");
                    // Each counter key that is absent defaults to 0.
                    int gems_num = gems == null ? 0 : Integer.parseInt(gems);
                    String coins = meta.getCustomMetadata("coins");
                    int coins_num = coins == null ? 0 : Integer.parseInt(coins);
                    String completeds = meta.getCustomMetadata("completeds");
                    int completeds_num = completeds == null ? 0 : Integer.parseInt(completeds);
                    String time_sec = meta.getCustomMetadata("time_sec");
                    int time_sec_num = time_sec == null ? 0 : Integer.parseInt(time_sec);

                    JniHelper.OnCloudFileMetaSuccess(device, gems_num, coins_num, completeds_num, time_sec_num);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                Log.d(TAG, "GetCloudFileMeta fail");
                // The failure is cast to StorageException. ERROR_OBJECT_NOT_FOUND maps to
                // not_found, and every other error code maps to an empty reason.
                StorageException storageException = (StorageException)exception;
                int code = storageException.getErrorCode();
                if (code == StorageException.ERROR_OBJECT_NOT_FOUND) {
                    JniHelper.OnCloudFileMetaFail("not_found");
                } else {
                    JniHelper.OnCloudFileMetaFail("");
                }
            }
        });
    }

    /**
     * Uploads the save bytes to the same per-user path, replacing any existing object, and stores
     * the counters as decimal strings in custom metadata. Uploads retry for up to 30 s. On success
     * the stored metadata is sent back to the game; on failure OnUploadCloudFileFail is called.
     */
    public void UploadCloudFile(byte[] bytes, String user_id, int gems, int coins, int completeds, int time_sec) {
        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.setMaxUploadRetryTimeMillis(30000);

        String path = "gamesave/fb/" + user_id;
        StorageReference storage_ref = storage.getReference().child(path);

        // The device name falls back from the system device_name setting to bluetooth_name, then
        // to Build.MODEL, and finally to ??? if every source is null.
        String device_name = Settings.System.getString(getContentResolver(), "device_name");
        if (device_name == null) {
            device_name = Settings.System.getString(getContentResolver(), "bluetooth_name");
        }
        if (device_name == null) {
            device_name = android.os.Build.MODEL;
        }
        device_name = device_name == null ? "???" : device_name;

        UploadTask uploadTask = storage_ref.putBytes(bytes, new StorageMetadata.Builder()
                        .setCustomMetadata("device", device_name)
                        .setCustomMetadata("gems", "" + gems)
                        .setCustomMetadata("coins", "" + coins)
                        .setCustomMetadata("completeds", "" + completeds)
                        .setCustomMetadata("time_sec", "" + time_sec)
                        .build());

        // Register observers to listen for when the upload is done or if it fails
        uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // Handle successful uploads on complete
                Log.d(TAG, "UploadCloudFile onSuccess");
                // If the snapshot carries no metadata, the game is told through
                // OnUploadCloudFileFail.
                StorageMetadata meta = taskSnapshot.getMetadata();
                if (meta != null) {
                    String device = meta.getCustomMetadata("device");
                    String gems = meta.getCustomMetadata("gems");
                    int gems_num = gems == null ? 0 : Integer.parseInt(gems);
                    String coins = meta.getCustomMetadata("coins");
                    int coins_num = coins == null ? 0 : Integer.parseInt(coins);
                    String completeds = meta.getCustomMetadata("completeds");
                    int completeds_num = completeds == null ? 0 : Integer.parseInt(completeds);
                    String time_sec = meta.getCustomMetadata("time_sec");
                    int time_sec_num = time_sec == null ? 0 : Integer.parseInt(time_sec);

                    JniHelper.OnUploadCloudFileSuccess(device, gems_num, coins_num, completeds_num, time_sec_num);
                } else {
                    JniHelper.OnUploadCloudFileFail();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Handle unsuccessful uploads
                Log.d(TAG, "UploadCloudFile onFailure");
                JniHelper.OnUploadCloudFileFail();
            }
        });
    }

    /**
     * Downloads the whole save into memory with a 30 s retry limit. getBytes fails when the object
     * is larger than 5 * 1024 * 1024 = 5,242,880 bytes, so a larger save ends in
     * OnDownloadCloudFileFail.
     */
    public void DownloadCloudFile(String user_id) {
        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.setMaxDownloadRetryTimeMillis(30000);

        String path = "gamesave/fb/" + user_id;
        StorageReference storage_ref = storage.getReference().child(path);
        storage_ref.getBytes(5 * 1024 * 1024)
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        Log.d(TAG, "DownloadCloudFile onSuccess");
                        JniHelper.OnDownloadCloudFileSuccess(bytes);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Handle any errors
                Log.d(TAG, "DownloadCloudFile onFailure");
                JniHelper.OnDownloadCloudFileFail();
            }
        });
    }

    /********************************Firebase Cloud Messing********************************/
    private void CheckPushOpen(Intent intent) {
        if (intent == null)
            return;
        // A local notification carries an int push_id, where -1 means the extra is absent. Each
        // local open is reported as push_open with its id, but only id 4 is passed on to
        // OnOpenByNotification.
        int push_id = intent.getIntExtra("push_id", -1);
        Log.d(TAG, "PushId:" + push_id);
        if (push_id != -1) {
            JniHelper.tjEventS("push_open", "push_id", "" + push_id);
            if (push_id == 4) {
                JniHelper.OnOpenByNotification(push_id);
            }
        } else {
            // An intent without push_id is treated as an FCM open that may carry COINS and GEMS
            // strings. For example, COINS 100 and GEMS 5 build the status coin100gem5 and call
            // OnOpenByFCMPush. With neither extra present, fcm_no_reward is logged and nothing is
            // granted.
            String coins = intent.getStringExtra("COINS");
            String gems =  intent.getStringExtra("GEMS");
            Log.d(TAG, "FCM COINS:" + coins);
            Log.d(TAG, "FCM GEMS:" + gems);

            if (gems == null) gems = "";
            if (coins == null) coins = "";

            String reward_status = "";
            if (!coins.isEmpty()) reward_status += "coin" + coins;
            if (!gems.isEmpty()) reward_status += "gem" + gems;

            if (!reward_status.isEmpty()) {
                JniHelper.tjEventS("push_open", "push_id", reward_status);
                JniHelper.OnOpenByFCMPush(coins, gems);
            } else {
                JniHelper.tjEventS("push_open", "push_id", "fcm_no_reward");
            }
        }
    }

    /**
     * Requests the current FCM registration token and logs its exception if the request fails. On
     * success only the token's arrival is logged; the token is neither stored nor sent anywhere in
     * this class.
     */
    private void InitFCM() {
        // Get token.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // the registration token itself is not written to the log
                        Log.d(TAG, "FCM Token received");
                    }
                });
    }

    /********************************Share Image********************************/
    public void ShareImage(final String image_name) {
    }
}

// Stand-in for the maker's Google Play billing wrapper. It answers unpaid: the store connects, but
// every purchase fails with 3 (billing unavailable) and nothing is owned. Only a test's own call to
// setPaid(true) lets purchases through; the purchases are then owned in memory. Listeners are called
// on the main looper.
package com.zeusos.googleiap.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zeusos.googleiap.api.listener.OnConsumeFinishedListener;
import com.zeusos.googleiap.api.listener.OnPurchaseFinishedListener;
import com.zeusos.googleiap.api.listener.OnQueryPurchaseAsyncListener;
import com.zeusos.googleiap.api.listener.OnQuerySubValidListener;
import com.zeusos.googleiap.api.listener.OnStartSetupFinishedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ZeusGoogleBilling {
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final ZeusGoogleBilling instance = new ZeusGoogleBilling();

    private final Map<String, SkuDetail> skuDetails = new HashMap<>();
    private final List<PurchaseInfo> owned = new ArrayList<>();
    private boolean paid = false;
    private OnPurchaseFinishedListener purchaseListener;
    private OnQueryPurchaseAsyncListener queryListener;
    private OnConsumeFinishedListener consumeListener;
    private OnStartSetupFinishedListener setupListener;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static ZeusGoogleBilling getInstance() {
        return instance;
    }

    /** For tests only: false is a store with no payment method and nothing owned. */
    public void setPaid(boolean paid) {
        this.paid = paid;
        if (!paid) owned.clear();
    }

    public ZeusGoogleBilling setAutoVerify(boolean autoVerify) {
        return this;
    }

    public ZeusGoogleBilling setSubProductIds(String[] subProductIds) {
        return this;
    }

    public ZeusGoogleBilling setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        purchaseListener = listener;
        return this;
    }

    public ZeusGoogleBilling setOnQueryPurchaseAsyncListener(OnQueryPurchaseAsyncListener listener) {
        queryListener = listener;
        return this;
    }

    public ZeusGoogleBilling setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        consumeListener = listener;
        return this;
    }

    public ZeusGoogleBilling setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        setupListener = listener;
        return this;
    }

    /**
     * Always reports setup success, while Google Play billing setup can fail, for example when the
     * store app is missing.
     */
    public void build(Context context) {
        post(() -> setupListener.onSetupSuccess());
    }

    /** The game product id of a platform sku: its last dot-separated part. */
    public String getIdBySku(String sku) {
        String id = sku.substring(sku.lastIndexOf('.') + 1);
        skuDetails.put(id, new SkuDetail(sku));
        return id;
    }

    public SkuDetail getSkuDetailById(String productId) {
        return skuDetails.get(productId);
    }

    public void purchaseInApp(Activity activity, String productId, String payload) {
        if (paid && find(productId, false) != null) {
            post(() -> purchaseListener.onPurchaseFailed(ITEM_ALREADY_OWNED));
        } else {
            purchase(productId, false);
        }
    }

    /**
     * Unlike purchaseInApp, there is no ownership check, so each call while paid adds another
     * subscription record, while Google Play refuses a subscription already owned.
     */
    public void purchaseSubs(Activity activity, String productId, String payload) {
        purchase(productId, true);
    }

    private void purchase(String productId, boolean subscription) {
        if (!paid) {
            post(() -> purchaseListener.onPurchaseFailed(BILLING_UNAVAILABLE));
            return;
        }
        // Tokens are random UUIDs, not ones Google Play issued, and every purchase completes at
        // once and is never pending.
        PurchaseInfo info = new PurchaseInfo(productId, new GooglePurchase(UUID.randomUUID().toString(), subscription));
        owned.add(info);
        post(() -> purchaseListener.onPurchaseCompleted(0, info));
    }

    private PurchaseInfo find(String productId, boolean subscription) {
        for (PurchaseInfo info : owned) {
            if (info.getGameProductId().equals(productId) && info.getPurchase().isValidSubscription() == subscription) return info;
        }
        return null;
    }

    public void consumeAsync(PurchaseInfo info) {
        boolean consumed = owned.remove(info);
        post(() -> {
            if (consumed) consumeListener.onConsumeSuccess(info);
            else consumeListener.onRepeatConsume(info);
        });
    }

    /**
     * Lists only what this stub holds in memory, so owned purchases are gone when the process
     * ends, while Google Play keeps them.
     */
    public void queryPurchasesInAppAsync() {
        List<PurchaseInfo> inApp = new ArrayList<>();
        for (PurchaseInfo info : owned) {
            if (!info.getPurchase().isValidSubscription()) inApp.add(info);
        }
        post(() -> queryListener.onQueryPurchaseFinish("inapp", 0, inApp));
    }

    public void isValidSubscription(String productId, String payload, OnQuerySubValidListener listener) {
        PurchaseInfo info = find(productId, true);
        post(() -> listener.onQuerySubValidFinish(info == null ? null : info.getPurchase()));
    }
}

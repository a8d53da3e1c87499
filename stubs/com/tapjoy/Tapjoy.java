// Stand-in for the Tapjoy SDK (offerwall and virtual currency): always connected, with one in-memory
// "Diamond" balance that starts at 0. Listeners are called on the main looper.
package com.tapjoy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Tapjoy {
    private static final String CURRENCY = "Diamond";
    /**
     * Held only in memory, so it starts again at 0 each run, while Tapjoy keeps the balance on its
     * server.
     */
    private static int balance = 0;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Always true, while in Tapjoy it stays false until connecting has succeeded.
     */
    public static boolean isConnected() {
        return true;
    }

    public static void setActivity(Activity activity) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        int current = balance;
        post(() -> listener.onGetCurrencyBalanceResponse(CURRENCY, current));
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        if (amount > balance) {
            post(() -> listener.onSpendCurrencyResponseFailure("Balance too low"));
            return;
        }
        balance -= amount;
        int current = balance;
        post(() -> listener.onSpendCurrencyResponse(CURRENCY, current));
    }

    public static void awardCurrency(int amount, TJAwardCurrencyListener listener) {
        balance += amount;
        int current = balance;
        post(() -> listener.onAwardCurrencyResponse(CURRENCY, current));
    }
}

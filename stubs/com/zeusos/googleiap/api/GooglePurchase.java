// Stand-in for the maker's billing SDK: the store's record of a purchase (see ZeusGoogleBilling).
// Only subscriptions are ever valid subscriptions.
package com.zeusos.googleiap.api;

public class GooglePurchase {
    private final String purchaseToken;
    private final boolean subscription;

    GooglePurchase(String purchaseToken, boolean subscription) {
        this.purchaseToken = purchaseToken;
        this.subscription = subscription;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isValidSubscription() {
        return subscription;
    }

    @Override
    public String toString() {
        return "GooglePurchase{" + purchaseToken + (subscription ? ", subscription}" : "}");
    }
}

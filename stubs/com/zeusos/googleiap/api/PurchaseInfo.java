// Stand-in for the maker's billing SDK: one purchase of a game product (see ZeusGoogleBilling).
package com.zeusos.googleiap.api;

public class PurchaseInfo {
    private final String gameProductId;
    private final GooglePurchase purchase;

    PurchaseInfo(String gameProductId, GooglePurchase purchase) {
        this.gameProductId = gameProductId;
        this.purchase = purchase;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public GooglePurchase getPurchase() {
        return purchase;
    }

    @Override
    public String toString() {
        return "PurchaseInfo{" + gameProductId + ", " + purchase + "}";
    }
}

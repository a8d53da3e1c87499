// Stand-in for the maker's billing SDK: a product's details (see ZeusGoogleBilling).
package com.zeusos.googleiap.api;

public class SkuDetail {
    private final String platformSku;

    SkuDetail(String platformSku) {
        this.platformSku = platformSku;
    }

    public String getPlatformSku() {
        return platformSku;
    }
}

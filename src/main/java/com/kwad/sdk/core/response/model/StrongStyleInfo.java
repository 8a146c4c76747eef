package com.kwad.sdk.core.response.model;

/** A patch's strong style: its product (id, title, prices, address, commissions). */
public class StrongStyleInfo {
    public final String itemId;
    public final String title;
    public final String price;
    public final String itemUrl;
    public final String priceAfterComm;
    public final String commAmountBuying;
    public final String commAmountSharing;

    public StrongStyleInfo(String itemId, String title, String price, String itemUrl, String priceAfterComm,
            String commAmountBuying, String commAmountSharing) {
        this.itemId = itemId;
        this.title = title;
        this.price = price;
        this.itemUrl = itemUrl;
        this.priceAfterComm = priceAfterComm;
        this.commAmountBuying = commAmountBuying;
        this.commAmountSharing = commAmountSharing;
    }

    public static StrongStyleInfo createEmpty() {
        return new StrongStyleInfo(null, null, null, null, null, null, null);
    }

    public String getStrongStyleItemId() {
        return itemId;
    }

    /** The style's id in reports: its product's. */
    public String getStyleId() {
        return itemId;
    }
}

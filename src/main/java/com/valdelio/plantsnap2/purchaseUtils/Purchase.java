/*
 * Parses the purchase JSON once, in the constructor, and keeps the original text and the item type
 * beside the few fields read from it. The constructor throws JSONException only when the text is
 * not a JSON object. Missing keys do not throw: optString then returns an empty string.
 */
package com.valdelio.plantsnap2.purchaseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it (JSON purchase data).
 */
public class Purchase {
    private String mItemType;
    private String mOrderId;
    private String mSku;
    private String mDeveloperPayload;
    /**
     * Kept verbatim, so the purchase can be passed on exactly as the billing service reported it.
     */
    private String mOriginalJson;

    public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }
}

/*
 * Keeps only the productId from a SKU details JSON, which Inventory uses as the key. Text that is
 * not a JSON object throws JSONException.
 */
package com.valdelio.plantsnap2.purchaseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of one SKU as the billing service reports them (JSON).
 */
public class SkuDetails {
    private String mSku;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mSku = new JSONObject(jsonSkuDetails).optString("productId");
    }

    public String getSku() {
        return mSku;
    }
}

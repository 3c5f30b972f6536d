/*
 * Stand-in for the store's billing service: a plain in-process store that sells subscriptions.
 * It answers UNPAID: it owns no purchase, it has details for any SKU it is asked about, and a
 * purchase request pays nothing. Only a test's own call to completePurchase(sku) makes it hold a
 * paid purchase; nothing in the app calls that.
 */
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingService {

    private static final Map<String, String> purchases = new LinkedHashMap<>();
    private static final Map<String, String> payloads = new HashMap<>();
    private static int orderCount;

    private BillingService() {
    }

    /**
     * Test hook: the store now holds a paid purchase of the given SKU. The purchase carries the
     * payload of the last purchase request for that SKU, if there was one.
     */
    public static synchronized void completePurchase(String sku) {
        orderCount++;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "STANDIN." + orderCount);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", payloads.containsKey(sku) ? payloads.get(sku) : "");
            json.put("purchaseToken", "token." + sku + "." + orderCount);
            purchases.put(sku, json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: the store forgets every purchase and request. */
    public static synchronized void reset() {
        purchases.clear();
        payloads.clear();
        orderCount = 0;
    }

    /** Records a purchase request; it pays nothing. */
    public static synchronized void requestPurchase(String sku, String developerPayload) {
        payloads.put(sku, developerPayload);
    }

    /** Purchase data (JSON) of the given SKU, or null while it is not paid. */
    public static synchronized String getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** Purchase data (JSON) of every paid SKU. */
    public static synchronized List<String> getPurchases() {
        return new ArrayList<>(purchases.values());
    }

    /** Details (JSON) of the given SKU. */
    public static String getSkuDetails(String itemType, String sku) {
        try {
            return new JSONObject().put("productId", sku).put("type", itemType).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

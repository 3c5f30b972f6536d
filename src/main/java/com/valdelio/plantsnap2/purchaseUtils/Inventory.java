/*
 * Collects one refresh's owned purchases and SKU details, each keyed by SKU. IabHelper fills it
 * through the package-private adders, and callers only read it. A second entry with the same SKU
 * replaces the first.
 */
package com.valdelio.plantsnap2.purchaseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What an inventory query found: the details of the asked SKUs and the owned purchases.
 */
public class Inventory {
    private Map<String, SkuDetails> mSkuMap = new HashMap<>();
    private Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /**
     * Package-private, so only classes in this package create inventories.
     */
    Inventory() {
    }

    /** Details of the given SKU, or null if it was not asked for. */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    /** The owned purchase of the given SKU, or null if it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}

/*
 * Wraps a BillingService facade in the listener-style API of a billing helper, posting every
 * result to a main-looper Handler so callers always receive callbacks later on the main thread.
 * Inventory and purchase claim a single async slot through flagStartAsync and release it through
 * flagEndAsync before their listener runs, so a listener may start the next operation. The
 * purchase flow keeps its request code, SKU and listener in fields until finishPurchaseFlow
 * consumes them. Whichever comes first, the posted Runnable or handleActivityResult, ends the
 * flow; the other then finds no listener and does nothing.
 */
package com.valdelio.plantsnap2.purchaseUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.vending.billing.BillingService;

import org.json.JSONException;

import java.util.List;

/**
 * The app's billing helper. It talks to the billing service and reports every result on the main
 * thread through a listener. Only one asynchronous operation (inventory query or purchase flow) may
 * run at a time; starting another throws IabAsyncInProgressException.
 * The purchase flow opens no store screen: it ends with what the billing service holds for the SKU,
 * either when the main thread next runs or when the host Activity passes on a result for the
 * flow's request code.
 */
public class IabHelper {
    /**
     * Success is 0, which IabResult.isFailure tests against; IABHELPER_BAD_RESPONSE is produced
     * here when purchase or SKU JSON cannot be parsed.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int IABHELPER_BAD_RESPONSE = -1002;

    /**
     * Every purchase and SKU detail is built with this item type; no other item type is queried.
     */
    public static final String ITEM_TYPE_SUBS = "subs";

    private boolean mDebugLog = false;
    private String mDebugTag = "IabHelper";
    /**
     * This flag and mAsyncOperation form the single-operation guard; the operation name appears
     * only in exception messages and logs.
     */
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";
    private Handler mHandler;

    /**
     * Pending purchase state; a non-null mPurchaseListener is what marks a flow as open.
     */
    private int mRequestCode;
    private String mPurchasingItemSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * @param base64PublicKey the store's public key; the billing service here signs nothing, so it
     *                        is not checked.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        // The main looper means posted Runnables run on the main thread, whatever thread calls in.
        // The key argument is not stored.
        mHandler = new Handler(ctx.getMainLooper());
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /** Connects to the billing service; the result arrives later on the main thread. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Setup does not claim the async slot, so it can overlap an inventory or purchase
        // operation; its result is always OK.
        logDebug("Starting in-app billing setup.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        logDebug("Requesting purchase of " + sku + ", item type: " + ITEM_TYPE_SUBS);
        BillingService.requestPurchase(sku, extraData);
        // These fields are read later by finishPurchaseFlow, when the posted Runnable runs or a
        // matching activity result arrives.
        mRequestCode = requestCode;
        mPurchasingItemSku = sku;
        mPurchaseListener = listener;
        // Posting rather than finishing at once keeps the listener call asynchronous and gives
        // handleActivityResult the chance to finish the flow first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                finishPurchaseFlow();
            }
        });
    }

    /**
     * Ends a pending purchase flow whose request code matches.
     *
     * @return true if the result belonged to the purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A foreign request code, or a result after the flow already ended, gives false so the
        // Activity can handle it elsewhere. The outcome is read from BillingService, not from
        // resultCode or data.
        if (mPurchaseListener == null || requestCode != mRequestCode) return false;
        finishPurchaseFlow();
        return true;
    }

    private void finishPurchaseFlow() {
        // This guard makes finishing idempotent: the second of the two paths finds null and
        // returns.
        if (mPurchaseListener == null) return;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is cleared and the slot released before any callback, so a listener that
        // starts a new operation will not get IabAsyncInProgressException.
        mPurchaseListener = null;
        flagEndAsync();

        String purchaseData = BillingService.getPurchase(mPurchasingItemSku);
        // When the service holds no purchase for the SKU, the flow reports a user cancel with a
        // null Purchase.
        if (purchaseData == null) {
            logDebug("Purchase canceled: " + mPurchasingItemSku);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
            return;
        }
        // A parse error is reported through the listener as IABHELPER_BAD_RESPONSE and is never
        // thrown to the caller.
        try {
            Purchase purchase = new Purchase(ITEM_TYPE_SUBS, purchaseData);
            logDebug("Purchase successful: " + purchase.getSku());
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
    }

    /**
     * Asks the billing service for the owned purchases and, if querySkuDetails, for the details of
     * the subscription SKUs in moreSubsSkus; the result arrives later on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // Throws if a purchase flow or another refresh is still open; nothing is posted in that
        // case.
        flagStartAsync("refresh inventory");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    // Purchases are keyed by SKU in the Inventory, so two entries with the same
                    // productId leave only the later one.
                    for (String purchaseData : BillingService.getPurchases())
                        inv.addPurchase(new Purchase(ITEM_TYPE_SUBS, purchaseData));
                    // Details are fetched only when querySkuDetails is true and moreSubsSkus is
                    // non-null; an empty list adds none.
                    if (querySkuDetails && moreSubsSkus != null) {
                        for (String sku : moreSubsSkus)
                            inv.addSkuDetails(new SkuDetails(BillingService.getSkuDetails(ITEM_TYPE_SUBS, sku)));
                    }
                } catch (JSONException e) {
                    // A parse error stops the loops early; the listener still gets the partly
                    // filled inventory, together with the failure result.
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // Released before the listener for the same reason as in finishPurchaseFlow.
                flagEndAsync();
                if (listener != null) listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    /** Releases the helper; a setup result that is still queued is dropped. */
    public void dispose() throws IabAsyncInProgressException {
        // Refused while an operation is open, so dispose never drops a pending purchase or refresh
        // callback.
        if (mAsyncInProgress)
            throw new IabAsyncInProgressException("Can't dispose because an async operation ("
                    + mAsyncOperation + ") is in progress.");
        logDebug("Disposing.");
        // Removing every posted message cancels a setup result that has not run yet; the pending
        // purchase fields are left as they are.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress)
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    /**
     * Package-private rather than private, so other classes in this package can also release the
     * slot.
     */
    void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(mDebugTag, msg);
    }
}

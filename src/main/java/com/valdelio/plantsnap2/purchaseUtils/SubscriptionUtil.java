/*
 * Wraps the in-app billing helper to set up billing, launch a subscription purchase, query SKU
 * details and release the connection. The constructor builds the helper with the public key and
 * starts setup at once, casting the given context to the setup-finished listener, so that context
 * must implement it; purchases also cast it to Activity. The helper field is the shared state:
 * dispose nulls it, after which purchase, query and setup calls do nothing, while getIabHelper
 * builds a fresh helper without starting setup. Results reach callers through the two nested
 * listener interfaces.
 */
package com.valdelio.plantsnap2.purchaseUtils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class SubscriptionUtil {
    /*-------------for subscription ---------*/

    private Status SUBSCRIPTION_STATUS = Status.NULL;

    public enum Status {
        NULL, SUBSCRIBED, NOT_SUBSCRIBED
    }

    private Context context;
    private IabHelper iabHelper;
    private String MONTHLY_SUBS_ID = "monthly_subscribe_test";

    /*---------base64 public key for in-app billing----------- */
    private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Request code handed to the purchase flow, so the activity result for a subscription purchase
     * carries this value.
     */
    private static final int REQUEST_CODE = 10001;


    /* -----------------constructor and methods for subscription----------*/

    private SubscriptionUtil() {

    }

    /**
     * Throws ClassCastException unless the context implements
     * IabHelper.OnIabSetupFinishedListener; setup completion is reported to that context, not to
     * this class.
     */
    public SubscriptionUtil(Context context) {
        this.context = context;
        iabHelper = new IabHelper(context, base64EncodedPublicKey);
        iabHelper.enableDebugLogging(true, "SUBSCRIPTION");
        setup((IabHelper.OnIabSetupFinishedListener) context);

    }


    private void setup(IabHelper.OnIabSetupFinishedListener listener) {

        if (iabHelper != null) iabHelper.startSetup(listener);
    }

    /*--------------------method for initiate subscription------------------------*/
    public void initSubscription(final String subscriptionType, final SubscriptionUtil.SubscriptionFinishedListener subscriptionFinishedListener) {
        // An empty string is sent as the developer payload.
        initSubscriptionWithExtras(subscriptionType, subscriptionFinishedListener, "");
    }

    /*---------------------------------initiate subscription with passing payload data------------------------*/
    public void initSubscriptionWithExtras(final String subscriptionType, final SubscriptionFinishedListener subscriptionFinishedListener, final String payload) {
        /*payload is extra purchase info passed along with the purchase request*/
        if (iabHelper != null)
            try {
                // The context must also be an Activity here, or this cast throws before any flow
                // starts.
                iabHelper.launchSubscriptionPurchaseFlow((Activity) context, subscriptionType, REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase info) {
                        // A failed purchase is only logged; neither listener method is called in
                        // that case.
                        if (result.isFailure())
                            Log.e("SubscriptionUtil", "Error purchasing: " + result);
                        else if (info.getSku().equals(subscriptionType)) {

                            if (subscriptionFinishedListener != null)
                                subscriptionFinishedListener.onSubscriptionSuccess(result, info);
                            Log.e("SubscriptionUtil", "Thank you for upgrading to premium!");
                        }
                    }
                }, payload);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                // Reached when another helper operation is still running, the only failure
                // reported through onSubscriptionError.
                if (subscriptionFinishedListener != null)
                    subscriptionFinishedListener.onSubscriptionError();
            }
    }

    /*------------------------Method for fetching sku details of the given items----*/

    public void getSkuDetailsList(ArrayList<String> skuIdsList, final SubscriptionInventoryListener subscriptionInventoryListener) {

        if (iabHelper != null) {

            try {
                // True asks for SKU details; in the helper's signature the second list holds
                // in-app items and the third subscriptions, so these ids are queried as
                // subscriptions.
                iabHelper.queryInventoryAsync(true, null, skuIdsList, new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        if (subscriptionInventoryListener != null)
                            subscriptionInventoryListener.onQueryInventoryFinished(result, inventory);
                    }
                });
            } catch (IabHelper.IabAsyncInProgressException e) {
                // Only logged: the inventory listener is never called when another async operation
                // blocks the query.
                Log.e("SubscriptionUtil", "EXCEPTION:" + e.getMessage());
            }

        }
    }


    /*-------------Interface used for listening to subscription results ---------------*/
    public interface SubscriptionFinishedListener {
        void onSubscriptionSuccess(IabResult result, Purchase info);

        void onSubscriptionError();

    }


    /*-------------for release subscription resources---------------*/
    public void dispose() {
        if (iabHelper != null) {
            try {
                iabHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }

            // Nulled even when dispose threw, so later calls through this instance become no-ops
            // until getIabHelper rebuilds it.
            iabHelper = null;
        }
    }


    /**
     * A helper created here has not had startSetup called on it.
     */
    public IabHelper getIabHelper() {
        if (iabHelper == null)
            iabHelper = new IabHelper(context, base64EncodedPublicKey);
        return iabHelper;
    }


    /*---------------------- ends a pending async operation of the helper-----------------*/
    public void finishAlreadyRunningService() {
        // Clears the helper's in-progress flag so the next async call does not throw
        // IabAsyncInProgressException.
        if (iabHelper != null) iabHelper.flagEndAsync();

    }


    /*------------------------------------listener receiving the result of an inventory query----*/
    public interface SubscriptionInventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);

    }

}

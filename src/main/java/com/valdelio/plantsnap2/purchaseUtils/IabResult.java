/*
 * Pairs a billing response code with a message; any code other than BILLING_RESPONSE_RESULT_OK
 * counts as failure, including the user-cancel code.
 */
package com.valdelio.plantsnap2.purchaseUtils;

/**
 * Result of a billing operation: a response code (IabHelper.BILLING_RESPONSE_RESULT_OK on
 * success) and a message.
 */
public class IabResult {
    private int mResponse;
    private String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isFailure() {
        return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}

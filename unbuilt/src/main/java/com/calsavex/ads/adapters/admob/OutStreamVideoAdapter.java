/*
 * Serves a banner-slot custom event for out-stream video. requestBannerAd saves the context and
 * uses the server parameter as the placement id. If the SDK is initialized, it sets the mediation
 * platform and calls loadAd. loadAd builds a request from the placement and routes its result
 * through OutStreamRequestListener to the load and event listeners. These read this adapter's
 * context and placementId and store the loaded instance in ad. Unlike the interscroller adapter,
 * it never touches the SDK's shared container.
 */
package com.calsavex.ads.adapters.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calsavex.ads.AdPlacement;
import com.calsavex.ads.AdRequest;
import com.calsavex.ads.SdkManager;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.instances.AdInstance;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST;

public class OutStreamVideoAdapter implements CustomEventBanner, MediationAdapter {
    /**
     * Compared by the listeners with each instance's placement id to filter loads and events.
     */
    String placementId;
    /**
     * Set by OutStreamLoadListener when an infeed instance loads.
     */
    AdInstance ad;
    /**
     * Saved so the load listener can build the ad layout and the event listener can reach the
     * activity's content view on close.
     */
    Context context;
    /**
     * Assigned in requestBannerAd; loadAd depends on it being set.
     */
    private SdkManager sdk;

    private void loadAd(final CustomEventBannerListener listener) {
        try {
            AdPlacement placement = sdk.getPlacement(this.placementId);
            if (placement != null) {
                AdRequest request = placement.newAdRequest();
                // The placement is passed along so the load listener can get its container without
                // another lookup.
                request.setAdRequestListener(new OutStreamRequestListener(this, placement, request, listener));
                request.requestAd();
            } else {
                listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
            }
        } catch (DioSdkException e) {
            // Exceptions and a null placement report code 0.
            listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
            Log.e("dio.adapters.outstream", e.getLocalizedMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Passes the placement id to AdRegistry; it is null if requestBannerAd never ran.
        AdRegistry.getInstance().remove(this.placementId);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestBannerAd(final Context context, final CustomEventBannerListener listener, String serverParameter, final AdSize size, MediationAdRequest mediationAdRequest, Bundle extras) {
        this.context = context;
        this.placementId = serverParameter;

        sdk = SdkManager.getInstance();
        if (sdk.isInitialized()) {
            sdk.setMediationPlatform(SdkManager.AdNetwork.ADMOB);
            loadAd(listener);
        } else {
            // An uninitialized SDK fails the request at once with code 1, and no SDK request is
            // made.
            listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        }
    }
}

/*
 * Serves a banner-slot custom event for the interscroller format. requestBannerAd stores the
 * server parameter as the placement id and takes the SdkManager singleton. Only when the SDK is
 * initialized does it set the mediation platform and start a load. loadAd clears the SDK's shared
 * container, builds a request from the placement and hands the result to an
 * InterscrollerRequestListener. That listener chains into load and event listeners, which read
 * this adapter's placementId and write its ad field. bindTo is static and works from SdkManager's
 * container lookup, so it needs no adapter instance.
 */
package com.calsavex.ads.adapters.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.calsavex.ads.AdPlacement;
import com.calsavex.ads.AdRequest;
import com.calsavex.ads.SdkManager;
import com.calsavex.ads.containers.AdContainer;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.instances.AdInstance;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST;

public class InterscrollerAdapter implements CustomEventBanner, MediationAdapter {
    /**
     * Set from the server parameter in requestBannerAd; the chained listeners compare each
     * instance's placement id against it to ignore other placements.
     */
    String placementId;
    /**
     * Written by InterscrollerLoadListener once an instance of the interscroller type arrives;
     * null until then.
     */
    AdInstance ad;
    /**
     * Assigned in requestBannerAd, so loadAd must not run before it.
     */
    private SdkManager sdk;

    public static void bindTo(ViewGroup container, ViewGroup demoContainer, int uniqueInt) {
        try {
            // The first child of container is taken as the view to bind; a child that is not a
            // ViewGroup makes this cast throw, and the catch below prints and swallows it.
            ViewGroup vg = (ViewGroup) container.getChildAt(0);
            // Looks up the container stored under uniqueInt; when none is found, nothing is bound.
            AdContainer cont = SdkManager.getInstance().getContainer(uniqueInt);
            if (cont != null) {
                cont.bind(vg, demoContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAd(final CustomEventBannerListener listener, final Context context) {
        // Clears the SDK-wide container before requesting, so a container from an earlier load is
        // not left in place; InterscrollerLoadListener sets the new one on success.
        sdk.setContainer(null);
        try {
            AdPlacement placement = sdk.getPlacement(this.placementId);
            if (placement != null) {
                AdRequest request = placement.newAdRequest();
                request.setAdRequestListener(new InterscrollerRequestListener(this, context, request, listener));
                request.requestAd();
            } else {
                // An unknown placement id reports code 0, internal error, rather than no fill.
                listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
            }
        } catch (DioSdkException e) {
            listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
            Log.e("dio.adapters.interscrol", e.getLocalizedMessage());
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
        // The server parameter configured for the custom event is used directly as the SDK
        // placement id.
        this.placementId = serverParameter;

        sdk = SdkManager.getInstance();
        // If the SDK is not initialized, the listener gets code 1.
        if (sdk.isInitialized()) {
            sdk.setMediationPlatform(SdkManager.AdNetwork.ADMOB);
            loadAd(listener, context);
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        }
    }
}

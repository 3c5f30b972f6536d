/*
 * Receives the SDK's answer to an outstream request and passes a response on to an
 * OutStreamLoadListener built from this object. The adapter, placement, request and banner
 * listener are kept here because the load and event listeners read them through this object. A
 * no-ads result reports no fill.
 */
package com.calsavex.ads.adapters.admob;

import com.calsavex.ads.AdPlacement;
import com.calsavex.ads.AdRequest;
import com.calsavex.ads.AdResponse;
import com.calsavex.ads.exceptions.AdError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdRequestListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL;

/**
 * Request callback for outstream video, holding what the load listener needs.
 */
class OutStreamRequestListener implements AdRequestListener {
    final OutStreamVideoAdapter adapter;
    /**
     * The load listener casts this to OutStreamAdUnit to get the container for this request's id.
     */
    final AdPlacement placement;
    final AdRequest request;
    final CustomEventBannerListener listener;

    OutStreamRequestListener(OutStreamVideoAdapter adapter, AdPlacement placement, AdRequest request, CustomEventBannerListener listener) {
        this.adapter = adapter;
        this.placement = placement;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onAdReceived(AdResponse adResponse) {

        // Set before loadAd so that the load result reaches the outstream load listener.
        adResponse.setAdLoadListener(new OutStreamLoadListener(this));
        try {
            adResponse.loadAd();
        } catch (DioSdkException e) {
            // Exceptions from loadAd report code 0, and no-ad results report code 3.
            listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void onNoAds(AdError adError) {
        // The AdError detail is dropped.
        listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
    }
}

/*
 * Receives the SDK's answer to an interscroller request and carries the adapter, context, request
 * and AdMob listener that the later listeners read. A response is loaded through a new
 * InterscrollerLoadListener; no ads, or an exception while starting the load, become AdMob
 * failures.
 */
package com.calsavex.ads.adapters.admob;

import android.content.Context;

import com.calsavex.ads.AdRequest;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdRequestListener;
import com.calsavex.ads.AdResponse;
import com.calsavex.ads.exceptions.AdError;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL;

class InterscrollerRequestListener implements AdRequestListener {
    final InterscrollerAdapter adapter;
    final Context context;
    final AdRequest request;
    final CustomEventBannerListener listener;

    InterscrollerRequestListener(InterscrollerAdapter adapter, Context context, AdRequest request, CustomEventBannerListener listener) {
        this.adapter = adapter;
        this.context = context;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onAdReceived(AdResponse adResponse) {
        // The load listener is set before loadAd so no load result can arrive without it.
        adResponse.setAdLoadListener(new InterscrollerLoadListener(this));
        try {
            adResponse.loadAd();
        } catch (DioSdkException e) {
            // An exception thrown while starting the load reports code 0, while a later load error
            // reaches the load listener and becomes no fill.
            listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void onNoAds(AdError adError) {
        // Any no-ads answer, whatever its error, is reported as no fill.
        listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
    }
}

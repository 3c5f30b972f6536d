/*
 * Loads an interstitial through the SDK in three callback stages and sends each outcome to the
 * mediation listener. requestInterstitialAd stores the placement id and the SDK instance, then
 * loadAd looks up the placement and starts a request. A received response gets a load listener
 * before it loads, and a loaded instance is stored in ad and given an event listener. Every
 * callback compares placement ids against the stored one, so the id must be set first, and
 * showInterstitial reads the ad that onLoaded stored.
 */
package com.calsavex.ads.adapters.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calsavex.ads.AdPlacement;
import com.calsavex.ads.AdRequest;
import com.calsavex.ads.AdResponse;
import com.calsavex.ads.SdkManager;
import com.calsavex.ads.exceptions.AdError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdEventListener;
import com.calsavex.ads.listeners.AdLoadListener;
import com.calsavex.ads.listeners.AdRequestListener;
import com.calsavex.ads.instances.AdInstance;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL;

/**
 * Mediation interstitial adapter; showInterstitial can only work after onLoaded has stored the ad.
 */
public class InterstitialAdapter implements CustomEventInterstitial, MediationAdapter {

    /**
     * Server parameter from mediation, read by the lookup, by every placement check and by
     * onDestroy.
     */
    private String placementId;
    /**
     * Cached in requestInterstitialAd and read later by loadAd and showInterstitial.
     */
    private SdkManager sdk;
    /**
     * Written only in onLoaded, so it stays null until an ad loads, and each later load replaces
     * it.
     */
    private AdInstance ad;

    /**
     * No-ad and load-listener failures report code 3, exceptions report code 0; a null placement
     * calls back nothing.
     */
    private void loadAd(final CustomEventInterstitialListener listener) {
        try {
            // This lookup and the request calls below can throw DioSdkException, which the outer
            // catch turns into an internal error.
            final AdPlacement placement = sdk.getPlacement(this.placementId);
            if (placement != null) {
                AdRequest request = placement.newAdRequest();
                // The listener is set before requestAd, so it is in place when the request starts.
                request.setAdRequestListener(new AdRequestListener() {
                    @Override
                    public void onAdReceived(AdResponse adResponse) {
                        adResponse.setAdLoadListener(new AdLoadListener() {
                            @Override
                            public void onFailedToLoad(AdError adError) {
                                // The AdError detail is dropped, so every SDK load failure reaches
                                // mediation as no fill.
                                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                            }

                            @Override
                            public void onLoaded(AdInstance instance) {
                                // The ad is stored before the placement check, so showInterstitial
                                // can use it even if the ids differ.
                                ad = instance;
                                // When the ids differ, no callback is sent and the mediation
                                // request never completes.
                                if (ad.getPlacementId().equals(InterstitialAdapter.this.placementId)) {
                                    listener.onAdLoaded();
                                }
                                // Events are wired up whatever the outcome of the placement check.
                                ad.setEventListener(new AdEventListener() {
                                    @Override
                                    public void onShown(AdInstance instance) {
                                        if (instance.getPlacementId().equals(InterstitialAdapter.this.placementId)) {
                                            listener.onAdOpened();
                                        }
                                    }

                                    @Override
                                    public void onFailedToShow(AdInstance instance) {
                                        if (instance.getPlacementId().equals(InterstitialAdapter.this.placementId)) {
                                            // A show failure after loading is still sent through
                                            // the load-failure callback, with the internal error
                                            // code.
                                            listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
                                        }
                                    }

                                    @Override
                                    public void onClicked(AdInstance instance) {
                                        if (instance.getPlacementId().equals(InterstitialAdapter.this.placementId)) {
                                            listener.onAdClicked();
                                            // Each click also reports leaving the application.
                                            listener.onAdLeftApplication();
                                        }
                                    }

                                    @Override
                                    public void onClosed(AdInstance instance) {
                                        if (instance.getPlacementId().equals(InterstitialAdapter.this.placementId)) {
                                            listener.onAdClosed();
                                        }
                                    }

                                    // Completion is not passed on to mediation.
                                    @Override
                                    public void onAdCompleted(AdInstance instance) {
                                    }
                                });
                            }
                        });

                        try {
                            // loadAd runs only after the load listener is attached, so onLoaded or
                            // onFailedToLoad has a target.
                            adResponse.loadAd();
                        } catch (DioSdkException e) {
                            listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
                        }
                    }

                    @Override
                    public void onNoAds(AdError adError) {
                        // No ads from the SDK maps to no fill, and the AdError detail is dropped.
                        listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    }
                });
                // Starts the request; its result comes back through onAdReceived or onNoAds above.
                request.requestAd();
            } else {
                // A null placement reports the internal error code to the listener.
                listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
            }

        } catch (DioSdkException e) {
            // An exception from the lookup, from newAdRequest or from requestAd ends the load with
            // the internal error code and is logged.
            listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
            Log.e("dio.adapters.inters", e.getLocalizedMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Removes this adapter's placement id from AdRegistry when mediation destroys it.
        AdRegistry.getInstance().remove(this.placementId);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestInterstitialAd(Context context, final CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle extras) {
        // Stored first because the lookup in loadAd and every callback compare against this id.
        this.placementId = serverParameter;

        // Kept in the field so that showInterstitial can later get the SDK context from it.
        sdk = SdkManager.getInstance();
        // If the SDK is not initialized, the listener gets code 1.
        if (sdk.isInitialized()) {
            // The mediation platform is set on the SDK before any request is made.
            sdk.setMediationPlatform(SdkManager.AdNetwork.ADMOB);
            loadAd(listener);
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        }
    }

    /**
     * Shows whichever instance onLoaded last stored.
     */
    @Override
    public void showInterstitial() {
        // Throws if called before a successful load, since ad is still null; the SDK context is
        // used, not the request context.
        this.ad.showAd(sdk.getContext());
    }
}

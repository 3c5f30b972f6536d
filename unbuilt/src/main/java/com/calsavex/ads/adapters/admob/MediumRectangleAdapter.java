/*
 * Loads a medium rectangle through the SDK's request, response and load callbacks, then returns
 * the placement unit's view to the mediation banner listener. requestBannerAd stores the placement
 * id and the SDK, and loadAd starts the request. onLoaded checks the instance type and the
 * placement id before asking the placement unit for a view built for this request's id. An event
 * listener attached to the loaded instance then passes on show, click and close events for the
 * same placement id. Missing ads map to no fill, while exceptions and type or lookup problems map
 * to the internal error code.
 */
package com.calsavex.ads.adapters.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calsavex.ads.AdPlacement;
import com.calsavex.ads.AdRequest;
import com.calsavex.ads.AdResponse;
import com.calsavex.ads.MediumRectangleAdUnit;
import com.calsavex.ads.SdkManager;
import com.calsavex.ads.exceptions.AdError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdEventListener;
import com.calsavex.ads.listeners.AdLoadListener;
import com.calsavex.ads.listeners.AdRequestListener;
import com.calsavex.ads.instances.AdInstance;
import com.calsavex.ads.instances.MediumRectangleAdInstance;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL;

/**
 * Mediation banner adapter that returns the medium rectangle view built by the placement unit.
 */
public class MediumRectangleAdapter implements CustomEventBanner, MediationAdapter {

    /**
     * Server parameter, which the placement checks in every callback compare against.
     */
    private String placementId;
    /**
     * Set in requestBannerAd and read by loadAd and onLoaded, so a load cannot start before that
     * call.
     */
    private SdkManager sdk;
    /**
     * Holds the last instance that passed the type check in onLoaded.
     */
    private AdInstance ad;

    /**
     * Starts a request for the stored placement, and its listener chain reports the result to the
     * given banner listener. It needs sdk and placementId set first, as requestBannerAd does.
     */
    private void loadAd(final CustomEventBannerListener listener) {
        try {
            // The lookup may throw DioSdkException, which the outer catch handles.
            final AdPlacement placement = sdk.getPlacement(this.placementId);
            if (placement != null) {
                // onLoaded below captures request and reads its id to build the view.
                AdRequest request = placement.newAdRequest();
                request.setAdRequestListener(new AdRequestListener() {
                    @Override
                    public void onAdReceived(AdResponse adResponse) {
                        // The load listener is attached before adResponse.loadAd is called further
                        // down.
                        adResponse.setAdLoadListener(new AdLoadListener() {
                            @Override
                            public void onFailedToLoad(AdError adError) {
                                // Every SDK load failure reaches mediation as no fill, and adError
                                // is not inspected.
                                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                            }

                            @Override
                            public void onLoaded(AdInstance instance) {
                                // Instances of other types are reported to the listener as failed
                                // with code 0.
                                if(!(instance instanceof MediumRectangleAdInstance)) {
                                    listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
                                    // Returning here leaves ad unchanged and attaches no event
                                    // listener, so no later events are passed on for this
                                    // instance.
                                    return;
                                }
                                ad = instance;
                                // A mismatched placement id sends no callback at all, unlike the
                                // Interscroller adapter.
                                if (ad.getPlacementId().equals(MediumRectangleAdapter.this.placementId)) {
                                    // Starts as null so that a failed lookup falls through to the
                                    // error branch below.
                                    MediumRectangleAdUnit unit = null;
                                    try {
                                        // A lookup exception is only printed; the null unit that
                                        // follows reports error 0.
                                        unit = (MediumRectangleAdUnit) SdkManager.getInstance().getPlacement(MediumRectangleAdapter.this.placementId);
                                    } catch (DioSdkException e) {
                                        e.printStackTrace();
                                    }
                                    if(unit != null) {
                                        // The view is built with the SDK context and this
                                        // request's id, so it matches the ad that was just loaded.
                                        View view = unit.getView(sdk.getContext(), request.getId());
                                        // The view goes to mediation, which displays it as the
                                        // banner.
                                        listener.onAdLoaded(view);
                                    } else {
                                        listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
                                    }
                                }
                                // Events are attached whatever the placement check gave.
                                ad.setEventListener(new AdEventListener() {
                                    @Override
                                    public void onShown(AdInstance instance) {
                                        if (instance.getPlacementId().equals(MediumRectangleAdapter.this.placementId)) {
                                            // Each event is passed on only when the instance
                                            // carries this adapter's placement id.
                                            listener.onAdOpened();
                                        }
                                    }

                                    @Override
                                    public void onFailedToShow(AdInstance instance) {
                                        if (instance.getPlacementId().equals(MediumRectangleAdapter.this.placementId)) {
                                            // A show failure is sent through the load-failure
                                            // callback, with the internal error code.
                                            listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
                                        }
                                    }

                                    @Override
                                    public void onClicked(AdInstance instance) {
                                        if (instance.getPlacementId().equals(MediumRectangleAdapter.this.placementId)) {
                                            listener.onAdClicked();
                                            // A click is reported both as a click and as leaving
                                            // the application.
                                            listener.onAdLeftApplication();
                                        }
                                    }

                                    @Override
                                    public void onClosed(AdInstance instance) {
                                        if (instance.getPlacementId().equals(MediumRectangleAdapter.this.placementId)) {
                                            listener.onAdClosed();
                                        }
                                    }

                                    // Completion events are not passed on.
                                    @Override
                                    public void onAdCompleted(AdInstance instance) {
                                    }
                                });
                            }
                        });

                        try {
                            // A throw here reports the internal error code, while a missing ad
                            // reports no fill through onFailedToLoad.
                            adResponse.loadAd();
                        } catch (DioSdkException e) {
                            listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
                        }
                    }

                    @Override
                    public void onNoAds(AdError adError) {
                        // No ads for this request maps to no fill.
                        listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    }
                });
                // Starts the request; results come back through onAdReceived or onNoAds.
                request.requestAd();
            } else {
                // A null placement reports the internal error code.
                listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
            }

        } catch (DioSdkException e) {
            // An exception from the lookup or the request ends the load with the internal error
            // code and is logged.
            listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
            Log.e("dio.adapters.mrect", e.getLocalizedMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Drops this placement id from AdRegistry when mediation destroys the adapter.
        AdRegistry.getInstance().remove(this.placementId);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener listener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle extras) {
        // Stored before loading because the lookup and every callback compare with it.
        this.placementId = serverParameter;

        // Cached so that onLoaded can build the view with the SDK context.
        sdk = SdkManager.getInstance();
        // If the SDK is not initialized, the listener gets code 1.
        if (sdk.isInitialized()) {
            // The mediation platform is recorded on the SDK before the request starts.
            sdk.setMediationPlatform(SdkManager.AdNetwork.ADMOB);
            loadAd(listener);
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        }
    }
}

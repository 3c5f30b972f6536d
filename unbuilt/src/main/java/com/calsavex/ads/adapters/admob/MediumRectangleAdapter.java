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

/**
 * Mediation banner adapter that returns the medium rectangle view built by the placement unit.
 */
public class MediumRectangleAdapter implements CustomEventBanner, MediationAdapter {

    private String placement;
    private SdkManager sdk;
    private AdInstance ad;

    private void loadAd(final CustomEventBannerListener listener) {
        try {
            final AdPlacement placement = sdk.getPlacement(this.placement);
            if (placement != null) {
                AdRequest request = placement.newAdRequest();
                request.setAdRequestListener(new AdRequestListener() {
                    @Override
                    public void onAdReceived(AdResponse adResponse) {
                        adResponse.setAdLoadListener(new AdLoadListener() {
                            @Override
                            public void onFailedToLoad(AdError adError) {
                                listener.onAdFailedToLoad(3);
                            }

                            @Override
                            public void onLoaded(AdInstance instance) {
                                // Instances of other types are reported to the listener as failed
                                // with code 0.
                                if(!(instance instanceof MediumRectangleAdInstance)) {
                                    listener.onAdFailedToLoad(0);
                                    return;
                                }
                                ad = instance;
                                // A mismatched placement id sends no callback at all, unlike the
                                // Interscroller adapter.
                                if (ad.getPlacementId().equals(MediumRectangleAdapter.this.placement)) {
                                    MediumRectangleAdUnit unit = null;
                                    try {
                                        // A lookup exception is only printed; the null unit that
                                        // follows reports error 0.
                                        unit = (MediumRectangleAdUnit) SdkManager.getInstance().getPlacement(MediumRectangleAdapter.this.placement);
                                    } catch (DioSdkException e) {
                                        e.printStackTrace();
                                    }
                                    if(unit != null) {
                                        // The view is built with the SDK context and this
                                        // request's id, so it matches the ad that was just loaded.
                                        View view = unit.getView(sdk.getContext(), request.getId());
                                        listener.onAdLoaded(view);
                                    } else {
                                        listener.onAdFailedToLoad(0);
                                    }
                                }
                                // Events are attached whatever the placement check gave.
                                ad.setEventListener(new AdEventListener() {
                                    @Override
                                    public void onShown(AdInstance instance) {
                                        if (instance.getPlacementId().equals(MediumRectangleAdapter.this.placement)) {
                                            listener.onAdOpened();
                                        }
                                    }

                                    @Override
                                    public void onFailedToShow(AdInstance instance) {
                                        if (instance.getPlacementId().equals(MediumRectangleAdapter.this.placement)) {
                                            listener.onAdFailedToLoad(0);
                                        }
                                    }

                                    @Override
                                    public void onClicked(AdInstance instance) {
                                        if (instance.getPlacementId().equals(MediumRectangleAdapter.this.placement)) {
                                            listener.onAdClicked();
                                            // A click is reported both as a click and as leaving
                                            // the application.
                                            listener.onAdLeftApplication();
                                        }
                                    }

                                    @Override
                                    public void onClosed(AdInstance instance) {
                                        if (instance.getPlacementId().equals(MediumRectangleAdapter.this.placement)) {
                                            listener.onAdClosed();
                                        }
                                    }

                                    @Override
                                    public void onAdCompleted(AdInstance instance) {
                                    }
                                });
                            }
                        });

                        try {
                            adResponse.loadAd();
                        } catch (DioSdkException e) {
                            listener.onAdFailedToLoad(0);
                        }
                    }

                    @Override
                    public void onNoAds(AdError adError) {
                        listener.onAdFailedToLoad(3);
                    }
                });
                request.requestAd();
            } else {
                listener.onAdFailedToLoad(0);
            }

        } catch (DioSdkException e) {
            listener.onAdFailedToLoad(0);
            Log.e("dio.adapters.mrect", e.getLocalizedMessage());
        }
    }

    @Override
    public void onDestroy() {
        AdRegistry.getInstance().remove(this.placement);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener listener, String serverParameter, AdSize adSize, MediationAdRequest attrs, Bundle extras) {
        this.placement = serverParameter;

        sdk = SdkManager.getInstance();
        // If the SDK is not initialized, the listener gets code 1.
        if (sdk.isInitialized()) {
            sdk.setMediationPlatform(SdkManager.AdNetwork.ADMOB);
            loadAd(listener);
        } else {
            listener.onAdFailedToLoad(1);
        }
    }
}

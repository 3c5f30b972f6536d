/*
 * Bridges the SDK's ad placements into the Google Mobile Ads rewarded-video mediation interface.
 * initialize stores the mediation listener and reads the placement id, and loadAd then sends a
 * placement request through requestAd. Three nested handlers relay the result: AdRequestHandler
 * handles the request reply, AdLoadHandler handles the load outcome, and AdEventHandler forwards
 * playback events to the mediation listener. Calls must come in order: initialize sets the
 * listener and placement id that loadAd needs, and a successful load sets the ad that showVideo
 * plays.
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
import com.calsavex.ads.p.AdInstance;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL;

public class RewardedVideoAdapter implements CustomEvent, MediationRewardedVideoAdAdapter {
    private SdkManager sdk;
    /**
     * Set only in initialize, so loadAd before initialize has no listener to report to.
     */
    private MediationRewardedVideoAdListener listener;
    /**
     * Taken from the custom-event extras, and left null when the SDK was not ready at initialize.
     */
    String placementId;
    /**
     * Assigned in onLoaded and used by showVideo.
     */
    AdInstance ad;

    class AdRequestHandler implements AdRequestListener {
        final RewardedVideoAdapter adapter;
        final MediationRewardedVideoAdListener listener;

        AdRequestHandler(RewardedVideoAdapter adapter, MediationRewardedVideoAdListener listener) {
            super();
            this.adapter = adapter;
            this.listener = listener;
        }

        @Override
        public void onAdReceived(AdResponse response) {
            // The load listener is attached before show() so that the load outcome of that call
            // reaches AdLoadHandler.
            response.setLoadListener(new AdLoadHandler(this));
            try {
                response.show();
            } catch (DioSdkException exc) {
                // A failure inside show() is reported as an internal error rather than as no fill.
                listener.onAdFailedToLoad(adapter, ERROR_CODE_INTERNAL_ERROR);
            }
        }

        @Override
        public void onNoAds(AdError error) {
            // Every no-ads result maps to no fill, whatever the error carries.
            listener.onAdFailedToLoad(adapter, ERROR_CODE_NO_FILL);
        }

        class AdLoadHandler implements AdLoadListener {
            final AdRequestHandler requestHandler;

            AdLoadHandler(AdRequestHandler requestHandler) {
                this.requestHandler = requestHandler;
            }

            @Override
            public void onFailedToLoad(AdError error) {
                requestHandler.listener.onAdFailedToLoad(requestHandler.adapter, ERROR_CODE_NO_FILL);
            }

            @Override
            public void onLoaded(AdInstance instance) {
                // The instance is stored and given an event listener even when its placement
                // differs, but mediation hears of the load only when the ids match.
                requestHandler.adapter.ad = instance;
                if (instance.getPlacementId().equals(requestHandler.adapter.placementId)) {
                    requestHandler.listener.onAdLoaded(requestHandler.adapter);
                }
                // The event listener is attached after onAdLoaded has been called.
                requestHandler.adapter.ad.setEventListener(new AdEventHandler(this));
            }

            class AdEventHandler implements AdEventListener {
                final AdLoadHandler loadHandler;

                AdEventHandler(AdLoadHandler loadHandler) {
                    this.loadHandler = loadHandler;
                }

                @Override
                public void onAdCompleted(AdInstance instance) {
                    // Unlike the other events, completion is forwarded without a placement check.
                    // The video is reported completed first, then rewarded with an item whose type
                    // is null and amount is 0.
                    loadHandler.requestHandler.listener.onVideoCompleted(loadHandler.requestHandler.adapter);
                    loadHandler.requestHandler.listener.onRewarded(loadHandler.requestHandler.adapter, new RewardItem() {
                        @Override
                        public String getType() {
                            return null;
                        }

                        @Override
                        public int getAmount() {
                            return 0;
                        }
                    });
                }

                @Override
                public void onClicked(AdInstance instance) {
                    if (instance.getPlacementId().equals(loadHandler.requestHandler.adapter.placementId)) {
                        // A single click is reported both as a click and as leaving the
                        // application.
                        loadHandler.requestHandler.listener.onAdClicked(loadHandler.requestHandler.adapter);
                        loadHandler.requestHandler.listener.onAdLeftApplication(loadHandler.requestHandler.adapter);
                    }
                }

                @Override
                public void onClosed(AdInstance instance) {
                    if (instance.getPlacementId().equals(loadHandler.requestHandler.adapter.placementId)) {
                        loadHandler.requestHandler.listener.onAdClosed(loadHandler.requestHandler.adapter);
                    }
                }

                @Override
                public void onFailedToShow(AdInstance instance) {
                    if (instance.getPlacementId().equals(loadHandler.requestHandler.adapter.placementId)) {
                        // A failure to show goes through onAdFailedToLoad with the internal error
                        // code.
                        loadHandler.requestHandler.listener.onAdFailedToLoad(loadHandler.requestHandler.adapter, ERROR_CODE_INTERNAL_ERROR);
                    }
                }

                @Override
                public void onShown(AdInstance instance) {
                    if (instance.getPlacementId().equals(loadHandler.requestHandler.adapter.placementId)) {
                        // The opened callback comes before the video-started callback.
                        loadHandler.requestHandler.listener.onAdOpened(loadHandler.requestHandler.adapter);
                        loadHandler.requestHandler.listener.onVideoStarted(loadHandler.requestHandler.adapter);
                    }
                }
            }
        }
    }

    private void requestAd(MediationRewardedVideoAdListener listener) {
        try {
            // When the SDK has no such placement, nothing is requested and the listener gets
            // code 0.
            AdPlacement placement = this.sdk.getPlacement(placementId);
            if (placement != null) {
                AdRequest adRequest = placement.createRequest();
                // The handler carries this adapter and the given listener, so every later callback
                // in the chain reports against them.
                adRequest.setRequestListener(new AdRequestHandler(this, listener));
                adRequest.send();
            } else {
                listener.onAdFailedToLoad(this, ERROR_CODE_INTERNAL_ERROR);
            }
        } catch (DioSdkException e) {
            listener.onAdFailedToLoad(this, ERROR_CODE_INTERNAL_ERROR);
            // The listener is notified before the message is logged.
            Log.e("dio.adapters.rewVid", e.getLocalizedMessage());
        }
    }

    @Override
    public void initialize(Context context, MediationAdRequest mediationAdRequest, String buildId,
                           MediationRewardedVideoAdListener mediationRewardedVideoAdListener,
                           Bundle mediationCustomEventExtra, Bundle mediationRewardedVideoExtra) {
        // The listener is stored before the readiness check, so loadAd can still report failures
        // after an unsuccessful initialize.
        this.listener = mediationRewardedVideoAdListener;
        this.sdk = SdkManager.getInstance();

        if (!sdk.isReady()) {
            mediationRewardedVideoAdListener.onAdFailedToLoad(this, ERROR_CODE_INVALID_REQUEST);
        } else {
            this.sdk.setNetwork(SdkManager.AdNetwork.ADMOB);
            // The placement id is read from the "parameter" key, but only on the ready branch.
            this.placementId = mediationCustomEventExtra.getString("parameter");
            mediationRewardedVideoAdListener.onInitializationSucceeded(this);
        }
    }

    @Override
    public boolean isInitialized() {
        // Reports true only once a placement id has been set, which happens only after a
        // successful initialize.
        return SdkManager.getInstance() != null && placementId != null;
    }

    @Override
    public void loadAd(MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle networkExtras) {
        // The singleton is fetched again here, so a load uses the SDK's readiness at this moment,
        // not its readiness at initialize.
        this.sdk = SdkManager.getInstance();

        // When the SDK is not ready the listener gets code 1, as in initialize.
        if (sdk.isReady())
            requestAd(listener);
        else
            listener.onAdFailedToLoad(this, ERROR_CODE_INVALID_REQUEST);
    }

    @Override
    public void onDestroy() {
        // Cleanup is handed to AdapterManager under this adapter's placement id.
        AdapterManager.getInstance().destroy(placementId);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void showVideo() {
        // Requires onLoaded to have set ad. The video is shown on whatever activity the SDK
        // reports as current.
        ad.show(sdk.getCurrentActivity());
    }
}

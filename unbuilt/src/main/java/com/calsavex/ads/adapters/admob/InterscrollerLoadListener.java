/*
 * Handles the SDK's load outcome for an interscroller request. On success it checks the instance
 * type and placement, then prepares the container layer. It then gets this request's container
 * from the placement and stores it in SdkManager. Finally it reports a load with a null view, so
 * the visible ad is attached later through InterscrollerAdapter.bindTo. Failures map to AdMob
 * codes: no fill for an SDK load error, internal error otherwise.
 */
package com.calsavex.ads.adapters.admob;

import com.calsavex.ads.ads.supers.InterscrollerAdInterface;
import com.calsavex.ads.InterscrollerAdUnit;
import com.calsavex.ads.SdkManager;
import com.calsavex.ads.containers.AdContainer;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdLoadListener;
import com.calsavex.ads.exceptions.AdError;
import com.calsavex.ads.instances.AdInstance;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL;

class InterscrollerLoadListener implements AdLoadListener {
    final InterscrollerRequestListener requestListener;

    InterscrollerLoadListener(InterscrollerRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void onFailedToLoad(AdError adError) {
        // Every SDK load error becomes no fill, code 3, whatever its details.
        requestListener.listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
    }

    @Override
    public void onLoaded(AdInstance instance) {
        // Instances of any other ad type are dropped and reported as failed with code 0.
        if(!(instance instanceof InterscrollerAdInterface)) {
            requestListener.listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
            return;
        }
        // Stored before the placement check, so the adapter keeps the instance even when it is
        // then rejected.
        requestListener.adapter.ad = instance;
        if (requestListener.adapter.ad.getPlacementId().equals(requestListener.adapter.placementId)) {
            // Called with the request's context before any container is fetched.
            AdContainer.prepare(requestListener.context);

            try {
                // The cast assumes the placement behind this id is an InterscrollerAdUnit.
                InterscrollerAdUnit placement =
                        (InterscrollerAdUnit) SdkManager.getInstance().getPlacement(requestListener.adapter.placementId);
                // The container is keyed by this request's id; the third argument is passed as
                // null.
                AdContainer container = placement.getContainer(requestListener.context, requestListener.request.getId(), null);
                // Fills the SDK-wide slot that InterscrollerAdapter.loadAd cleared before the
                // request.
                SdkManager.getInstance().setContainer(container);

                // AdMob receives a null banner view here.
                requestListener.listener.onAdLoaded(null);
            } catch (DioSdkException e) {
                e.printStackTrace();
                requestListener.listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
            }
        } else {
            requestListener.listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
        }

        // Runs after both the success and the mismatch branch, so display events are wired either
        // way; only the type check above returns early.
        requestListener.adapter.ad.setEventListener(new InterscrollerEventListener(this));
    }
}

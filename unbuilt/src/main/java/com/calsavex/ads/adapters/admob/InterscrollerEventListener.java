/*
 * Forwards SDK display events for the loaded interscroller ad to the AdMob banner listener. It
 * reaches the placement id and the listener through the chain of load listener, request listener
 * and adapter, and each handler acts only when the event's instance carries the adapter's
 * placement id.
 */
package com.calsavex.ads.adapters.admob;

import com.calsavex.ads.listeners.AdEventListener;
import com.calsavex.ads.instances.AdInstance;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;

class InterscrollerEventListener implements AdEventListener {
    final InterscrollerLoadListener loadListener;

    InterscrollerEventListener(InterscrollerLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onShown(AdInstance instance) {
        // Events from instances of other placements are ignored.
        if (instance.getPlacementId().equals(this.loadListener.requestListener.adapter.placementId)) {
            this.loadListener.requestListener.listener.onAdOpened();
        }
    }

    @Override
    public void onFailedToShow(AdInstance instance) {
        if (instance.getPlacementId().equals(this.loadListener.requestListener.adapter.placementId)) {
            // A display failure is reported through the load-failure callback with code 0.
            this.loadListener.requestListener.listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void onClicked(AdInstance instance) {
        if (instance.getPlacementId().equals(this.loadListener.requestListener.adapter.placementId)) {
            this.loadListener.requestListener.listener.onAdClicked();
            // A click is reported as both a click and leaving the application.
            this.loadListener.requestListener.listener.onAdLeftApplication();
        }
    }

    @Override
    public void onClosed(AdInstance instance) {
        if (instance.getPlacementId().equals(this.loadListener.requestListener.adapter.placementId)) {
            this.loadListener.requestListener.listener.onAdClosed();
        }
    }

    /**
     * Completion is not forwarded to the banner listener.
     */
    @Override
    public void onAdCompleted(AdInstance instance) {

    }
}

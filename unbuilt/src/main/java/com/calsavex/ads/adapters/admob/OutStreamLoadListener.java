/*
 * Handles the load outcome of an out-stream request. An infeed instance for the adapter's
 * placement has its container attached into a new RelativeLayout built from the adapter's context.
 * That layout is then handed to AdMob as the banner view. Other placements and SDK load errors
 * become AdMob failures. Any non-infeed instance also fails, and it returns before an event
 * listener is set.
 */
package com.calsavex.ads.adapters.admob;

import android.widget.RelativeLayout;

import com.calsavex.ads.OutStreamAdUnit;
import com.calsavex.ads.ads.supers.InfeedAdInterface;
import com.calsavex.ads.containers.ContainerFactory;
import com.calsavex.ads.exceptions.AdError;
import com.calsavex.ads.listeners.AdLoadListener;
import com.calsavex.ads.instances.AdInstance;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL;

class OutStreamLoadListener implements AdLoadListener {
    final OutStreamRequestListener requestListener;

    OutStreamLoadListener(OutStreamRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void onFailedToLoad(AdError adError) {
        // Every load error is reported as no fill, regardless of its details.
        requestListener.listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
    }

    @Override
    public void onLoaded(AdInstance instance) {
        // Non-infeed instances are dropped and reported as failed with code 0.
        if (!(instance instanceof InfeedAdInterface)) {
            requestListener.listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
            return;
        }
        // Kept on the adapter before the placement check, so even a rejected instance is stored.
        requestListener.adapter.ad = instance;
        if (requestListener.adapter.ad.getPlacementId().equals(requestListener.adapter.placementId)) {
            // The layout is built from the context saved in OutStreamVideoAdapter.requestBannerAd.
            RelativeLayout rl = ContainerFactory.createLayout(requestListener.adapter.context);
            ((OutStreamAdUnit) requestListener.placement).getContainer(requestListener.adapter.context, requestListener.request.getId())
                    .attachTo(rl);

            // Unlike the interscroller path, the ad's view is passed straight to AdMob.
            requestListener.listener.onAdLoaded(rl);
        } else {
            requestListener.listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
        }

        // Attached after either branch of the placement check.
        requestListener.adapter.ad.setEventListener(new OutStreamEventListener(this));

    }
}

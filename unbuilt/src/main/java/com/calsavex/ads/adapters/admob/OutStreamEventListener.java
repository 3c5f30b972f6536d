/*
 * Forwards SDK display events for an out-stream ad to the AdMob banner listener. Each event is
 * matched by the adapter's placement id, reached through the load and request listeners. On close
 * it also detaches the first AdView child found in the activity's content view, scheduling the
 * removal on that view one second later.
 */
package com.calsavex.ads.adapters.admob;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.calsavex.ads.listeners.AdEventListener;
import com.calsavex.ads.instances.AdInstance;
import com.google.android.gms.ads.AdView;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;

class OutStreamEventListener implements AdEventListener {
    final OutStreamLoadListener loadListener;

    OutStreamEventListener(OutStreamLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onShown(AdInstance instance) {
        // Events for other placements are ignored.
        if (instance.getPlacementId().equals(this.loadListener.requestListener.adapter.placementId)) {
            this.loadListener.requestListener.listener.onAdOpened();
        }
    }

    @Override
    public void onFailedToShow(AdInstance instance) {
        if (instance.getPlacementId().equals(this.loadListener.requestListener.adapter.placementId)) {
            // A failure to show is reported as a load failure with code 0.
            this.loadListener.requestListener.listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void onClicked(AdInstance instance) {
        if (instance.getPlacementId().equals(this.loadListener.requestListener.adapter.placementId)) {
            this.loadListener.requestListener.listener.onAdClicked();
            // A click is reported as a click followed by leaving the application.
            this.loadListener.requestListener.listener.onAdLeftApplication();
        }
    }

    @Override
    public void onClosed(AdInstance instance) {
        if (instance.getPlacementId().equals(this.loadListener.requestListener.adapter.placementId)) {
            this.loadListener.requestListener.listener.onAdClosed();
        } else {
            // A close from another placement returns before any view is touched.
            return;
        }

        /* Remove the first AdView from the main content view (android.R.id.content) after a short delay */
        try {
            // The adapter's context is cast to Activity; a non-Activity or null context throws
            // here, and the catch logs and swallows it, leaving the view in place.
            ViewGroup content = ((Activity) loadListener.requestListener.adapter.context).findViewById(android.R.id.content);
            // Scans direct children only; an AdView nested deeper is not found.
            for (int i = 0; i < content.getChildCount(); i++) {
                if (!(content.getChildAt(i) instanceof AdView))
                    continue;

                // The AdView itself is captured now, so the delayed removal cannot hit another view.
                final AdView adView = (AdView) content.getChildAt(i);
                // Posted on the content view, so the removal runs on the UI thread after 1000 ms.
                content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.removeView(adView);
                    }
                }, 1000);

                // Stops after the first AdView, so at most one is removed per close.
                break;
            }
        } catch (Exception e) {
            Log.e("dio.adapters.outstream", "Cannot detach MoPubView from main content view.");
            e.printStackTrace();
        }
    }

    /**
     * Completion is not forwarded to the banner listener.
     */
    @Override
    public void onAdCompleted(AdInstance instance) {

    }
}

/*
 * Stand-in for the Google Mobile Ads rewarded video ad: there is no ad network here, so no ad
 * ever loads. Every loadAd reports onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL) later on the
 * main thread, and isLoaded() stays false.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;

/**
 * A class with a public constructor here, whereas in the SDK this type is an interface obtained
 * only through MobileAds.
 */
public class RewardedVideoAd {
    private Handler handler;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }

    /** No ad plays, so there is nothing to pause. */
    public void pause(Context context) {
    }

    /** No ad plays, so there is nothing to resume. */
    public void resume(Context context) {
    }

    /** Drops a load result that has not been reported yet. */
    public void destroy(Context context) {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}

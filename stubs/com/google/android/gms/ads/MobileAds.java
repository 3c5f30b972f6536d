/*
 * Stand-in for the Google Mobile Ads SDK entry point: there is no ad network here, so every
 * rewarded video ad it hands out never loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private MobileAds() {
    }

    /** Nothing to set up: the stand-in talks to no ad network. */
    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * Gives a new ad on each call, unlike the SDK, which hands out one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}

/*
 * Stand-in for the Google Mobile Ads reward item: the reward handed to onRewarded. No ad plays
 * here, so none is ever handed out.
 */
package com.google.android.gms.ads.reward;

/**
 * Has no getType() or getAmount(), unlike the SDK's interface.
 */
public interface RewardItem {
}

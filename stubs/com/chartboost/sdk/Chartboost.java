/*
 * Stand-in for the Chartboost SDK: it shows no ads, so the lifecycle calls have nothing to do and
 * it never consumes a Back press.
 */
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {

    private Chartboost() {
    }

    /** @return false: no Chartboost view is open, so the Back press is not consumed. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}

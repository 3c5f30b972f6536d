/*
 * Holds two callback types for image preloading, one for success and one for failure. The class
 * has no state.
 */
package com.calsavex.ads.ads.components;

public class ImageHelper {
    /**
     * Callback for an image preload that finished.
     */
    public interface OnPreloadListener {
        void onPreload();
    }

    /**
     * Callback for an image preload that failed.
     */
    public interface OnPreloadErrorListener {
        void onPreloadError();
    }
}

package com.calsavex.ads.ads.components;

/**
 * Callback for an image preload that failed.
 */
public interface ImageHelper$OnPreloadErrorListener {
    void onPreloadError();
}

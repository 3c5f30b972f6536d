package com.calsavex.ads.ads.components;

/**
 * Callback for an image preload that finished.
 */
public interface ImageHelper$OnPreloadListener {
    void onPreload();
}

/*
 * Receives display callbacks, each carrying the ad concerned: shown, clicked, closed, failed to
 * show and completed.
 */
package com.calsavex.ads.listeners;

import com.calsavex.ads.p.a_2;

/**
 * Listener for ad events
 */
public interface AdEventListener {
	public void onShown(a_2 ad);
	public void onClicked(a_2 ad);
	public void onClosed(a_2 ad);
	public void onFailedToShow(a_2 ad);
	public void onAdCompleted(a_2 ad);
}

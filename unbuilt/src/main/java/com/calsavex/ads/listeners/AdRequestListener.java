/*
 * Reports the outcome of a request: a received response, or an error when no ads came back.
 */
package com.calsavex.ads.listeners;

public interface AdRequestListener {
	public void onAdReceived(com.calsavex.ads.a_2 response);
	public void onNoAds(com.calsavex.ads.exceptions.a_2 error);
}

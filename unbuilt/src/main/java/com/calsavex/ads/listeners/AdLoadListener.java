/*
 * Reports the outcome of a load: the loaded ad, or an error object.
 */
package com.calsavex.ads.listeners;

public interface AdLoadListener {
	public void onLoaded(com.calsavex.ads.p.a_2 ad);
	public void onFailedToLoad(com.calsavex.ads.exceptions.a_2 error);
}

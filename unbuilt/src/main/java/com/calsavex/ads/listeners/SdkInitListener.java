/*
 * Signals the end of SDK initialization, either as success or with an error object.
 */
package com.calsavex.ads.listeners;

import com.calsavex.ads.exceptions.a_2;

public interface SdkInitListener {
	public void onInit();
	public void onInitError(a_2 error);
}

/*
 * Declares an infeed ad's view, whose creation may throw, and its width and height.
 */
package com.calsavex.ads.ads.supers;

import android.view.View;

public interface InfeedAdInterface {
	public View getView() throws Exception;
	public int getWidth();
	public int getHeight();
}

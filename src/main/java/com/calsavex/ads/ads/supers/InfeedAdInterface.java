package com.calsavex.ads.ads.supers;

import android.view.View;

import com.calsavex.ads.exceptions.AdViewException;

/**
 * Contract for an in-feed ad; getWidth and getHeight give the ad's size alongside the view
 * returned by getView.
 */
public interface InfeedAdInterface {
	public View getView() throws AdViewException;
	public int getWidth();
	public int getHeight();
}

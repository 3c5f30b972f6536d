/*
 * Declares what an interscroller ad offers its host. Rendering against a Context may throw
 * DioSdkInternalException, and handing out the view may throw AdViewException. The other members
 * cover sticky and reveal modes, a hold period, header and footer layouts with footer locking, a
 * scroll-to-continue label, a progress bar and releasing the dwell.
 */
package com.calsavex.ads.ads.supers;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsavex.ads.ads.components.h;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkInternalException;

public interface InterscrollerAdInterface {
	public void render(Context context) throws DioSdkInternalException;
	public View getView() throws AdViewException;
	public boolean hasBeenRendered();
	public void setSticky(boolean sticky);
	public boolean isSticky();
	public boolean isReveal();
	public int getHoldPeriod();
	public h getViewablityMeasurer();
	public TextView getScrollToContinue();
	public void lockFooter(boolean lock);
	public boolean isFooterLocked();
	public RelativeLayout getHeaderLayout();
	public RelativeLayout getFooterLayout();
	public ProgressBar addProgressBar();
	public void showHeaderAndRemoveFooter();
	public void releaseDwell();
}

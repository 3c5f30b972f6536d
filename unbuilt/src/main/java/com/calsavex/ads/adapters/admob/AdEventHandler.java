/*
 * Forwards display events of a loaded infeed ad to the AdMob banner listener, which it reaches
 * through the load handler and the request handler. Each callback first compares the event's
 * placement ID with the adapter's placement ID and ignores events for any other placement, while
 * completion events are ignored altogether.
 */
package com.calsavex.ads.adapters.admob;

import com.calsavex.ads.units.AdInstance;
import com.calsavex.ads.listeners.AdEventListener;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;

class AdEventHandler implements AdEventListener {
	final AdLoadHandler loadHandler;
	
	AdEventHandler(AdLoadHandler loadHandler) {
		this.loadHandler = loadHandler;
	}
	
	@Override
	public void onShown(AdInstance ad) {
		if(ad.getPlacementId().equals(loadHandler.requestHandler.adapter.placementId)) {
			loadHandler.requestHandler.listener.onAdOpened();
		}
	}
	
	@Override
	public void onFailedToShow(AdInstance ad) {
		if(ad.getPlacementId().equals(loadHandler.requestHandler.adapter.placementId)) {
			loadHandler.requestHandler.listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
		}
	}
	
	@Override
	public void onClosed(AdInstance ad) {
		if(ad.getPlacementId().equals(loadHandler.requestHandler.adapter.placementId)) {
			loadHandler.requestHandler.listener.onAdClosed();
		}
	}
	
	@Override
	public void onAdCompleted(AdInstance ad) {
		
	}
	
	@Override
	public void onClicked(AdInstance ad) {
		// A click is reported to AdMob twice: first as a click, then as leaving the application.
		if(ad.getPlacementId().equals(loadHandler.requestHandler.adapter.placementId)) {
			loadHandler.requestHandler.listener.onAdClicked();
			loadHandler.requestHandler.listener.onAdLeftApplication();
		}
	}
}

/*
 * Receives the result of loading an SDK ad response for the infeed adapter and turns it into AdMob
 * banner callbacks. On success it stores the ad on the adapter, binds the placement's container
 * into a new layout and passes that layout to the listener, while a load failure is reported as no
 * fill.
 */
package com.calsavex.ads.adapters.admob;

import android.widget.RelativeLayout;

import com.calsavex.ads.InfeedPlacement;
import com.calsavex.ads.ads.supers.InfeedAdInterface;
import com.calsavex.ads.containers.InfeedContainer;
import com.calsavex.ads.exceptions.AdError;
import com.calsavex.ads.listeners.AdLoadListener;
import com.calsavex.ads.units.AdInstance;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL;

class AdLoadHandler implements AdLoadListener {
	final AdRequestHandler requestHandler;
	
	AdLoadHandler(AdRequestHandler requestHandler) {
		this.requestHandler = requestHandler;
	}
	
	@Override
	public void onLoaded(AdInstance ad) {
		// Non-infeed ads are dropped and reported as failed with code 0.
		if(!(ad instanceof InfeedAdInterface)) {
			requestHandler.listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
			return;
		}
		
		// The ad is stored before the placement check, so the event listener below is attached to
		// it whichever way the check goes.
		requestHandler.adapter.loadedAd = ad;
		
		if(requestHandler.adapter.loadedAd.getPlacementId().equals(requestHandler.adapter.placementId)) {
			// The placement is cast to InfeedPlacement, and its container for this request's ID is
			// bound into the new wrapper, which becomes the view handed to AdMob.
			RelativeLayout wrapper = InfeedContainer.createLayout(requestHandler.adapter.manager.getContext());
			
			((InfeedPlacement) requestHandler.placement).getContainer(requestHandler.adapter.manager.getContext(), requestHandler.adRequest.getId()).bindTo(wrapper);
			
			requestHandler.listener.onAdLoaded(wrapper);
		} else {
			requestHandler.listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
		}
		
		// This runs on both the match and the mismatch path, so AdEventHandler does its own
		// placement ID filtering.
		requestHandler.adapter.loadedAd.setEventListener(new AdEventHandler(this));
	}
		
	@Override
	public void onFailedToLoad(AdError err) {
		requestHandler.listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
	}
}

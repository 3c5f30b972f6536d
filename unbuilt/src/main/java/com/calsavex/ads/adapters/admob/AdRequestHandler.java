/*
 * Handles the SDK's answer to an infeed ad request for InfeedAdapter, and holds the adapter,
 * placement, request and AdMob listener that the load and event handlers reach through it. An
 * empty answer becomes a no-fill failure, and a received response gets an AdLoadHandler before it
 * is loaded.
 */
package com.calsavex.ads.adapters.admob;

import com.calsavex.ads.AdRequest;
import com.calsavex.ads.AdResponse;
import com.calsavex.ads.AdPlacement;
import com.calsavex.ads.exceptions.AdError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdRequestListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL;

// Error codes passed to AdMob: 0 = internal error, 3 = no fill
class AdRequestHandler implements AdRequestListener {
	final CustomEventBannerListener listener;
	final AdPlacement placement;
	final AdRequest adRequest;
	final InfeedAdapter adapter;
	
	AdRequestHandler(InfeedAdapter adapter, AdPlacement placement, AdRequest adRequest, CustomEventBannerListener listener) {
		this.adapter = adapter;
		this.placement = placement;
		this.adRequest = adRequest;
		this.listener = listener;
	}
	
	@Override
	public void onNoAds(AdError err) {
		listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
	}
	
	@Override
	public void onAdReceived(AdResponse response) {
		// The load listener is set before load() is called, so AdLoadHandler is in place when
		// loading starts.
		response.setAdLoadListener(new AdLoadHandler(this));
		try {
			response.load();
		} catch (DioSdkException e) {
			// A load call that throws is reported as an internal error, not as no fill.
			listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
		}
	}
}

/*
 * Acts as an AdMob custom banner event for infeed ads and hands the work to helper classes.
 * requestBannerAd stores the placement ID and the SDK manager, then loadAd builds an ad request
 * with an AdRequestHandler that holds this adapter, so AdRequestHandler, AdLoadHandler and
 * AdEventHandler use its package-private fields. onDestroy removes the placement ID from the
 * adapter registry.
 */
package com.calsavex.ads.adapters.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calsavex.ads.AdRequest;
import com.calsavex.ads.AdPlacement;
import com.calsavex.ads.SdkManager;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.units.AdInstance;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST;

public class InfeedAdapter implements CustomEventBanner, MediationAdapter {
	/**
	 * Written by AdLoadHandler when an infeed ad loads.
	 */
	AdInstance loadedAd;
	/**
	 * Set from the server parameter, and the handlers compare ad placement IDs against it.
	 */
	String placementId;
	SdkManager manager;
	
	private void loadAd(final CustomEventBannerListener listener) {
		try {
			AdPlacement placement = manager.getPlacement(placementId);
			
			// A null placement is reported to AdMob with code 0.
			if(placement != null) {
				final AdRequest adRequest = placement.newAdRequest();
		
				adRequest.setAdRequestListener(new AdRequestHandler(this, placement, adRequest, listener));
		
				// The handler is attached before the request is sent.
				adRequest.requestAd();
			} else {
				listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
			}
		} catch (DioSdkException e) {
			// A DioSdkException from any step in the try block is reported as an internal error
			// and logged.
			listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
			Log.e("dio.adapters.infeed", e.getLocalizedMessage());
		}
	}
	
	
	@Override
	public void onDestroy() {
		AdapterRegistry.getInstance().remove(placementId);
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void requestBannerAd(Context context, CustomEventBannerListener listener,
			String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
		placementId = serverParameter;
		manager = SdkManager.getInstance();
		
		// Without initialization, no load starts and the listener gets code 1.
		if(manager.isInitialized()) {
			manager.setMediationNetwork(SdkManager.AdNetwork.ADMOB);
			loadAd(listener);
		} else {
			listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
		}
	}
}

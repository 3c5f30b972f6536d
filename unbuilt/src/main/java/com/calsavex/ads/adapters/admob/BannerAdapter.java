/*
 * Acts as an AdMob custom banner event that fetches a banner from the SDK and hands its view to
 * AdMob. requestBannerAd records the placement ID and the SDK manager, and if the SDK is
 * initialized, loadAd sends an ad request whose nested listeners handle the response, its loading
 * and later display events, each mapped to an AdMob listener callback. These callbacks read the
 * shared placementId and loadedAd fields, so requestBannerAd must run first.
 */
package com.calsavex.ads.adapters.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calsavex.ads.AdRequest;
import com.calsavex.ads.AdResponse;
import com.calsavex.ads.SdkManager;
import com.calsavex.ads.AdPlacement;
import com.calsavex.ads.BannerPlacement;
import com.calsavex.ads.exceptions.AdError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdEventListener;
import com.calsavex.ads.listeners.AdLoadListener;
import com.calsavex.ads.listeners.AdRequestListener;
import com.calsavex.ads.units.AdInstance;
import com.calsavex.ads.units.BannerAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL;

public class BannerAdapter implements CustomEventBanner, MediationAdapter {
	/**
	 * Holds the last ad the SDK delivered, and is set only when that ad is a BannerAd.
	 */
	private AdInstance loadedAd;
	/**
	 * Comes from the AdMob server parameter, and every callback compares event placement IDs
	 * against it.
	 */
	private String placementId;
	private SdkManager manager;
	
	// Error codes passed to AdMob: 0 = internal error, 3 = no fill
	private void loadAd(final CustomEventBannerListener listener) {
		try {
			// A null placement is reported as an internal error, and so is a DioSdkException
			// thrown here, which is also logged.
			AdPlacement placement = manager.getPlacement(placementId);
			
			if(placement != null) {
				final AdRequest adRequest = placement.newAdRequest();
		
				// The listener is set before requestAd() is called further down.
				adRequest.setAdRequestListener(new AdRequestListener() {
					
					@Override
					public void onNoAds(AdError err) {
						listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
					}
					
					@Override
					public void onAdReceived(AdResponse response) {
						response.setAdLoadListener(new AdLoadListener() {
							
							@Override
							public void onLoaded(AdInstance ad) {
								// Ads of any other type are reported to AdMob as failed with code 0.
								if(!(ad instanceof BannerAd)) {
									listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
									return;
								}
								
								loadedAd = ad;
								
								// If the IDs differ, nothing is sent to AdMob here, but the event
								// listener is still attached below.
								if(loadedAd.getPlacementId().equals(placementId)) {
									BannerPlacement adBanner;
									
									try {
										// The placement is fetched again from the singleton and
										// cast to BannerPlacement, and a DioSdkException leaves it
										// null, which becomes an internal error.
										adBanner = (BannerPlacement) SdkManager.getInstance().getPlacement(placementId);
									} catch (DioSdkException e1) {
										adBanner = null;
										e1.printStackTrace();
									}
									
									if(adBanner != null) {
										// The view for this request's ID is what AdMob displays.
										View content = adBanner.getView(manager.getContext(), adRequest.getId());
										listener.onAdLoaded(content);
									} else {
										listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
									}
		
								}
								
								// Display events are mapped as in the infeed AdEventHandler: shown
								// becomes opened, closed becomes closed, a click becomes a click
								// plus leaving the application, and a show failure becomes a load
								// failure.
								loadedAd.setEventListener(new AdEventListener() {
									@Override
									public void onShown(AdInstance ad) {
										if(ad.getPlacementId().equals(placementId)) {
											listener.onAdOpened();
										}
									}
									
									@Override
									public void onFailedToShow(AdInstance ad) {
										if(ad.getPlacementId().equals(placementId)) {
											listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
										}
									}
									
									@Override
									public void onClosed(AdInstance ad) {
										if(ad.getPlacementId().equals(placementId)) {
											listener.onAdClosed();
										}
									}
									
									@Override
									public void onAdCompleted(AdInstance ad) {
										
									}
									
									@Override
									public void onClicked(AdInstance ad) {
										if(ad.getPlacementId().equals(placementId)) {
											listener.onAdClicked();
											listener.onAdLeftApplication();
										}
									}
								});
							}
								
							@Override
							public void onFailedToLoad(AdError err) {
								listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
							}
						});
		
						try {
							// A load() call that throws is reported as an internal error, while a
							// load failure reported to the listener above becomes no fill.
							response.load();
						} catch (DioSdkException e) {
							listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
						}
					}
				});
		
				adRequest.requestAd();
			} else {
				listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
			}
		} catch (DioSdkException e) {
			listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
			Log.e("dio.adapters.banner", e.getLocalizedMessage());
		}
	}
	
	
	@Override
	public void onDestroy() {
		// Only the registry entry for this placement ID is removed.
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
		
		// If the SDK is not initialized, nothing is requested and AdMob gets code 1.
		if(manager.isInitialized()) {
			// The manager records AdMob as the mediation network before any loading starts.
			manager.setMediationNetwork(SdkManager.AdNetwork.ADMOB);
			loadAd(listener);
		} else {
			listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
		}
	}
}

/*
 * Singleton that requests Facebook native ads, stores each loaded ad in TaskAdCache and hands it
 * to a caller's listener. Each load call replaces the shared nativeAd, placementId and extra
 * fields, so the fields only reflect the latest request. Failures are only logged; neither
 * listener hears about an error.
 */
package com.elvaro.giftbox.ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.elvaro.giftbox.task.manager.TaskAdCache;

public class FacebookAdLoader {
	private static FacebookAdLoader instance;
	private String placementId;
	private String extra;
	private NativeAd nativeAd;
	private Context context;


	private FacebookAdLoader(Context context) {
		this.context = context;
	}

	/**
	 * Not synchronized; the context passed on the first call is the one used by every later call.
	 */
	public static FacebookAdLoader getInstance(Context context) {
		if (instance == null) {
			instance = new FacebookAdLoader(context);
		}
		return instance;
	}


	public interface NativeAdCallback{
		public void onAdLoaded(NativeAd nativeAd);
	}
	public void loadAd(final NativeAdCallback callback, final String placement, String extra) {
		this.placementId = placement;
		this.extra = extra;
		String placementId="YOUR_FACEBOOK_PLACEMENT_ID";
		this.placementId=placementId;
		this.extra = extra;
		nativeAd = new NativeAd(this.context,placementId);
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				Log.i("AdLoader", "onError: load facebook id error");
			}
			@Override
			public void onAdLoaded(Ad ad) {
				NativeAd loadedAd = (NativeAd) ad;
				Log.i("AdLocker", "onAdLoaded: ad1="+loadedAd);
				if (loadedAd != null) {

					// The cache key is the placement argument of this call, captured through the
					// final parameter.
					TaskAdCache.getInstance(context).putAd(loadedAd, placement);
					callback.onAdLoaded(loadedAd);
				}
			}
			@Override
			public void onAdClicked(Ad ad) {
			}
			@Override
			public void onLoggingImpression(Ad ad) {
			}});
		Log.i("AdLoader", "1");
		nativeAd.loadAd();
	}



	public interface AdLoadedListener{
		void onAdLoaded(Ad ad);
	}


	public void loadAdForLocker(final AdLoadedListener adLoadedListener, String placement, String extra) {
		Log.i("AdLocker", "loadFacebookByLocker: load_Ad");
		String placementId="YOUR_FACEBOOK_PLACEMENT_ID";
		this.placementId = placementId;
		this.extra = extra;
		nativeAd = new NativeAd(context,placementId);
		Log.i("AdLocker", "loadFacebookByLocker: nativead="+nativeAd);
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				// Logs the SDK error code and message; adLoadedListener is not called.
				Log.i("AdLoader", "errcode="+error.getErrorCode()+",msg="+error.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				NativeAd loadedAd = (NativeAd)ad;
				Log.i("AdLocker", "onAdLoaded: ad1="+loadedAd);
				if (ad != null) {
					// Reads the shared placementId field when the ad arrives, so the cache key is
					// whatever the most recent load call set.
					TaskAdCache.getInstance(context).putAd(loadedAd, FacebookAdLoader.this.placementId);
					adLoadedListener.onAdLoaded(loadedAd);
				}
			}
			@Override
			public void onAdClicked(Ad ad) {
			}
			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		Log.i("AdLoader", "2");
		nativeAd.loadAd();
	}

}

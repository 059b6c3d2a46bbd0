/*
 * Runnable that downloads a native ad's icon and cover bitmaps and reports to an AdLoadCallback in
 * two messages, one second apart. It is run on a plain new Thread, so both callbacks arrive off
 * the main thread.
 */
package com.elvaro.giftbox.ad;

import android.graphics.Bitmap;
import android.os.Message;

import com.facebook.ads.NativeAd;
import com.elvaro.giftbox.utils.DensityUtils;
import com.elvaro.giftbox.utils.Logger;

public class AdImageLoader implements Runnable {
	private NativeAd nativeAd;
	private AdLoadCallback callback;

	public AdImageLoader(NativeAd nativeAd, AdLoadCallback callback) {
		this.nativeAd = nativeAd;
		this.callback = callback;
	}

	@Override
	public void run() {
		// first message reports that loading has started
		Message msg = Message.obtain();
		msg.what = 4097;
		msg.arg1 = 1;
		String backgroundUrl = nativeAd.getAdCoverImage().getUrl();
		Logger.debug("fb_ad","backgroundUrl = "+backgroundUrl);
		// Both downloads finish before the first message is sent, so the first callback waits for
		// them but is still given null bitmaps.
		Bitmap icon = DensityUtils.downloadBitmap(nativeAd.getAdIcon().getUrl());
		Bitmap background = DensityUtils.downloadBitmap(backgroundUrl);
		if (callback != null) {
			callback.onImagesLoaded(msg, null, null);
		}
		// An interrupt only ends the pause early; the second message is still sent.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// second message carries the loaded ad and its images
		msg = Message.obtain();
		msg.what = 4099;
		msg.obj = nativeAd;
		if (callback != null) {
			callback.onImagesLoaded(msg, icon, background);
		}
	}

}

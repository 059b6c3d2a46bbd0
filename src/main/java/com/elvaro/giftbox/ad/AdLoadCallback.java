/*
 * Callback for AdImageLoader's status messages, given null bitmaps on the first call and the
 * downloaded icon and cover on the second.
 */
package com.elvaro.giftbox.ad;

import android.graphics.Bitmap;
import android.os.Message;

public interface AdLoadCallback {
	public void onImagesLoaded(Message msg, Bitmap icon, Bitmap background);
}

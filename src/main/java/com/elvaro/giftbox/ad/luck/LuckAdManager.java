package com.elvaro.giftbox.ad.luck;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.elvaro.giftbox.ad.AdLoadCallback;
import com.elvaro.giftbox.ad.FacebookAdManager;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.facebook.ads.NativeAd;

/**
 * The lucky gift of the main screen: a tap loads a Facebook native ad with its images and opens it
 * in a dialog over the screen.
 */
public class LuckAdManager {
    private static final String PLACEMENT = "luck";
    private static final String CATEGORY = "gift";

    private LuckAdManager() {
    }

    public static void launch(final Activity activity) {
        FacebookAdManager.getInstance(activity).loadAd(PLACEMENT, CATEGORY, new AdLoadCallback() {
            @Override
            public void onImagesLoaded(Message msg, Bitmap icon, Bitmap background) {
                // 4099 carries the loaded ad; the callback runs on the loader's thread
                if (msg.what != 4099) {
                    return;
                }
                final NativeAd nativeAd = (NativeAd) msg.obj;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View adView = FacebookAdManager.getInstance(activity).createAdView(activity, PLACEMENT, CATEGORY, nativeAd, 0);
                        Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(adView);
                        dialog.show();
                    }
                });
            }
        });
    }
}

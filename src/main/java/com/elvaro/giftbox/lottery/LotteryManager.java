package com.elvaro.giftbox.lottery;

import com.facebook.ads.NativeAd;
import com.elvaro.giftbox.task.NativeAdManager;

/**
 * Holds the native ad loaded after a win on the lucky wheel, in the one place the result screen
 * (TagResultActivity, through NativeAdManager) reads it from.
 */
public class LotteryManager {

    private static LotteryManager instance;

    public static LotteryManager getInstance() {
        if (instance == null) {
            instance = new LotteryManager();
        }
        return instance;
    }

    public void setAd(NativeAd ad) {
        NativeAdManager.getInstance().setNativeAd(ad);
    }

    public void clear() {
        NativeAdManager.getInstance().setNativeAd(null);
    }
}

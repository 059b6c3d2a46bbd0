/*
 * Lazily created singleton holding one Facebook NativeAd in a static field, so every caller gets
 * whatever ad the last setter stored, or null before any.
 */
package com.elvaro.giftbox.task;

import com.facebook.ads.NativeAd;

/**
 * 管理Facebook Native Ad单例
 */

public class NativeAdManager {

    private static NativeAdManager instance;
    private static NativeAd nativeAd;
    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        NativeAdManager.nativeAd = nativeAd;
    }
}

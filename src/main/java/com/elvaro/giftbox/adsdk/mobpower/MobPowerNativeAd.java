/*
 * Loads one MobPower native ad, keeps the first result and draws it into the ViewAd container.
 * loadAd releases any earlier loader before making a new one, and onAdLoaded stores adData and
 * reports 1001. showAd then builds the layout, registers it with the loader and reports 1002 with
 * the wrapper view. Clicks report 1003; load errors, empty results and shows with no data or no
 * container report 1005 with INTERNAL_ERROR. destroy releases the loader and the most recently
 * built layout.
 */
package com.elvaro.giftbox.adsdk.mobpower;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.adsdk.common.AdErrorCode;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.CommonNativeAdLayout;
import com.elvaro.giftbox.adsdk.common.ViewAd;
import com.elvaro.giftbox.common.LayoutParamsCache;
import com.elvaro.giftbox.utils.Logger;

import java.util.List;

/**
 * Native ad from the MobPower SDK. The layout is kept in a field so destroy() can destroy it later.
 */
public class MobPowerNativeAd extends ViewAd implements com.mobpower.NativeAdListener {

    private static final String TAG = MobPowerNativeAd.class.getSimpleName();
    /**
     * Replaced on each loadAd after the old loader is released. showAd needs it to be non-null.
     */
    private com.mobpower.nativeads.NativeAdLoader nativeAd;
    /**
     * First item of the latest non-empty result. Errors, empty lists and new loads leave it
     * unchanged, so an older ad can still be shown.
     */
    private com.mobpower.NativeAdData adData;

    /**
     * Set by each showAd. Only the latest layout is reached by destroy.
     */
    private CommonNativeAdLayout adLayout;

    public MobPowerNativeAd(String placementId, AdEventListener listener) {
        super(placementId, AdType.MOBPOWER_NATIVE_AD, listener);
    }

    @Override
    public boolean handleEvent(int what, AdParams args, AdParams result) {
        return false;
    }

    @Override
    public void loadAd(Activity activity) {
        // Each call builds a new SDK object; an earlier one is released first, as destroy() does.
        // load() starts the request.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        nativeAd = new com.mobpower.nativeads.NativeAdLoader(activity, placementId, 1);
        nativeAd.setListener(this);
        nativeAd.load();
    }

    @Override
    public void showAd(Activity activity) {
        // Without a loaded ad or a loader, the show fails at once with 1005, before any view is
        // built.
        if (adData == null || nativeAd == null) {
            notifyListener(1005, AdParams.of(5001, AdErrorCode.INTERNAL_ERROR));
            return;
        }
        FrameLayout parent = new FrameLayout(activity);
        adLayout = new CommonNativeAdLayout(activity);
        // A null or empty call-to-action falls back to the install string.
        adLayout.loadIcon(adData.getIconUrl()).setTitle(adData.getTitle()).setDescription(adData.getDescription())
                .setActionText(TextUtils.isEmpty(adData.getCallToAction()) ? activity.getResources().getString(R.string.install) : adData.getCallToAction());
        // The layout sits centred at full width and wrapped height inside a FrameLayout. The
        // wrapper fills the container and is sent with the 1002 event under key 104.
        parent.addView(adLayout, LayoutParamsCache.frameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (container != null) {
            // Clearing first leaves this ad's wrapper as the container's only child.
            container.removeAllViews();
            container.addView(parent, LayoutParamsCache.matchMatchParams);
            // Registration happens only after the layout is in the container. It uses the same
            // adLayout that destroy() destroys.
            nativeAd.registerView(adData, adLayout);
            container.setVisibility(View.VISIBLE);
            notifyListener(1002, AdParams.of(104, parent));
        } else {
            // With no container, the layout is built but never attached or registered with the
            // loader.
            Logger.error(TAG, "show error: ad container is null!");
            notifyListener(1005, AdParams.of(5001, AdErrorCode.INTERNAL_ERROR));
        }
    }

    @Override
    public void destroy() {
        // Releases the SDK object with unregisterView() and then destroy(). adLayout is destroyed,
        // but both fields keep their references.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        if (adLayout != null) {
            adLayout.destroy();
        }
    }

    @Override
    public void onLoadError(com.mobpower.AdError error) {
        // The SDK error is only logged; its code is not mapped, unlike in MobPowerVideo.
        Logger.error(TAG, "adError: " + error.getMessage());
        notifyListener(1005, AdParams.of(5001, AdErrorCode.INTERNAL_ERROR));
    }

    @Override
    public void onAdfilled() {
    }

    @Override
    public void onAdLoaded(List<com.mobpower.NativeAdData> list) {
        Logger.info(TAG, "onAdLoaded");
        // Only the first ad in the list is kept. A null or empty list reports 1005, the same as a
        // load error.
        if (list != null && !list.isEmpty()) {
            adData = list.get(0);
            notifyListener(1001, null);
        } else {
            notifyListener(1005, AdParams.of(5001, AdErrorCode.INTERNAL_ERROR));
        }
    }

    @Override
    public void onAdClicked(com.mobpower.NativeAdData ad) {
        Logger.info(TAG, "onAdClicked");
        notifyListener(1003, null);
    }

    @Override
    public void onAdClickStart(com.mobpower.NativeAdData ad) {

    }

    @Override
    public void onAdClickEnd(com.mobpower.NativeAdData ad) {

    }
}

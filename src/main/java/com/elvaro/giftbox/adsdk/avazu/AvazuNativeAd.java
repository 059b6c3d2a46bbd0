/*
 * Loads one Avazu native ad, keeps the first result and later draws it into the container that
 * ViewAd supplies. loadAd starts the request, and onAdLoaded stores adData and reports 1001.
 * showAd must come after that, since it needs both nativeAd and adData. A shown ad reports 1002
 * with the wrapper view and a click reports 1003. Every failure path reports 1005 with
 * INTERNAL_ERROR under 5001.
 */
package com.elvaro.giftbox.adsdk.avazu;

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

import nativesdk.ad.common.adapter.NativeAdData;
import nativesdk.ad.common.adapter.NativeAdListener;

/**
 * Native ad from the Avazu SDK. It also receives that SDK's callbacks through NativeAdListener,
 * which are the overrides below.
 */
public class AvazuNativeAd extends ViewAd implements NativeAdListener {
    private static final String TAG = AvazuNativeAd.class.getSimpleName();

    /**
     * Null until the first loadAd, then replaced by each load.
     */
    private nativesdk.ad.nt.NativeAd nativeAd;

    /**
     * First item of the latest non-empty result. Errors, empty lists and new loads leave it
     * unchanged, so showAd can still draw an older ad.
     */
    private NativeAdData adData;

    public AvazuNativeAd(String placementId, AdEventListener listener) {
        super(placementId, AdType.AVAZU_NATIVE_AD, listener);
    }

    @Override
    public boolean handleEvent(int what, AdParams args, AdParams result) {
        return false;
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
        // Only the container's views are removed; adData and nativeAd keep their references.
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public void loadAd(Activity activity) {
        // Each call builds a new SDK object and replaces the earlier one. The request goes to
        // onAdLoaded on success or to onError on error.
        nativeAd = new nativesdk.ad.nt.NativeAd(activity, placementId);
        nativeAd.setListener(this);
        nativeAd.loadAd(1);
    }

    @Override
    public void showAd(Activity activity) {
        if (nativeAd != null && adData != null) {
            FrameLayout parent = new FrameLayout(activity);
            CommonNativeAdLayout adLayout = new CommonNativeAdLayout(activity);
            // The call-to-action falls back to the install string when the SDK gives null or empty
            // text, since TextUtils.isEmpty treats both alike.
            adLayout.loadIcon(adData.getIconUrl()).setTitle(adData.getTitle()).setDescription(adData.getDescription())
                    .setActionText(TextUtils.isEmpty(adData.getCallToAction()) ? activity.getResources().getString(R.string.install) : adData.getCallToAction());
            // The layout is centred in a FrameLayout at full width and wrapped height. That
            // wrapper is what fills the container and what the listener receives under key 104.
            parent.addView(adLayout, LayoutParamsCache.frameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (container != null) {
                container.removeAllViews();
                container.addView(parent, LayoutParamsCache.matchMatchParams);
                // Registration uses the inner adLayout, not the wrapper, and happens only once the
                // layout is attached.
                adData.registerViewForInteraction(adLayout);
                container.setVisibility(View.VISIBLE);
                notifyListener(1002, AdParams.of(104, parent));
            } else {
                // A missing container reports the same 1005 event as a show with no loaded ad, and
                // the built views are dropped.
                Logger.error(TAG, "show error: ad container is null!");
                notifyListener(1005, AdParams.of(5001, AdErrorCode.INTERNAL_ERROR));
            }
        } else {
            notifyListener(1005, AdParams.of(5001, AdErrorCode.INTERNAL_ERROR));
        }
    }

    @Override
    public void onAdLoaded(List<NativeAdData> list) {
        Logger.info(TAG, "onAdLoaded");
        // A null or empty list is handled like an error. Only the first entry is used, even if the
        // SDK returns more.
        if (list != null && !list.isEmpty()) {
            adData = list.get(0);
            notifyListener(1001, null);
        } else {
            notifyListener(1005, AdParams.of(5001, AdErrorCode.INTERNAL_ERROR));
        }
    }

    @Override
    public void onError(String errorMsg) {
        // The SDK message is only logged; the listener gets INTERNAL_ERROR whatever the message
        // says.
        Logger.error(TAG, "onError: " + errorMsg);
        notifyListener(1005, AdParams.of(5001, AdErrorCode.INTERNAL_ERROR));
    }

    @Override
    public void b() {

    }

    @Override
    public void onAdClicked(NativeAdData ad) {
        notifyListener(1003, null);
    }
}

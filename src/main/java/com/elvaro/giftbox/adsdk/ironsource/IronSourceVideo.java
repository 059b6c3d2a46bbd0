/*
 * Shows an IronSource rewarded video and maps its callbacks to listener events: 1002 on open, 1006
 * on close and 1005 with REQUEST_ERROR when showing fails. As with the offer wall, load success
 * comes from the one-second timer in IronSourceAdBase. Availability changes are ignored, so showAd
 * does not check whether a video is ready.
 */
package com.elvaro.giftbox.adsdk.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.elvaro.giftbox.adsdk.common.AdErrorCode;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.utils.Logger;

public class IronSourceVideo extends IronSourceAdBase implements RewardedVideoListener {
    private static final String TAG = IronSourceVideo.class.getSimpleName();

    public IronSourceVideo(String placementId, AdEventListener listener) {
        super(placementId, AdType.IRONSOURCE_VIDEO, listener);
        // Registered through the static IronSource setter, like the offer wall listener.
        IronSource.setRewardedVideoListener(this);
    }

    @Override
    public void showAd(Activity activity) {
        // slot is set as the dynamic user ID right before each show.
        IronSource.setDynamicUserId(slot);
        IronSource.showRewardedVideo(placementId);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {

    }

    @Override
    public void onRewardedVideoAdOpened() {
        notifyListener(1002, null);
    }

    /**
     * Callbacks that carry a Placement are ignored and send no event.
     */
    @Override
    public void onRewardedVideoAdRewarded(Placement info) {
    }

    @Override
    public void onRewardedVideoAdClicked(Placement info) {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        notifyListener(1006, null);
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        Logger.error(TAG, "onRewardedVideoAdShowFailed: " + error.getErrorMessage());
        notifyListener(1005, AdParams.of(5001, AdErrorCode.REQUEST_ERROR));
    }
}

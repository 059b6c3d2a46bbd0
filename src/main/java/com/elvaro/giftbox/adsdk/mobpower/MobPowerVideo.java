/*
 * Loads and shows a MobPower rewarded video and turns its callbacks into listener events. loadAd
 * creates a fresh RewardVideo each time and must run before showAd. Load success reports 1001, and
 * start reports 1002 and then 1011. Completion reports 1012 and close reports 1006. Errors report
 * 1005 with a code mapped from the SDK error.
 */
package com.elvaro.giftbox.adsdk.mobpower;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdErrorCode;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.utils.Logger;

/**
 * Rewarded video from MobPower. Its callbacks arrive through RewardVideoListener, as the
 * overrides below.
 */
public class MobPowerVideo extends AbstractAd implements com.mobpower.video.RewardVideoListener {
    private static final String TAG = MobPowerVideo.class.getSimpleName();

    /**
     * Null until the first loadAd, then replaced by each load.
     */
    private com.mobpower.video.RewardVideo videoAd;

    public MobPowerVideo(String placementId, AdEventListener listener) {
        super(placementId, AdType.MOBPOWER_VIDEO, listener);
    }

    @Override
    public boolean handleEvent(int what, AdParams args, AdParams result) {
        return false;
    }

    @Override
    public void loadAd(Activity activity) {
        videoAd = new com.mobpower.video.RewardVideo(activity, placementId);
        // slot is set before the listener is attached and before load() starts the load.
        videoAd.setUserId(slot);
        videoAd.setListener(this);
        videoAd.load();
    }

    @Override
    public void showAd(Activity activity) {
        // Shows only when the SDK object exists and isReady() returns true. Otherwise the caller
        // gets NO_FILL.
        if (videoAd != null && videoAd.isReady()) {
            videoAd.show();
        } else {
            notifyListener(1005, AdParams.of(5001, AdErrorCode.NO_FILL));
        }
    }

    @Override
    public void onAdLoaded() {
        Logger.info(TAG, "onAdLoaded");
        notifyListener(1001, null);
    }

    @Override
    public void onVideoStart() {
        // 1002 is sent before 1011, so listeners see the show event first.
        notifyListener(1002, null);
        notifyListener(1011, null);
    }

    @Override
    public void onVideoComplete() {
        notifyListener(1012, null);
    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }

    @Override
    public void onAdError(com.mobpower.AdError error) {
        // Defaults to INTERNAL_ERROR, and only the codes below change it. Code 302 gives
        // NETWORK_ERROR and 305 gives NO_FILL, while 3 or an unlisted code such as 500 stays
        // INTERNAL_ERROR.
        AdErrorCode code = AdErrorCode.INTERNAL_ERROR;
        switch (error.getCode()) {
            case 301:
            case 302:
            case 1:
                code = AdErrorCode.NETWORK_ERROR;
                break;
            case 305:
                code = AdErrorCode.NO_FILL;
                break;
            case 2:
            case 3:
            case 999:
            default:
                break;
        }
        // Code and message are joined with no separator, so code 305 with message "no ad" logs
        // 305no ad.
        Logger.error(TAG, error.getCode() + error.getMessage());
        notifyListener(1005, AdParams.of(5001, code));
    }

    @Override
    public void h() {

    }

    @Override
    public void onMuteChanged(boolean muted) {

    }

    @Override
    public void onAdClosed(com.mobpower.video.RewardInfo info) {
        // info is not read; only the close is reported.
        notifyListener(1006, null);
    }
}

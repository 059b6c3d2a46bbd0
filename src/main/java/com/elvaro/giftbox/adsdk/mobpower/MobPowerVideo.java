package com.elvaro.giftbox.adsdk.mobpower;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdError2;
import com.elvaro.giftbox.adsdk.common.AdListener2;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.utils.Logger;

/**
 * Rewarded video from MobPower. Its callbacks arrive through interface c, as the one-letter
 * overrides below.
 */
public class MobPowerVideo extends AbstractAd implements com.mobpower.video.b.c {
    private static final String TAG = MobPowerVideo.class.getSimpleName();

    private com.mobpower.video.b.a_2 videoAd;

    public MobPowerVideo(String placementId, AdListener2 listener) {
        super(placementId, AdType.MOBPOWER_VIDEO, listener);
    }

    @Override
    public boolean handleEvent(int what, AdParams args, AdParams result) {
        return false;
    }

    @Override
    public void onShow(Activity activity) {
        videoAd = new com.mobpower.video.b.a_2(activity, placementId);
        // slot is set before the listener is attached and before a() starts the load.
        videoAd.a(slot);
        videoAd.a(this);
        videoAd.a();
    }

    @Override
    public void onHide(Activity activity) {
        // Shows only when the SDK object exists and b() returns true. Otherwise the caller gets
        // NO_FILL.
        if (videoAd != null && videoAd.b()) {
            videoAd.c();
        } else {
            notifyListener(1005, AdParams.of(5001, AdError2.NO_FILL));
        }
    }

    @Override
    public void b() {
        Logger.info(TAG, "onAdLoaded");
        notifyListener(1001, null);
    }

    @Override
    public void c() {
        // In this callback 1002 is always sent first, followed by 1011.
        notifyListener(1002, null);
        notifyListener(1011, null);
    }

    @Override
    public void d() {
        notifyListener(1012, null);
    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }

    @Override
    public void a(com.mobpower.a.b_2 error) {
        AdError2 code = AdError2.INTERNAL_ERROR;
        // SDK codes 301, 302 and 1 become NETWORK_ERROR, and 305 becomes NO_FILL. Codes 2, 3, 999
        // and any others stay INTERNAL_ERROR; for example, 302 sends 1005 with NETWORK_ERROR.
        switch (error.a()) {
            case 301:
            case 302:
            case 1:
                code = AdError2.NETWORK_ERROR;
                break;
            case 305:
                code = AdError2.NO_FILL;
                break;
            case 2:
            case 3:
            case 999:
            default:
                break;
        }
        Logger.error(TAG, error.a() + error.b());
        notifyListener(1005, AdParams.of(5001, code));
    }

    @Override
    public void h() {

    }

    @Override
    public void a(boolean muted) {

    }

    @Override
    public void a(com.mobpower.video.b.d info) {
        // The info object is ignored and only 1006 is sent.
        notifyListener(1006, null);
    }
}

package com.elvaro.giftbox.adsdk.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.d.k;
import com.ironsource.mediationsdk.e.q;
import com.ironsource.mediationsdk.i;
import com.elvaro.giftbox.adsdk.common.AdError2;
import com.elvaro.giftbox.adsdk.common.AdListener2;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.utils.Logger;

public class IronSourceVideo extends IronSourceAdBase implements q {
    private static final String TAG = IronSourceVideo.class.getSimpleName();

    public IronSourceVideo(String placementId, AdListener2 listener) {
        super(placementId, AdType.IRONSOURCE_VIDEO, listener);
        // Registers this instance as the rewarded-video listener when it is constructed.
        i.a(this);
    }

    @Override
    public void onHide(Activity activity) {
        // Uses the same order as the offer wall: slot first, then the placement.
        i.b(slot);
        i.c(placementId);
    }

    @Override
    public void b(boolean available) {

    }

    @Override
    public void c() {
        notifyListener(1002, null);
    }

    /**
     * Callbacks that carry k are ignored and send no event.
     */
    @Override
    public void a(k info) {
    }

    @Override
    public void b(k info) {
    }

    @Override
    public void d() {
        notifyListener(1006, null);
    }

    @Override
    public void d(com.ironsource.mediationsdk.c.b_2 error) {
        // Every show failure becomes REQUEST_ERROR, and only the message is logged.
        Logger.error(TAG, "onRewardedVideoAdShowFailed: " + error.b());
        notifyListener(1005, AdParams.of(5001, AdError2.REQUEST_ERROR));
    }
}

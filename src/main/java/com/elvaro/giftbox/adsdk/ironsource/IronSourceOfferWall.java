package com.elvaro.giftbox.adsdk.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.e.m;
import com.ironsource.mediationsdk.i;
import com.elvaro.giftbox.adsdk.common.AdError2;
import com.elvaro.giftbox.adsdk.common.AdListener2;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.utils.Logger;

public class IronSourceOfferWall extends IronSourceAdBase implements m {
    private static final String TAG = IronSourceOfferWall.class.getSimpleName();

    public IronSourceOfferWall(String placementId, AdListener2 listener) {
        super(placementId, AdType.IRONSOURCE_OFFER_WALL, listener);
        // Registers this instance with the SDK as the offer-wall listener when it is constructed.
        i.a(this);
    }

    @Override
    public void onHide(Activity activity) {
        // slot is passed to the SDK before the offer wall for placementId is requested.
        i.b(slot);
        i.d(placementId);
    }

    @Override
    public void a(boolean available) {
        // Availability is only logged and sends no event. Callers therefore get 1001 only from the
        // delayed post in the base class.
        Logger.info(TAG, "onOfferwallAvailable: " + available);
    }

    @Override
    public void a() {
        Logger.info(TAG, "onOfferwallOpened");
        notifyListener(1002, null);
    }

    @Override
    public void a(com.ironsource.mediationsdk.c.b_2 error) {
        // Every show failure maps to REQUEST_ERROR, whatever the SDK error was. Only its message
        // is logged.
        Logger.error(TAG, "onOfferwallShowFailed: " + error.b());
        notifyListener(1005, AdParams.of(5001, AdError2.REQUEST_ERROR));
    }

    @Override
    public boolean a(int credits, int totalCredits, boolean totalCreditsFlag) {
        Logger.info(TAG, "onOfferwallAdCredited");
        return false;
    }

    @Override
    public void b(com.ironsource.mediationsdk.c.b_2 error) {
        Logger.info(TAG, "onGetOfferwallCreditsFailed");
    }

    @Override
    public void b() {
        Logger.info(TAG, "onOfferwallClosed");
        notifyListener(1006, null);
    }
}

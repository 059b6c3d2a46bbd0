/*
 * Shows an IronSource offer wall and turns its callbacks into listener events: 1002 when it opens,
 * 1006 when it closes and 1005 with REQUEST_ERROR when showing fails. Loading comes from
 * IronSourceAdBase, which reports 1001 after a one-second delay without asking IronSource, and
 * showAd does not check availability. Credit and availability callbacks are only logged.
 */
package com.elvaro.giftbox.adsdk.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.elvaro.giftbox.adsdk.common.AdErrorCode;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.utils.Logger;

public class IronSourceOfferWall extends IronSourceAdBase implements OfferwallListener {
    private static final String TAG = IronSourceOfferWall.class.getSimpleName();

    public IronSourceOfferWall(String placementId, AdEventListener listener) {
        super(placementId, AdType.IRONSOURCE_OFFER_WALL, listener);
        // The listener is set through a static IronSource call, so it belongs to the SDK as a
        // whole rather than to this placement.
        IronSource.setOfferwallListener(this);
    }

    @Override
    public void showAd(Activity activity) {
        // slot becomes the dynamic user ID just before each show.
        IronSource.setDynamicUserId(slot);
        IronSource.showOfferwall(placementId);
    }

    @Override
    public void onOfferwallAvailable(boolean available) {
        Logger.info(TAG, "onOfferwallAvailable: " + available);
    }

    @Override
    public void onOfferwallOpened() {
        Logger.info(TAG, "onOfferwallOpened");
        notifyListener(1002, null);
    }

    @Override
    public void onOfferwallShowFailed(IronSourceError error) {
        Logger.error(TAG, "onOfferwallShowFailed: " + error.getErrorMessage());
        notifyListener(1005, AdParams.of(5001, AdErrorCode.REQUEST_ERROR));
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        Logger.info(TAG, "onOfferwallAdCredited");
        // Credit counts are logged without their values and are not passed to the listener.
        return false;
    }

    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError error) {
        Logger.info(TAG, "onGetOfferwallCreditsFailed");
    }

    @Override
    public void onOfferwallClosed() {
        Logger.info(TAG, "onOfferwallClosed");
        notifyListener(1006, null);
    }
}

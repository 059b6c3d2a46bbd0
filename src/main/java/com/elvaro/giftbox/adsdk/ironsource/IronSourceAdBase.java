package com.elvaro.giftbox.adsdk.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.elvaro.giftbox.adsdk.AdManager;
import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.common.InstanceCache;

/**
 * Shared by the IronSource offer wall and rewarded video. Code 1001 comes from a timer, not from
 * an SDK callback.
 */
abstract class IronSourceAdBase extends AbstractAd {
    public IronSourceAdBase(String placementId, AdType type, AdEventListener listener) {
        super(placementId, type, listener);
    }

    @Override
    public void loadAd(final Activity activity) {
        // Reports the ad as loaded after a fixed delay.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyListener(1001, null);
            }
        }, 1000L);
    }

    @Override
    public boolean handleEvent(int what, AdParams event, AdParams result) {
        // 103 and 104 forward the current AdManager activity to IronSource.onPause and onResume.
        // Every code returns false, so the event is never consumed here.
        switch (what) {
            case 103:
                IronSource.onPause(InstanceCache.getInstance(AdManager.class).getActivity());
                break;
            case 104:
                IronSource.onResume(InstanceCache.getInstance(AdManager.class).getActivity());
                break;
            default:
                break;
        }
        return false;
    }
}

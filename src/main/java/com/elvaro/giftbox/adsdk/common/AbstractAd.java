package com.elvaro.giftbox.adsdk.common;

import android.app.Activity;

/**
 * One ad of a network. loadAd(activity) requests it, showAd(activity) presents the loaded ad; the
 * outcome reaches the listener as event codes (see AdEventListener).
 */
public abstract class AbstractAd implements AdEventHandler {
    /** The user the ad is for (AdManager sets the user id). */
    protected String slot;
    /** The network's placement of this ad type (AdUnitIds). */
    protected String placementId;
    private final AdType type;
    private AdEventListener listener;

    public AbstractAd(String slot, AdType type, AdEventListener listener) {
        this.slot = slot;
        this.type = type;
        this.listener = listener;
        this.placementId = AdUnitIds.getAdUnitId(type);
    }

    public abstract void loadAd(Activity activity);

    public abstract void showAd(Activity activity);

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public AdType getType() {
        return type;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Ads handle no manager event unless they override this.
     */
    @Override
    public boolean handleEvent(int what, AdParams in, AdParams out) {
        return false;
    }

    /**
     * Tells the listener, with this ad's type added under key 1001.
     */
    protected void notifyListener(int what, AdParams params) {
        if (listener != null) {
            listener.onAdEvent(what, this, (params == null ? AdParams.create() : params).put(1001, type));
        }
    }
}

package com.elvaro.giftbox.adsdk.common;

import android.view.ViewGroup;

/**
 * An ad drawn inside the app's own layout: showAd puts it into the container; destroy releases it.
 */
public abstract class ViewAd extends AbstractAd {
    protected ViewGroup container;

    public ViewAd(String slot, AdType type, AdEventListener listener) {
        super(slot, type, listener);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public abstract void destroy();
}

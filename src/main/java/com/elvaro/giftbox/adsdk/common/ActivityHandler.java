package com.elvaro.giftbox.adsdk.common;

import android.app.Activity;

/**
 * A network's start-up step that needs the host activity.
 */
public interface ActivityHandler {
    void onShow(Activity activity);
}

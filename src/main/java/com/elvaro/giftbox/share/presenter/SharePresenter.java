package com.elvaro.giftbox.share.presenter;

import android.content.Context;

/**
 * Shares the app on Facebook and reports a done share for its task's reward.
 */
public interface SharePresenter {

    void requestShareContent();

    void reportShareSuccess(Context context, int taskId, int amount);
}

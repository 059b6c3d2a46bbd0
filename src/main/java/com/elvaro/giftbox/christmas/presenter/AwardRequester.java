package com.elvaro.giftbox.christmas.presenter;

import android.content.Context;

/**
 * Asks the server for the Christmas activity of that type.
 */
public interface AwardRequester {

    void startLoading(Context context, int type);
}

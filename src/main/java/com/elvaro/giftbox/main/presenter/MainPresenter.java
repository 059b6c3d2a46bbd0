package com.elvaro.giftbox.main.presenter;

import android.content.Context;

/**
 * Loads what the main screen shows each time it comes to the front.
 */
public interface MainPresenter {
    void attach(Context context);
}

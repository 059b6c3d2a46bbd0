package com.elvaro.giftbox.lottery.presenter;

import android.content.Context;

/**
 * Loads the lucky wheel and spins it on the server.
 */
public interface LotteryPresenter {

    void loadPrizes(Context context);

    void spin(Context context);
}

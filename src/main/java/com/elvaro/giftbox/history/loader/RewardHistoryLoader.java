/*
 * Contract for loading reward history, either as a refresh reported to a RewardHistoryCallback or
 * as a load reported to a RewardHistoryView.
 */
package com.elvaro.giftbox.history.loader;

import android.content.Context;

public interface RewardHistoryLoader {
    void loadRewards(Context context, RewardHistoryPresenter.RewardHistoryCallback callback);
    void loadRewards(Context context, RewardHistoryPresenter.RewardHistoryView view);
}

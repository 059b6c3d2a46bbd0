/*
 * Hands a loaded reward list to its receiver, and RewardListFragment implements it to refresh its
 * cards.
 */
package com.elvaro.giftbox.reward.view;

import com.elvaro.giftbox.reward.bean.RewardBean;

import java.util.List;

public interface RewardListCallback {
    void onRewardsLoaded(List<RewardBean> rewardBeans);
}

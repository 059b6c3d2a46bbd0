/*
 * Requests rewards from the shared RewardManager and forwards non-empty results to the view. The
 * context and view come from the constructor, and every load goes through
 * RewardManager.getInstance.
 */
package com.elvaro.giftbox.reward.presenter;

import android.content.Context;

import com.elvaro.giftbox.reward.bean.RewardBean;
import com.elvaro.giftbox.reward.manager.RewardManager;
import com.elvaro.giftbox.reward.model.RewardModel;
import com.elvaro.giftbox.reward.model.RewardLoader;
import com.elvaro.giftbox.reward.view.RewardListCallback;

import java.util.List;

public class RewardPresenter {
	private Context context;
	private RewardListCallback view;
	private RewardModel loader;
	public RewardPresenter(Context context, RewardListCallback view) {
		this.context = context;
		this.view = view;
		loader = new RewardLoader();
	}
	
	public void loadRewards() {
		RewardManager.getInstance(context).loadRewards(new RewardManager.RewardLoadCallback() {
			
			@Override
			public void onRewardsLoaded(List<RewardBean> rewards) {
				// Null or empty lists are dropped, so the view gets no call and no error for them.
				if(rewards != null && rewards.size() > 0) {
					view.onRewardsLoaded(rewards);
				}
			}
		});
	}

}

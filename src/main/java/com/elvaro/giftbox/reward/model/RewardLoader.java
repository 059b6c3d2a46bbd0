/*
 * Fetches the reward card list and the user's coin balance from the server and hands the results
 * to listeners. Each load stores the context and listener, then asks AwardApi, on a ThreadUtils
 * task, for common request parameters. The matching TaskListCallback sends them to
 * getChangeCardList or getUserCoin. Both listeners are static, so a later load replaces the
 * listener for every instance, and a response to an earlier request goes to the newest listener.
 */
package com.elvaro.giftbox.reward.model;

import android.content.Context;
import android.util.Log;

import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.bean.UserBalance;
import com.elvaro.giftbox.reward.bean.RewardBean;
import com.elvaro.giftbox.task.model.TaskListCallback;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.ApiRequest.RequestParam;
import com.elvaro.giftbox.utils.ApiRequest.ResponseCallback;
import com.elvaro.giftbox.utils.ApiUrlBuilder;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;

import java.util.List;

public class RewardLoader implements RewardModel {
	private static RewardDataListener listener;
	private static BalanceListener balanceListener;
	/**
	 * Set by the latest load call and read by the callbacks when they send the request.
	 */
	private Context context;
	public interface RewardDataListener {
		public void onRewardsLoaded(List<RewardBean> rewards);
		public void onError(String error);
	}

	public interface BalanceListener {
		public void onBalanceLoaded(int balance, int total_balance, int frozen_balance);
		public void onBalanceFailed();
	}
	
	public void loadRewards(final Context context, RewardDataListener listener) {
		this.context = context;
		this.listener = listener;
		ThreadUtils.execute(new Runnable() {
			
			@Override
			public void run() {
				// rewardTask receives the loaded parameters and sends the actual request.
				AwardApi.loadCommonParams(context, rewardTask);
			}
		});
	}
	
	public void loadBalance(final Context context, BalanceListener listener) {
		this.context = context;
		this.balanceListener = listener;
		ThreadUtils.execute(new Runnable() {
			
			@Override
			public void run() {
				AwardApi.loadCommonParams(context, balanceTask);
			}
		});
	}
	
	TaskListCallback rewardTask = new TaskListCallback() {
		
		@Override
		public void onTaskListLoaded(List<RequestParam> tasks) {
			ResponseCallback<String> callback = new ResponseCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Log.i("data", "1="+result);
					// A null result is dropped, so neither listener method is called.
					if(result != null && listener != null) {
						listener.onRewardsLoaded(RewardBean.buildRewardBeans(result));
					}
				}

				@Override
				public void onFailure(String error) {
					if(listener != null) {
						listener.onError(error);
					}
				}
			};
			// Sends the parameters AwardApi produced, unchanged, to the getChangeCardList
			// endpoint.
			ApiRequest.request(context, ApiUrlBuilder.build("getChangeCardList"), callback, tasks);
		}
	};
	
	TaskListCallback balanceTask = new TaskListCallback() {
		
		@Override
		public void onTaskListLoaded(List<RequestParam> tasks) {
			ResponseCallback<String> callback = new ResponseCallback<String>() {

				@Override
				public void onSuccess(String result) {
					if(result != null) {
						Log.i("data", "13="+result);
						UserBalance balance = JsonUtils.fromJson(result, UserBalance.class);
						// Success needs a parsed result with status REQUEST_SUCCESS. A missing
						// result or any other status reports onBalanceFailed with no detail.
						if(balance.getResult() != null && balance.getResult().getStatus() == JsonStatusType.REQUEST_SUCCESS){
							if(balanceListener != null) {
								balanceListener.onBalanceLoaded(balance.getBalance(), balance.getTotal_balance(), balance.getFrozen_balance());
							}
						}else{
							if(balanceListener != null) {
								balanceListener.onBalanceFailed();
							}
						}
					}else{
						// A null body counts as failure, unlike the reward request, which ignores
						// it.
						if(balanceListener != null) {
							balanceListener.onBalanceFailed();
						}
					}
				}

				@Override
				public void onFailure(String error) {
					// The error text is discarded. The balance listener only learns that the
					// request failed.
					if(balanceListener != null) {
						balanceListener.onBalanceFailed();
					}
				}
			};
			ApiRequest.request(context, ApiUrlBuilder.build("getUserCoin"), callback, tasks);
		}
	};

}

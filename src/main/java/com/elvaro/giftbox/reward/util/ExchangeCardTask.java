/*
 * Submits a gift card exchange. exchangeCard stores the context and listener, then on a
 * ThreadUtils task fills a missing name or phone from NetworkUtils and asks AwardApi to build the
 * exchange parameters, passing this object as the callback. onTaskListLoaded posts them to the
 * exchangeCard endpoint and reports a parsed BalanceResponse or the error text. There is one
 * shared instance and the listener is static, so a new exchange replaces the listener of any
 * pending one.
 */
package com.elvaro.giftbox.reward.util;

import android.content.Context;
import android.util.Log;

import com.elvaro.giftbox.reward.bean.BalanceResponse;
import com.elvaro.giftbox.task.model.TaskListCallback;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.ApiRequest.RequestParam;
import com.elvaro.giftbox.utils.ApiRequest.ResponseCallback;
import com.elvaro.giftbox.utils.ApiUrlBuilder;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.NetworkUtils;

import java.util.List;

public class ExchangeCardTask implements TaskListCallback{
	private static ExchangeResultListener listener;
	private static ExchangeCardTask instance = null;
	private Context context;
	private ExchangeCardTask() {
		
	}
	
	/**
	 * Created on the first call and reused afterwards, with no locking.
	 */
	public static ExchangeCardTask getInstance() {
		if(instance == null) {
			instance = new ExchangeCardTask();
		}
		return instance;
	}
	
	public void exchangeCard(final Context context, final int cardId, final String nameCn, final String realTel, ExchangeResultListener listener) {
		this.context = context;
		this.listener = listener;
		ThreadUtils.execute(new Runnable() {
			
			@Override
			public void run() {
				// Only null triggers the fallback to the saved user name. An empty string is sent
				// as given.
				String realName = nameCn==null?NetworkUtils.getUserName(context):nameCn;
				String phone = realTel==null?NetworkUtils.getUserPhone(context):realTel;
				// Passing this instance routes the loaded parameters to onTaskListLoaded below.
				AwardApi.loadExchangeParams(context, cardId, realName, phone, ExchangeCardTask.this);
			}
		});
	}

	@Override
	public void onTaskListLoaded(List<RequestParam> tasks) {
		ResponseCallback<String> callback = new ResponseCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.i("data", "2="+result);
				// A null response body is ignored, so the listener gets neither success nor error.
				if(result != null && listener != null) {
					listener.onSuccess(BalanceResponse.parse(result));
				}
			}

			@Override
			public void onFailure(String error) {
				if(listener != null) {
					listener.onError(error);
				}
			}
		};
		ApiRequest.request(context, ApiUrlBuilder.build("exchangeCard"), callback, tasks);
	}
	
	public boolean isPositive(int number) {
		// True only for values above zero: 0 and negatives give false.
		return number>0;
	}
	
	public interface ExchangeResultListener {
		public void onSuccess(BalanceResponse response);
		public void onError(String error);
	}
}

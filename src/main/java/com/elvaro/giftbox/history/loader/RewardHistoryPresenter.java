/*
 * Loads the user's reward history and product exchanges, keeping the raw JSON cached under
 * "history_rewards" in SpUtils. The view path serves the cache when it holds data; otherwise it
 * fetches through onTaskListLoaded, which updates the view and writes the cache. The refresh path
 * fetches only when a cache already exists, calls back only when the data changed, and then
 * updates the cache. Both paths first get common request params from AwardApi on a ThreadUtils
 * worker. They store context, callback and view in shared fields that the later response handlers
 * read.
 */
package com.elvaro.giftbox.history.loader;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.HistoryRewardBean;
import com.elvaro.giftbox.bean.HistoryRewardsBean;
import com.elvaro.giftbox.bean.ProductExchangeHistoryBean;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.task.model.TaskListCallback;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.ApiUrlBuilder;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.SpUtils;

import java.util.List;

public class RewardHistoryPresenter implements RewardHistoryLoader, TaskListCallback {
    private RewardHistoryCallback callback;
    private Context context;
    private RewardHistoryView view;

    /**
     * Refresh path. It goes through refreshListener, which reports to callback only when the fetched
     * data differs from the cache.
     */
    @Override
    public void loadRewards(Context context, RewardHistoryCallback callback) {
        this.callback = callback;
        this.context = context;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the context field, which a later call to either loadRewards may replace
                // before this runs.
                AwardApi.loadCommonParams(RewardHistoryPresenter.this.context, refreshListener);
            }
        });

    }

    @Override
    public void loadRewards(final Context context, RewardHistoryView view) {

        this.view = view;
        this.context = context;
        String data = SpUtils.getString(context, "history_rewards");
        // An empty string or a single space counts as no cache, the same test that refreshListener
        // and isNewRewardData use.
        if (data != null && !data.equals("") && !data.equals(" ")) {
            try {
                HistoryRewardsBean historyRewardsBeen = JsonUtils.fromJson(data, HistoryRewardsBean.class);
                view.onRewardsLoaded(historyRewardsBeen.getDatas(),historyRewardsBeen.getProducts());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no usable cache, the data is fetched from the server and delivered through
            // onTaskListLoaded.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    AwardApi.loadCommonParams(context, RewardHistoryPresenter.this);
                }
            });


        }


    }

    @Override
    public void onTaskListLoaded(List<ApiRequest.RequestParam> paramList) {
        String url = ApiUrlBuilder.build("getHistoryReward");
        ApiRequest.ResponseCallback<String> responseCallback = new ApiRequest.ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("data","3="+response);
                try {
                    // The view is updated before the response is cached. A JSON syntax error skips
                    // both and reports the failure to the view.
                    HistoryRewardsBean items =JsonUtils.fromJson(response, HistoryRewardsBean.class);
                    view.onRewardsLoaded(items.getDatas(),items.getProducts());
                    SpUtils.putString(context, "history_rewards",response);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    view.onLoadFailed(context.getString(R.string.load_reward_info_fail), response);
                }
            }

            @Override
            public void onFailure(String response) {
                // Failures go to the view only. This handler never calls the refresh callback.
                view.onLoadFailed(context.getString(R.string.load_reward_info_fail),response);
            }
        };
        ApiRequest.request(context, url, responseCallback, paramList);
    }


    public interface RewardHistoryCallback {
        void onRewardsLoaded(boolean isSuccess, List<HistoryRewardBean> historyRewardBeanList,List<ProductExchangeHistoryBean>exchangedList);
    }

    public interface RewardHistoryView {
        void onRewardsLoaded(List<HistoryRewardBean> historyRewardBeanList,List<ProductExchangeHistoryBean>exchangedList);

        void onLoadFailed(String error, String response);
    }

    // Refreshes cached rewards and notifies the callback only when the data changed
    TaskListCallback refreshListener = new TaskListCallback() {
        @Override
        public void onTaskListLoaded(List<ApiRequest.RequestParam> params) {
            final String dataOld = SpUtils.getString(context, "history_rewards");

            // With no cache, nothing is requested and the callback is never called, so a first
            // load must go through the view path.
            if (dataOld != null && !dataOld.equals("") && !dataOld.equals(" ")) {
                String url = ApiUrlBuilder.build("getHistoryReward");
                ApiRequest.ResponseCallback<String> responseCallback = new ApiRequest.ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("data","3="+result);
                        try {
                            // Example: when the cache and the new response are the same string,
                            // nothing is parsed, reported or stored.
                            if(isNewRewardData(dataOld,result)){
                                HistoryRewardsBean value =JsonUtils.fromJson(result, HistoryRewardsBean.class);
                                callback.onRewardsLoaded(true, value.getDatas(), value.getProducts());
                                // Stored after notifying, so the next refresh compares against
                                // this response.
                                SpUtils.putString(context, "history_rewards",result);
                            }

                        } catch (JsonSyntaxException e) {
                            // Parse errors are only logged. The callback hears nothing and the old
                            // cache stays.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                };
                ApiRequest.request(context, url, responseCallback, params);
            }

        }
    };

    private boolean isNewRewardData(String dataOld, String result) {
        // Repeats the emptiness test on dataOld, then compares the whole strings, so any textual
        // difference, even in whitespace or field order, counts as new data.
        return(dataOld != null && !dataOld.equals("") && !dataOld.equals(" ") && !dataOld.equals(result));
    }
}

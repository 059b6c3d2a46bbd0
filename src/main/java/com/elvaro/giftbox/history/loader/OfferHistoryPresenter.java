/*
 * Fetches the user's offer history from the server, reports it through HistoryOfferCallback and
 * caches the raw JSON. loadOffers saves the callback and context in fields, then asks AwardApi on
 * a worker thread for the common request params. onTaskListLoaded receives them and sends the
 * getHistoryOffer request. Its response handlers parse the JSON and call the saved callback.
 */
package com.elvaro.giftbox.history.loader;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.HistoryOfferBean;
import com.elvaro.giftbox.bean.HistoryOffersBean;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.task.model.TaskListCallback;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.ApiUrlBuilder;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.SpUtils;

import java.util.List;

public class OfferHistoryPresenter implements OfferHistoryLoader ,TaskListCallback{

    private HistoryOfferCallback callback;
    private Context context;

    @Override
    public void loadOffers(final Context context, HistoryOfferCallback callback) {
        // These fields are overwritten on each call, so a second load that starts before the first
        // returns sends both results to the newer callback.
        this.callback = callback;
        this.context=context;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // loadCommonParams runs on a ThreadUtils worker and returns the request params to
                // onTaskListLoaded.
                AwardApi.loadCommonParams(context,OfferHistoryPresenter.this);
            }
        });

    }

    @Override
    public void onTaskListLoaded(List<ApiRequest.RequestParam> paramList) {
        String url = ApiUrlBuilder.build("getHistoryOffer");
        ApiRequest.ResponseCallback<String> responseCallback = new ApiRequest.ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
              Log.i("data","37="+response);
                try {
                    // The callback is notified before the raw response is cached under
                    // "history_offers". A JSON syntax error skips both, and the callback hears of
                    // the failure.
                    HistoryOffersBean items = JsonUtils.fromJson(response, HistoryOffersBean.class);
                    callback.onOffersLoaded(items.getDatas());
                    SpUtils.putString(context, "history_offers",response );

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    callback.onLoadFailed(context.getString(R.string.load_offer_info_fail), response);
                }
            }

            @Override
            public void onFailure(String response) {
                // Transport failures reach the callback with the same message as a parse failure,
                // plus the raw response.
                callback.onLoadFailed(context.getString(R.string.load_offer_info_fail), response);
            }
        };
        // paramList comes from loadCommonParams and is passed on unchanged.
        ApiRequest.request(context, url, responseCallback, paramList);
    }

    public interface HistoryOfferCallback {
        void onOffersLoaded(List<HistoryOfferBean> historyOfferBeenList);

        void onLoadFailed(String error, String response);
    }
}

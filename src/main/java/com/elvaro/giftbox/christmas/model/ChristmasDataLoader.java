/*
 * Loads the Christmas activity data in two steps. startLoading stores the callback and context,
 * then runs AwardApi.loadAward on a worker thread with this object as its TaskListCallback.
 * onTaskListLoaded then builds the getChristmasActivity URL and sends the request with the given
 * parameters. The response is parsed into a ChristmasBean and passed to onDataLoaded when its
 * status is REQUEST_SUCCESS; otherwise onLoadFailed is called. Each startLoading overwrites the
 * stored callback and context, so results go to the most recent caller.
 */
package com.elvaro.giftbox.christmas.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.elvaro.giftbox.bean.ChristmasBean;
import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.task.model.TaskListCallback;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.ApiUrlBuilder;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;

import java.util.List;

public class ChristmasDataLoader implements ChristmasLoader, TaskListCallback {

    private ChristmasDataCallback callback;
    private Context context;

    @Override
    public void onTaskListLoaded(List<ApiRequest.RequestParam> taskList) {
        String url = ApiUrlBuilder.build("getChristmasActivity");
        ApiRequest.ResponseCallback<String> responseCallback = new ApiRequest.ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("data", "45="+result);
                // With no callback the response is dropped without parsing.
                if (callback != null) {
                    try {
                        ChristmasBean bean = JsonUtils.fromJson(result, ChristmasBean.class);
                        // A non-success status and a parse failure both report an empty message,
                        // while a transport failure passes on the request's own notice text.
                        if (bean.getResult().getStatus() == JsonStatusType.REQUEST_SUCCESS) {
                            callback.onDataLoaded(bean);
                        } else {
                            callback.onLoadFailed("");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        callback.onLoadFailed("");
                    }
                }
            }

            @Override
            public void onFailure(String noticeMsg) {
                if (callback != null) {
                    callback.onLoadFailed(noticeMsg);
                }
            }
        };
       // The task list received from the first step becomes the parameters of this request.
       ApiRequest.request(context,url, responseCallback, taskList);
    }

    @Override
    public void startLoading(final Context context, final int type, ChristmasDataCallback callback) {
        this.callback = callback;
        this.context = context;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The request itself starts only when onTaskListLoaded is called on this object.
                AwardApi.loadAward(ChristmasDataLoader.this.context, ChristmasDataLoader.this,type);
            }
        });
    }

    public interface ChristmasDataCallback {

        void onDataLoaded(ChristmasBean christmasBean);

        void onLoadFailed(String noticeMsg);
    }
}

/*
 * Fetches attendance notifications in two asynchronous steps. loadNotification saves the context
 * and callback, then, through ThreadUtils.execute, asks AwardApi for the request parameters,
 * passing itself as the TaskListCallback. onTaskListLoaded sends those parameters to the
 * getNotification endpoint and reports the parsed result. Because context and callback are fields,
 * a newer loadNotification call replaces them, and any pending response goes to the newest
 * callback.
 */
package com.elvaro.giftbox.attendance.notification;

import android.content.Context;
import android.util.Log;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.bean.NotificationInformationsBean;
import com.elvaro.giftbox.task.model.TaskListCallback;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.ApiUrlBuilder;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.SpUtils;

import java.util.List;

public class AttendanceNotificationLoader implements AttendanceNotificationSource, TaskListCallback {
    private Context context;
    private Callback callback;

    @Override
    public void loadNotification(final Context context, final String userId, Callback callback) {
        this.callback = callback;
        this.context = context;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AwardApi.loadParams(context, userId, AttendanceNotificationLoader.this);
            }
        });
    }


    @Override
    public void onTaskListLoaded(List<ApiRequest.RequestParam> result) {
        String url = ApiUrlBuilder.build("getNotification");
        ApiRequest.ResponseCallback<String> responseCallback = new ApiRequest.ResponseCallback<String>() {
            @Override
            public void onSuccess(String jsonData) {
                Log.i("data", "34=" + jsonData);
                NotificationInformationsBean notifications = JsonUtils.fromJson(jsonData, NotificationInformationsBean.class);
                // Success needs both a result object and REQUEST_SUCCESS status; only then is
                // next_time saved through SpUtils before onSuccess is called.
                if (notifications.getResult() != null && notifications.getResult().getStatus() == JsonStatusType.REQUEST_SUCCESS) {
                    SpUtils.put(context, "next_time", notifications.getNext_time());
                    callback.onSuccess(notifications);
                } else {
                    // A failed response that has a result reports that result's message; one
                    // without a result falls back to the generic R.string.error text.
                    if (notifications.getResult() != null) {
                        callback.onFailure(notifications.getResult().getMsg());
                    } else {
                        callback.onFailure(context.getString(R.string.error));
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {

                // Request failures pass the error message through unchanged.
                callback.onFailure(errorMessage);

            }
        };
        ApiRequest.request(context, url, responseCallback, result);
    }

    public interface Callback {
        void onSuccess(NotificationInformationsBean notifications);

        void onFailure(String errorMessage);
    }
}

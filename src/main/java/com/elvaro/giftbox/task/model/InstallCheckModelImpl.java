package com.elvaro.giftbox.task.model;

import android.content.Context;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.bean.ProtocolHeader;
import com.elvaro.giftbox.task.a.TaskListCallback;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.ApiUrlBuilder;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;

import java.util.List;

/**
 * Uploads the order id of an Amazon task ("uploadOrderId"); the server checks it and credits the
 * task. An accepted id is reported with its status, a refused one with the server's message.
 */
public class InstallCheckModelImpl implements InstallCheckModel {

    @Override
    public void checkInstall(final Context context, final String orderId, final int taskId, final CheckListener listener) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AwardApi.requestAction(context, new TaskListCallback() {
                    @Override
                    public void onTaskListLoaded(List<ApiRequest.RequestParam> params) {
                        params.add(new ApiRequest.RequestParam("order_id", orderId));
                        ApiRequest.request(context, ApiUrlBuilder.build("uploadOrderId"), new ApiRequest.ResponseCallback<String>() {
                            @Override
                            public void onSuccess(String json) {
                                ProtocolHeader result = JsonUtils.fromJson(json, UploadAnswer.class).result;
                                if (result.getStatus() == JsonStatusType.REQUEST_SUCCESS) {
                                    listener.onCheckResult(result.getStatus());
                                } else {
                                    listener.onCheckFailed(result.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                listener.onCheckFailed(context.getString(R.string.error));
                            }
                        }, params);
                    }
                }, taskId);
            }
        });
    }

    private static class UploadAnswer {
        private ProtocolHeader result;
    }

    public interface CheckListener {
        void onCheckResult(int status);

        void onCheckFailed(String msg);
    }
}

package com.elvaro.giftbox.task.model;

import android.content.Context;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.bean.ProtocolHeader;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;

/**
 * Uploads the order id of an Amazon task ("uploadOrderId"); the server checks it and credits the
 * task. An accepted id is reported with its status, a refused one with the server's message.
 */
public class InstallCheckModelImpl implements InstallCheckModel {

    @Override
    public void checkInstall(final Context context, final String orderId, final int taskId, final CheckListener listener) {
        AwardApi.request(context, "uploadOrderId", new ApiRequest.ResponseCallback<String>() {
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
        }, new ApiRequest.RequestParam("task_id", String.valueOf(taskId)), new ApiRequest.RequestParam("order_id", orderId));
    }

    private static class UploadAnswer {
        private ProtocolHeader result;
    }

    public interface CheckListener {
        void onCheckResult(int status);

        void onCheckFailed(String msg);
    }
}

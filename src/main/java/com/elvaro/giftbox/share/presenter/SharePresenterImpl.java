/*
 * Builds the Facebook share content from the store page link, and claims a finished share as a
 * task. The request sends the task id; on a success status the view receives the amount the caller
 * passed in, and otherwise it receives a message.
 */
package com.elvaro.giftbox.share.presenter;

import android.content.Context;
import android.net.Uri;

import com.elvaro.giftbox.bean.DailyAttendanceBean;
import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.share.view.ShareView;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;
import com.facebook.share.model.ShareLinkContent;

/**
 * Shares the app's store page; a done share is claimed as its task (getDailyAttendance), and the
 * view hears the task's coins or the refusal.
 */
public class SharePresenterImpl implements SharePresenter {

    private static final String SHARE_URL = "https://play.google.com/store/apps/details?id=com.elvaro.giftbox";

    private ShareView view;

    public SharePresenterImpl(ShareView view) {
        this.view = view;
    }

    @Override
    public void requestShareContent() {
        // The content holds only the link URL; the view decides how it is shown.
        view.showShareLink(new ShareLinkContent.Builder().setContentUrl(Uri.parse(SHARE_URL)).build());
    }

    @Override
    public void reportShareSuccess(final Context context, final int taskId, final int amount) {
        // The task id is the only request parameter; the amount stays on the client.
        AwardApi.request(context, "getDailyAttendance", new ApiRequest.ResponseCallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (JsonUtils.fromJson(json, DailyAttendanceBean.class).getStatus() == JsonStatusType.REQUEST_SUCCESS) {
                    // Reports the amount the caller gave, not a figure parsed from the answer.
                    view.onShareReward(amount);
                } else {
                    // Any status other than success is reported with the fixed SERVER_EXCEPTION
                    // text instead of the server's own message.
                    view.onMessage(JsonStatusType.SERVER_EXCEPTION);
                }
            }

            @Override
            public void onFailure(String message) {
                // The request's failure message is passed through unchanged.
                view.onMessage(message);
            }
        }, new ApiRequest.RequestParam("task_id", String.valueOf(taskId)));
    }
}

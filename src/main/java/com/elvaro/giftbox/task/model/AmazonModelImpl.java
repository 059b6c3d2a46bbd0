package com.elvaro.giftbox.task.model;

import android.content.Context;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.AmazonTaskBean;
import com.elvaro.giftbox.bean.AmazonUserBean;
import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.bean.ProtocolHeader;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the Amazon tasks a page at a time ("getAmazonTasks") and keeps the pages loaded so far:
 * each answer hands the callback every task up to that page.
 */
public class AmazonModelImpl implements AmazonModel {

    /** Tasks the server sends in one page. */
    public static final int PAGE_SIZE = 10;

    private final List<AmazonTaskBean> tasks = new ArrayList<AmazonTaskBean>();

    @Override
    public void loadTasks(Context context, TasksCallback callback) {
        loadTaskPage(context, 1, callback);
    }

    @Override
    public void loadTaskPage(final Context context, final int taskPage, final TasksCallback callback) {
        AwardApi.request(context, "getAmazonTasks", new ApiRequest.ResponseCallback<String>() {
            @Override
            public void onSuccess(String json) {
                TasksAnswer answer = JsonUtils.fromJson(json, TasksAnswer.class);
                if (answer.result.getStatus() != JsonStatusType.REQUEST_SUCCESS) {
                    callback.onMessage(answer.result.getMsg());
                    return;
                }
                if (taskPage == 1) {
                    tasks.clear();
                }
                tasks.addAll(answer.tasks);
                callback.onTasksLoaded(answer.result.getStatus(), null, tasks, answer.banner);
            }

            @Override
            public void onFailure(String message) {
                callback.onMessage(context.getString(R.string.error));
            }
        }, new ApiRequest.RequestParam("page", String.valueOf(taskPage)));
    }

    /** The server's answer: a page of tasks and the banner image. */
    private static class TasksAnswer {
        private ProtocolHeader result;
        private List<AmazonTaskBean> tasks;
        private String banner;
    }

    public interface TasksCallback {
        /** imageUrl is the banner the server names with the tasks. */
        void onTasksLoaded(int code, AmazonUserBean user, List<AmazonTaskBean> tasks, String imageUrl);

        void onMessage(String msg);
    }

    public interface UserCallback {
        void onUserLoaded(AmazonUserBean user);
    }

    public interface StatusCallback {
        void onStatus(int status);
    }
}

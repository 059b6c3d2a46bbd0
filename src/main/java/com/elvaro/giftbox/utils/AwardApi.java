/*
 * Builds the param lists for server calls. commonParams reads the stored uid and account and adds
 * the device id, app version, language, brand and OS version; each method then appends its own
 * values. The load and request methods other than request pass the list to the TaskListCallback
 * right away, on the caller's thread. request builds the list inside a job given to
 * ThreadUtils.execute and sends it through ApiRequest to the address that ApiUrlBuilder makes from
 * the call name.
 */
package com.elvaro.giftbox.utils;

import android.content.Context;
import android.os.Build;

import com.elvaro.giftbox.task.model.TaskListCallback;
import com.elvaro.giftbox.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the params of a server call (the user, the device, the app, and the call's own values) and
 * hands them to the callback, which sends the request. Called on a worker thread.
 */
public final class AwardApi {
    private AwardApi() {
    }

    public static void loadCommonParams(Context context, TaskListCallback callback) {
        // The uid comes from the stored giftbox_uid.
        callback.onTaskListLoaded(commonParams(context, SpUtils.getString(context, "giftbox_uid")));
    }

    /** The params for that user. */
    public static void loadParams(Context context, String userId, TaskListCallback callback) {
        // The given userId replaces the stored uid; the other common params are unchanged.
        callback.onTaskListLoaded(commonParams(context, userId));
    }

    public static void loadAward(Context context, TaskListCallback callback, int type) {
        // For type 3 the list holds the seven common params followed by type=3.
        callback.onTaskListLoaded(with(context, "type", type));
    }

    /** @param action the task's id */
    public static void requestAction(Context context, TaskListCallback callback, int action) {
        callback.onTaskListLoaded(with(context, "task_id", action));
    }

    public static void requestFixedTimeGold(Context context, int cycle, int action, TaskListCallback callback) {
        List<ApiRequest.RequestParam> params = with(context, "task_id", action);
        // cycle follows task_id, and form keeps list order, so the body ends
        // "...&task_id=5&cycle=2".
        params.add(new ApiRequest.RequestParam("cycle", String.valueOf(cycle)));
        callback.onTaskListLoaded(params);
    }

    public static void loadExchangeParams(Context context, int cardId, String realName, String phone,
                                          TaskListCallback callback) {
        List<ApiRequest.RequestParam> params = with(context, "card_id", cardId);
        // A null name or phone is left out of the body by ApiRequest's form.
        params.add(new ApiRequest.RequestParam("name", realName));
        params.add(new ApiRequest.RequestParam("phone", phone));
        callback.onTaskListLoaded(params);
    }

    /** Sends the call with the common params and these on a worker thread. */
    public static void request(final Context context, final String name,
                               final ApiRequest.ResponseCallback<String> callback, final ApiRequest.RequestParam... extra) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The list is built inside the job, so the stored uid, the account and the device
                // id are read when the job runs, not when request is called.
                List<ApiRequest.RequestParam> params = commonParams(context, SpUtils.getString(context, "giftbox_uid"));
                // Extras are appended after the common params; an extra with a common name is sent
                // twice.
                params.addAll(Arrays.asList(extra));
                ApiRequest.request(context, ApiUrlBuilder.build(name), callback, params);
            }
        });
    }

    private static List<ApiRequest.RequestParam> with(Context context, String key, int value) {
        List<ApiRequest.RequestParam> params = commonParams(context, SpUtils.getString(context, "giftbox_uid"));
        params.add(new ApiRequest.RequestParam(key, String.valueOf(value)));
        return params;
    }

    /**
     * A new ArrayList each time, so callers can add to it. The order is uid, account, device_id,
     * version, lang, brand, os_version.
     */
    private static List<ApiRequest.RequestParam> commonParams(Context context, String uid) {
        List<ApiRequest.RequestParam> params = new ArrayList<ApiRequest.RequestParam>();
        params.add(new ApiRequest.RequestParam("uid", uid));
        params.add(new ApiRequest.RequestParam("account", SpUtils.getString(context, "giftbox_account")));
        // getAid may generate and save a device id on its first call when the Android id is empty.
        params.add(new ApiRequest.RequestParam("device_id", ActivityHelper.getAid(context)));
        params.add(new ApiRequest.RequestParam("version", NetworkUtils.getVersionName(context)));
        params.add(new ApiRequest.RequestParam("lang", NetworkUtils.getLanguage(context)));
        params.add(new ApiRequest.RequestParam("brand", Build.BRAND));
        params.add(new ApiRequest.RequestParam("os_version", Build.VERSION.RELEASE));
        return params;
    }
}

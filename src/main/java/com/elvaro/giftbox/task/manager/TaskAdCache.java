/*
 * Keeps native ads in memory by key and lets each key reload at most once per five minutes. It is
 * also a task view whose only active callback is onTaskStatus. preLoad builds a TaskPresenter
 * bound to this object and preloads with the latest context from getInstance, and the reported
 * status goes to preLoad's listener. Callers check shouldReload, then store with putAd and read
 * with getAd.
 */
package com.elvaro.giftbox.task.manager;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.elvaro.giftbox.bean.DailyAttendanceBean;
import com.elvaro.giftbox.bean.FixedTimeReceiveGoldBean;
import com.elvaro.giftbox.bean.TaskBaseBean;
import com.elvaro.giftbox.task.presenter.TaskActions;
import com.elvaro.giftbox.task.presenter.TaskPresenter;
import com.elvaro.giftbox.task.view.TaskView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAdCache implements TaskView {

    private static Context appContext;

    private TaskResultListener listener;

    private Map<String, Long> lastRequestTimes = new HashMap<>();

    private Map<String, NativeAd> adCache = new HashMap<>();

    private static TaskAdCache instance;

    private static TaskActions taskPresenter;

    public static TaskAdCache getInstance(Context context){
        if (instance == null){
            instance = new TaskAdCache();
        }
        // Replaced on every call, so preLoad uses the most recent context rather than the first.
        appContext = context;
        return instance;
    }


    public void preLoad(TaskResultListener listener){
        taskPresenter = new TaskPresenter(this);
        this.listener = listener;
        taskPresenter.preLoadTasks(appContext);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void showTasks(List<TaskBaseBean> tasks, List<TaskBaseBean> loopTime) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int code, String message) {

    }

    @Override
    public void onLoopMeReady() {

    }

    @Override
    public void onAttendanceSuccess(Context context, DailyAttendanceBean dailyAttendanceBean, int msg) {

    }

    @Override
    public void onAttendanceFailed(int code, String message) {

    }

    @Override
    public void onTaskStatus(int status) {
        // preLoad must run first, because until then the listener is null.
        listener.onResult(status);
    }

    @Override
    public void onReceiveGoldSuccess(FixedTimeReceiveGoldBean bean) {

    }

    @Override
    public void onReceiveGoldFailed(String message) {

    }

    @Override
    public void onLoginSuccess(int code) {

    }

    @Override
    public void onInstallSuccess(int code) {

    }

    @Override
    public void onBalanceReset() {

    }

    @Override
    public void onProductHistoryUpdate() {

    }

    public interface TaskResultListener{
        void onResult(int result);
    }

    // True once five minutes have passed since the last request for the key; the cached ad is then dropped.
    public boolean shouldReload(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        Long lastRequestTime = lastRequestTimes.get(key);
        // A key never requested counts as last requested at time 0, so its first check is true.
        // Example: a request at t, checked at t + 299,999 ms, gives false, and at t + 300,001 ms
        // gives true.
        boolean isTimeToLoad = (currentTimeMillis - (lastRequestTime == null ? 0 : lastRequestTime)) > 5 * 60 * 1000;

        if (isTimeToLoad) {
            if (adCache.containsKey(key)) {
                adCache.remove(key);
            }
            // The timer restarts only on a true result, so false checks never push back the next
            // reload.
            lastRequestTimes.put(key, currentTimeMillis);
        }
        return isTimeToLoad;
    }

    public NativeAd getAd(String key) {
        return adCache.get(key);
    }

    public void putAd(NativeAd ad, String key) {
        adCache.put(key, ad);
    }
}

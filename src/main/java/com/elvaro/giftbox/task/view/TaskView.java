package com.elvaro.giftbox.task.view;

import android.content.Context;

import com.elvaro.giftbox.bean.DailyAttendanceBean;
import com.elvaro.giftbox.bean.FixedTimeReceiveGoldBean;
import com.elvaro.giftbox.bean.TaskBaseBean;

import java.util.List;

/**
 * What TaskPresenter tells its view: the task tab, or TaskAdCache when it preloads.
 */
public interface TaskView {

    void showLoading();

    void showTasks(List<TaskBaseBean> tasks, List<TaskBaseBean> bonusTasks);

    void hideLoading();

    void showError(int code, String message);

    /** The task tab shows no LoopMe video. */
    default void onLoopMeReady() {
    }

    void onAttendanceSuccess(Context context, DailyAttendanceBean bean, int amount);

    void onAttendanceFailed(int code, String message);

    void onTaskStatus(int status);

    void onReceiveGoldSuccess(FixedTimeReceiveGoldBean bean);

    void onReceiveGoldFailed(String message);

    void onLoginSuccess(int balance);

    void onInstallSuccess(int balance);

    void onBalanceReset();

    void onProductHistoryUpdate();
}

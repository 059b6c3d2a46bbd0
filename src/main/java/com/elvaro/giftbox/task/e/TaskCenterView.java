package com.elvaro.giftbox.task.e;

import android.content.Context;

import com.elvaro.giftbox.bean.DailyAttendanceBean;
import com.elvaro.giftbox.bean.FixedTimeReceiveGoldBean;
import com.elvaro.giftbox.bean.TaskBaseBean;

import java.util.List;

/**
 * What TaskPresenter tells its view.
 */
public interface TaskCenterView {

    void showLoading();

    void showTasks(List<TaskBaseBean> tasks, List<TaskBaseBean> bonusTasks);

    void hideLoading();

    void showError(int code, String message);

    void onLoopMeReady();

    void onAttendanceSuccess(Context context, DailyAttendanceBean bean, int amount);

    void onAttendanceFailed(int code, String message);

    void onTaskStatus(int status);

    void onReceiveGoldSuccess(FixedTimeReceiveGoldBean bean);

    void onReceiveGoldFailed(String message);

    void onLoginSuccess(int balance);

    void onInstallSuccess(int balance);
}

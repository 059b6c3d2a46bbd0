package com.elvaro.giftbox.task.view;

import com.elvaro.giftbox.bean.FixedTimeReceiveGoldBean;
import com.elvaro.giftbox.bean.TaskBaseBean;
import com.elvaro.giftbox.task.e.TaskCenterView;

import java.util.List;

/**
 * The task tab's view: the presenter's TaskCenterView under the names the tab uses.
 */
public interface TaskView extends TaskCenterView {

    void onBalanceReset();

    void onAttendanceError(int code, String message);

    void onTaskUpdated(int status);

    void onFixedReceive(FixedTimeReceiveGoldBean bean);

    void onMessage(String message);

    void onTasksLoaded(List<TaskBaseBean> tasks, List<TaskBaseBean> bonusTasks);

    void stopLoading();

    void onRequestError(int code, String message);

    void onProductHistoryUpdate();

    @Override
    default void showTasks(List<TaskBaseBean> tasks, List<TaskBaseBean> bonusTasks) {
        onTasksLoaded(tasks, bonusTasks);
    }

    @Override
    default void hideLoading() {
        stopLoading();
    }

    @Override
    default void showError(int code, String message) {
        onRequestError(code, message);
    }

    @Override
    default void onLoopMeReady() {
    }

    @Override
    default void onAttendanceFailed(int code, String message) {
        onAttendanceError(code, message);
    }

    @Override
    default void onTaskStatus(int status) {
        onTaskUpdated(status);
    }

    @Override
    default void onReceiveGoldSuccess(FixedTimeReceiveGoldBean bean) {
        onFixedReceive(bean);
    }

    @Override
    default void onReceiveGoldFailed(String message) {
        onMessage(message);
    }
}

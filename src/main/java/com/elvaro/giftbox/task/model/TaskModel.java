/*
 * Declares nine server calls for the task centre. Each call takes a Context and reports back
 * through a listener type nested in TaskModelImpl. Four calls also take an action id, and three of
 * those an amount as well.
 */
package com.elvaro.giftbox.task.model;

import android.content.Context;

/**
 * The task centre's server calls; each answers through its listener.
 */
public interface TaskModel {

    void preLoadTasks(Context context, TaskModelImpl.TaskStatusListener listener);

    void loadTasks(Context context, TaskModelImpl.LoadTasksListener listener);

    void loadVideo(Integer vtype, Context context, TaskModelImpl.VideoRewardListener listener);

    void dailyDetailSign(Context context, TaskModelImpl.DailyDetailListener listener, int action);

    void dailyAttendance(Context context, TaskModelImpl.DailyAttendanceListener listener, int action, int amount);

    void fbLogin(Context context, TaskModelImpl.FbLoginListener listener, int action, int amount);

    void fbInstall(Context context, TaskModelImpl.FbInstallListener listener, int action, int amount);

    void checkTaskValid(Context context, TaskModelImpl.CheckTasksListener listener);

    /**
     * Unlike the other methods, this one takes the listener last, after the action and the cycle.
     */
    void fixedTimeReceiveGold(Context context, int action, int cycle, TaskModelImpl.FixedTimeReceiveGoldListener listener);
}

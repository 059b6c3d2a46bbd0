package com.elvaro.giftbox.task.presenter;

import android.content.Context;

/**
 * Task center operations. The amount given to dailyAttendance comes back to the view on success.
 */
public interface TaskActions {

    void preLoadTasks(Context context);

    void loadTasks(Context context);

    void loadVideo(Integer taskType, Context context);

    void dailyAttendance(Context context,int taskId,int amount);

    void fbLogin(Context context,int taskId,int amount);

    void fbInstall(Context context,int taskId,int amount);

    void fixedTimeReceiveGold(Context context,int taskId,int cycle);

    void checkTaskValid(Context context);

    void release(Context context);
}

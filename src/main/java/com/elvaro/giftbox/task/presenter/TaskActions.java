package com.elvaro.giftbox.task.presenter;

import android.content.Context;

/**
 * Task center operations. The taskIndex given here comes back to the view on success.
 */
public interface TaskActions {

    void preLoadTasks(Context context);

    void loadTasks(Context context);

    void loadVideo(Integer milliseconds, Context context);

    void dailyAttendance(Context context,int taskType,int taskIndex);

    void fbLogin(Context context,int taskType,int taskIndex);

    void fbInstall(Context context,int taskType,int taskIndex);

    void fixedTimeReceiveGold(Context context,int taskType,int taskIndex);

    void checkTaskValid(Context context);

    void release(Context context);
}

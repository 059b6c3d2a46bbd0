package com.elvaro.giftbox.task.presenter;

import android.content.Context;

/**
 * Task center operations. The taskIndex given here comes back to the view on success.
 */
public interface TaskActions {

    void preLoadTasks2(Context context);

    void loadTasks2(Context context);

    void loadVideo2(Integer milliseconds, Context context);

    void dailyAttendance2(Context context,int taskType,int taskIndex);

    void fbLogin2(Context context,int taskType,int taskIndex);

    void fbInstall2(Context context,int taskType,int taskIndex);

    void fixedTimeReceiveGold2(Context context,int taskType,int taskIndex);

    void checkTaskValid2(Context context);

    void release(Context context);
}

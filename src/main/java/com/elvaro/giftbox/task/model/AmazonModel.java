package com.elvaro.giftbox.task.model;

import android.content.Context;

/**
 * The Amazon tasks' server calls.
 */
public interface AmazonModel {

    /** The first page again. */
    void loadTasks(Context context, AmazonModelImpl.TasksCallback callback);

    /** The tasks up to that page (pages count from 1). */
    void loadTaskPage(Context context, int taskPage, AmazonModelImpl.TasksCallback callback);
}

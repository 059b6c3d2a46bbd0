/*
 * Task loading operations: first load, refresh and one numbered page.
 */
package com.elvaro.giftbox.task.presenter;

import android.content.Context;

public interface AmazonTaskContract {

    void loadTasks(Context context);

    void refreshTasks(Context context);

    void loadTaskPage(Context context,int taskPage);
}

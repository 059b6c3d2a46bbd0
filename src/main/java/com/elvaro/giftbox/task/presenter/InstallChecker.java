package com.elvaro.giftbox.task.presenter;

import android.content.Context;

/**
 * Uploads the order id of a task. Results come back through view callbacks.
 */
public interface InstallChecker {
    void checkInstall(Context context, String orderId, int taskId);
}

package com.elvaro.giftbox.task.model;

import android.content.Context;

/**
 * Submits an Amazon order id for a task.
 */
public interface InstallCheckModel {

    void checkInstall(Context context, String orderId, int taskId, InstallCheckModelImpl.CheckListener listener);
}

package com.elvaro.giftbox.task.presenter;

import android.content.Context;

/**
 * Starts an install check for a package and task type. Results come back through view callbacks.
 */
public interface InstallChecker {
    void checkInstall(Context context, String packageName, int taskType);
}

package com.elvaro.giftbox.wall.util;

import android.content.Context;

/**
 * Sends the wall's failed requests again before the installed offers are recalled: they wait in the
 * request log until prepare takes them, and one that fails again goes back with its count raised.
 */
public class DelayOpenHelper {
    private static DelayOpenHelper instance;

    private Context context;
    final StatisticsDbHelper statistics;

    private DelayOpenHelper(Context context) {
        this.context = context.getApplicationContext();
        this.statistics = new StatisticsDbHelper(this.context);
    }

    public static synchronized DelayOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DelayOpenHelper(context);
        }
        return instance;
    }

    public void prepare() {
        for (DownloadTask task : statistics.takeHttpLogs()) {
            new HttpFetchTask(context, task.getMsg(), task.getTimes(), null).execute();
        }
    }
}

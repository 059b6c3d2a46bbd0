package com.elvaro.giftbox.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's worker pool and main-thread handler.
 */
public final class ThreadUtils {
    private static Handler mainHandler;
    private static ExecutorService workers;

    private ThreadUtils() {
    }

    /**
     * Creates the pool and the handler; the app calls it at start, and the first use calls it too.
     */
    public static synchronized void init() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
            workers = Executors.newCachedThreadPool();
        }
    }

    /** Runs the task on a worker thread. */
    public static void execute(Runnable task) {
        init();
        workers.execute(task);
    }

    /** Posts the task to the main thread. */
    public static void runOnUiThread(Runnable task) {
        postDelayed(task, 0);
    }

    /** Posts the task to the main thread after the delay (ms). */
    public static void postDelayed(Runnable task, long delay) {
        init();
        mainHandler.postDelayed(task, delay);
    }
}

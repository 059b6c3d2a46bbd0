/*
 * Runs doInBackground on the shared HttpFetchTask executor and hands its result to onResult. When
 * execute is called on the main thread, the result goes back through a static Handler so onResult
 * runs on the main thread. Otherwise onResult runs on the executor thread right after the work.
 */
package com.elvaro.giftbox.wall.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class MainThreadTask<T> implements Runnable {

    private static class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The message carries the task itself, and the handler reads the task's stored result
            // to call onResult.
            MainThreadTask task = (MainThreadTask)msg.obj;
            if(task != null) {
                task.onResult(task.getResult());
            }
        }
    }

    private static ResultHandler handler = null;

    private boolean runOnMainThread = false;

    private T result;

    public MainThreadTask() {}

    private T getResult() { return this.result; }

    @Override
    public void run() {
        this.result = this.doInBackground();
        if(this.runOnMainThread && handler != null) {
            Message msg = new Message();
            msg.obj = this;
            handler.sendMessage(msg);
        } else {
            this.onResult(this.result);
        }
    }

    public static void initHandler() {
        if(handler == null) {
            synchronized(MainThreadTask.class) {
                if(handler == null) {
                    // Handler() binds to the calling thread's looper, so the shared handler posts
                    // to whichever thread first creates it; when reached from execute, that is the
                    // main thread.
                    handler = new ResultHandler();
                }
            }
        }
    }

    public void execute() {
        this.runOnMainThread = Looper.getMainLooper() == Looper.myLooper();
        if(this.runOnMainThread) {
            initHandler();
        }
        HttpFetchTask.EXECUTOR.execute(this);
    }

    protected abstract T doInBackground();

    protected abstract void onResult(T result);

}

/*
 * Keeps one sign manager per process, holding a stored context plus a listener and a callback set
 * through setters. start hands off to scheduleSign, and stop runs the cancel and release steps in
 * that order.
 */
package com.elvaro.giftbox.task.manager;

import android.content.Context;

/**
 * Single shared instance per process. The context from the first call is kept, and contexts passed
 * later are ignored.
 */
public class SignManager {

    private Context context;
    /**
     * Listener and callback are held by reference until a later setter call overwrites them, and
     * nothing here clears them.
     */
    private SignListener listener;
    private SignCallback callback;

    private static SignManager instance;

    private SignManager(Context context) {
        this.context = context;
    }

    public static SignManager getInstance(Context context) {
        if (instance == null){
            instance = new SignManager(context);
        }
        return instance;
    }

    public void reset() {

    }

    public void start() {
        scheduleSign();
    }

    private void scheduleSign() {

    }

    public void setListener(SignListener listener) {
        this.listener = listener;
    }


    public void setCallback(SignCallback callback) {
        try{
            this.callback = callback;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void cancelSign() {
    }

    private void releaseSign() {

    }

    /**
     * Cancelling always runs before releasing.
     */
    public void stop(){
        cancelSign();
        releaseSign();
    }

    /**
     * SignCallback and SignListener declare no methods, so any class can take them on;
     * TaskPresenter implements both.
     */
    public interface SignCallback{
    }

    public interface SignListener{
    }


}

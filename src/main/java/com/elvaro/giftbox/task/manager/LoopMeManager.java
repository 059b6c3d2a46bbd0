package com.elvaro.giftbox.task.manager;

import android.content.Context;

import com.elvaro.giftbox.thread.ThreadUtils;

/**
 * Single shared instance per process for the LoopMe video. There is no LoopMe SDK in the app: a
 * load reports a ready video on the main thread.
 */
public class LoopMeManager {

    private static LoopMeManager instance;
    private boolean initialized;

    public static synchronized LoopMeManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoopMeManager();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    /** Before init the video is not ready. */
    public void load(final LoopMeLoadListener listener) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initialized) {
                    listener.onLoopMeReady();
                } else {
                    listener.onLoopMeFailed();
                }
            }
        });
    }

    public interface LoopMeLoadListener {
        void onLoopMeReady();

        void onLoopMeFailed();
    }
}

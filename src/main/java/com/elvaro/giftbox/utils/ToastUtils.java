/*
 * Shows a short toast from any thread by handing the call to the UI thread.
 */
package com.elvaro.giftbox.utils;

import android.content.Context;
import android.widget.Toast;

import com.elvaro.giftbox.thread.ThreadUtils;

/**
 * Shows a short toast; callable from any thread.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(final Context context, final String text) {
        // Toast.makeText needs a thread with a Looper, so a worker thread must not create the
        // toast directly.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

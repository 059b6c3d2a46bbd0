/*
 * Runs at start-up: when a user id is stored and the due time has passed, fetches notifications
 * through AttendanceNotificationLoader and hands each item to AttendanceNotifier.
 */
package com.elvaro.giftbox.attendance.util;

import android.content.Context;

import com.elvaro.giftbox.attendance.notification.AttendanceNotificationLoader;
import com.elvaro.giftbox.bean.NotificationInformationBean;
import com.elvaro.giftbox.bean.NotificationInformationsBean;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.SpUtils;

/**
 * At start, loads the user's notifications when they are due (the server's "next_time") and shows
 * them.
 */
public final class AttendanceManager {
    private static final String TAG = "AttendanceManager";

    private AttendanceManager() {
    }

    public static void init(final Context context) {
        String uid = SpUtils.getString(context, "giftbox_uid");
        // With no stored uid nothing is asked, and a "next_time" still in the future also skips
        // the call.
        if (uid == null || !isDue(context)) {
            return;
        }
        new AttendanceNotificationLoader().loadNotification(context, uid, new AttendanceNotificationLoader.Callback() {
            @Override
            public void onSuccess(NotificationInformationsBean notifications) {
                // A null data list counts as no notifications.
                if (notifications.getData() != null) {
                    for (NotificationInformationBean item : notifications.getData()) {
                        AttendanceNotifier.notifyAttendance(context, item);
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failure is only logged; nothing retries until init runs again.
                Logger.warn(TAG, errorMessage);
            }
        });
    }

    /** Whether the server's "next_time" for the notifications has come. */
    public static boolean isDue(Context context) {
        // Compares wall-clock milliseconds, so the result follows the device clock.
        return System.currentTimeMillis() >= SpUtils.getLong(context, "next_time");
    }
}

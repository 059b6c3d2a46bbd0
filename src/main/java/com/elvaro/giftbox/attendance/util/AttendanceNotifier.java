package com.elvaro.giftbox.attendance.util;

import android.content.Context;

import com.elvaro.giftbox.bean.NotificationInformationBean;
import com.elvaro.giftbox.common.NotificationHelper;

/**
 * Shows one of the server's notifications; a tap opens the app.
 */
public final class AttendanceNotifier {
    private AttendanceNotifier() {
    }

    public static void notifyAttendance(Context context, NotificationInformationBean item) {
        NotificationHelper.showNotification(context, item.getNotification_id(), context.getPackageName(), "",
                item.getTitle(), item.getContent());
    }
}

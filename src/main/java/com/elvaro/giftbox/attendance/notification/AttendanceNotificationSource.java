package com.elvaro.giftbox.attendance.notification;

import android.content.Context;

/**
 * 考勤通知
 */

public interface AttendanceNotificationSource {
    /**
     * 加载通知
     * @param context 上下文
     * @param userId 用户id
     * @param callback 回调
     */
    public void loadNotification(Context context, String userId, AttendanceNotificationLoader.Callback callback);
}

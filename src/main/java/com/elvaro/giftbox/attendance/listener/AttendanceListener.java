/*
 * Callback that receives one loaded batch of the user's notifications.
 */
package com.elvaro.giftbox.attendance.listener;

import com.elvaro.giftbox.bean.NotificationInformationsBean;

/**
 * Receives the user's notifications.
 */
public interface AttendanceListener {
    void onNotificationsLoaded(NotificationInformationsBean notifications);
}

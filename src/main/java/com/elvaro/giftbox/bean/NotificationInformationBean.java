/*
 * One notification from the server; AttendanceNotifier uses its id both as the system notification
 * id and to skip duplicates in the message list.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;

public class NotificationInformationBean implements Serializable {
    private int notification_id;
    private int redirect_id;
    private String title;
    private String content;

    public int getNotification_id() {
        return notification_id;
    }

    public int getRedirect_id() {
        return redirect_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

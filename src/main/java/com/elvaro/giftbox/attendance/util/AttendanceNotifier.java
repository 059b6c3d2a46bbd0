package com.elvaro.giftbox.attendance.util;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.elvaro.giftbox.bean.MessageBean;
import com.elvaro.giftbox.bean.NotificationInformationBean;
import com.elvaro.giftbox.common.NotificationHelper;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of the server's notifications; a tap opens the app. It is also kept, unread, in the
 * message list (pref "messages"), and the main screen's badge is told.
 */
public final class AttendanceNotifier {
    private AttendanceNotifier() {
    }

    public static void notifyAttendance(Context context, NotificationInformationBean item) {
        NotificationHelper.showNotification(context, item.getNotification_id(), context.getPackageName(), "",
                item.getTitle(), item.getContent());
        keepMessage(context, item);
    }

    /** A notification already in the list (same id) is not added again. */
    private static void keepMessage(Context context, NotificationInformationBean item) {
        String json = SpUtils.getString(context, "messages");
        List<MessageBean> messages = json == null ? new ArrayList<MessageBean>()
                : JsonUtils.<List<MessageBean>>fromJson(json, new TypeToken<List<MessageBean>>() {
                }.getType());
        for (MessageBean message : messages) {
            if (message.getId() == item.getNotification_id()) {
                return;
            }
        }
        messages.add(0, new MessageBean(item.getNotification_id(), item.getTitle(), item.getContent()));
        SpUtils.putString(context, "messages", JsonUtils.toJson(messages));
        context.sendBroadcast(new Intent("update_dot_message"));
    }
}

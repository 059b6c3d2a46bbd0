package com.elvaro.giftbox.message;

import android.app.Application;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.attendance.util.AttendanceManager;
import com.elvaro.giftbox.bean.MessageBean;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageKeepingTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /** The notifications are due at start: AttendanceManager loads and shows them. */
    private void loadNotifications() {
        SpUtils.putLong(context, "next_time", 0);
        AttendanceManager.init(context);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SpUtils.getLong(context, "next_time") > 0;
            }
        });
    }

    @Test
    public void theServersNotificationIsKeptOnceAsAnUnreadMessage() {
        TestUsers.register(context, "message-keeping");
        loadNotifications();
        String kept = SpUtils.getString(context, "messages");
        List<MessageBean> messages = JsonUtils.fromJson(kept, new TypeToken<List<MessageBean>>() {
        }.getType());
        assertEquals(1, messages.size());
        assertEquals("Daily sign-in", messages.get(0).getTitle());
        assertFalse(messages.get(0).isRead());
        List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
        assertEquals("update_dot_message", broadcasts.get(broadcasts.size() - 1).getAction());

        loadNotifications();
        assertEquals(kept, SpUtils.getString(context, "messages"));
    }
}

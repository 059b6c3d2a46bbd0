/*
 * Robolectric tests of the attendance notification fetch and of the startup path that posts due
 * notifications, for a user registered on the stub server in setUp. load makes one request and
 * puts the result in a one-slot array: the bean on success, or the error message on failure. It
 * then waits until the slot is filled, and each caller casts the result to the type it expects.
 * The startup test checks that a second init, with the stored next time still in the future, makes
 * no new request.
 */
package com.elvaro.giftbox.attendance;

import android.app.NotificationManager;
import android.content.Context;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.attendance.notification.AttendanceNotificationLoader;
import com.elvaro.giftbox.attendance.util.AttendanceManager;
import com.elvaro.giftbox.bean.NotificationInformationsBean;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    private Context context;
    private User user;
    /**
     * A one-element array lets the anonymous callback write the result, and null means no answer
     * yet. JUnit makes a new instance for each test, so the slot starts empty each time.
     */
    private final Object[] answer = new Object[1];

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        user = TestUsers.register(context, "attendance-device");
    }

    private Object load() {
        new AttendanceNotificationLoader().loadNotification(context, user.uid, new AttendanceNotificationLoader.Callback() {
            @Override
            public void onSuccess(NotificationInformationsBean notifications) {
                answer[0] = notifications;
            }

            @Override
            public void onFailure(String errorMessage) {
                answer[0] = errorMessage;
            }
        });
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        // Returns either a NotificationInformationsBean or a String, depending on which callback
        // ran.
        return answer[0];
    }

    @Test
    public void theUsersNotificationsLoadAndTheNextTimeIsKept() {
        NotificationInformationsBean notifications = (NotificationInformationsBean) load();
        assertEquals("Daily sign-in", notifications.getData().get(0).getTitle());
        // The next_time from the response must be stored in preferences under the key "next_time".
        assertEquals(notifications.getNext_time(), SpUtils.getLong(context, "next_time"));
    }

    @Test
    public void aRefusalPassesTheServersMessage() {
        // Only the next getNotification call fails, and onFailure must pass on the server's
        // "server error" text unchanged.
        StubServer.shared().app().failNext("getNotification");
        assertEquals("server error", load());
    }

    @Test
    public void atStartDueNotificationsArePostedOnce() {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first init fetches and posts, and the wait asks for exactly one notification.
        AttendanceManager.init(context);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(manager).size() == 1;
            }
        });
        // The title is read from the notification's "android.title" extra.
        assertEquals("Daily sign-in", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.title"));
        // Calls are counted before the second init, so an unchanged count proves it made no
        // request.
        int calls = StubServer.shared().app().calls("getNotification");
        AttendanceManager.init(context);
        assertTrue(SpUtils.getLong(context, "next_time") > System.currentTimeMillis());
        assertEquals(calls, StubServer.shared().app().calls("getNotification"));
    }
}

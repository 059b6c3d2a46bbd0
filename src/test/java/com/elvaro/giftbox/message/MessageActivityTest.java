/*
 * Drives the main screen and the message screen together to check the unread badge and read
 * marking. One message is written to shared preferences as JSON before the main screen starts, and
 * the badge must then reach "2", so the main screen adds a second message it loads itself. The
 * drawer item starts MessageActivity, which the test builds from the recorded intent. The stored
 * JSON is then read back to see that both messages are marked read. A final resume, with the
 * stored next_time zeroed, makes the main screen load again, and the badge must stay hidden.
 */
package com.elvaro.giftbox.message;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.bean.MessageBean;
import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * One message kept from before, one the main screen gets from the server's notifications: the
     * badge counts both; the drawer opens the list, which marks them read, and the badge hides.
     */
    @Test
    public void theMessagesAreListedFromTheDrawerAndMarkedReadAndTheBadgeHides() {
        TestUsers.register(context, "messages");
        // The same "messages" key is read back below, so the kept list and the list the message
        // screen writes share one place.
        SpUtils.putString(context, "messages", JsonUtils.toJson(Collections.singletonList(
                new MessageBean(9001, "Lucky wheel", "A free spin is waiting"))));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        final TextView badge = (TextView) main.findViewById(R.id.dot_message);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(badge.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, badge.getVisibility());

        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_message, 0);
        // The drawer item, run with flags 0 as a tap would run it, started the message screen;
        // Robolectric only records the intent, so the test builds that screen from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen is paused before the message screen is built, as on a device, so the
        // later resume() is a real transition.
        controller.pause();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.message_list);
        // Index 1 holds the kept message, so the loaded one is listed before it.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Lucky wheel", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.message_title)).getText().toString());
        List<MessageBean> messages = JsonUtils.fromJson(SpUtils.getString(context, "messages"),
                new TypeToken<List<MessageBean>>() {
                }.getType());
        assertTrue(messages.get(0).isRead() && messages.get(1).isRead());
        // Checked before the main screen resumes: opening the list is enough to hide its badge.
        assertEquals(View.GONE, badge.getVisibility());

        // back on the main screen the notifications load again; one already kept is not added twice
        SpUtils.putLong(context, "next_time", 0);
        controller.resume();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // next_time was zeroed just above, so this turns true only once the new load has
                // stored a time.
                return SpUtils.getLong(context, "next_time") > 0;
            }
        });
        // Had the reloaded notification been added again as unread, the badge would show.
        assertEquals(View.GONE, badge.getVisibility());
    }
}

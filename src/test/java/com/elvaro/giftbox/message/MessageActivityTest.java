package com.elvaro.giftbox.message;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.MessageBean;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void theMessagesAreListedAndMarkedReadAndTheBadgeIsTold() {
        SpUtils.putString(context, "messages", JsonUtils.toJson(Arrays.asList(
                new MessageBean(2, "Daily sign-in", "Sign in today to keep your streak"),
                new MessageBean(1, "Lucky wheel", "A free spin is waiting"))));
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.message_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Lucky wheel", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.message_title)).getText().toString());
        List<MessageBean> messages = JsonUtils.fromJson(SpUtils.getString(context, "messages"),
                new TypeToken<List<MessageBean>>() {
                }.getType());
        assertTrue(messages.get(0).isRead() && messages.get(1).isRead());
        List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
        assertEquals("update_dot_message", broadcasts.get(broadcasts.size() - 1).getAction());
    }
}

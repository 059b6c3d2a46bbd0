/*
 * Lists the stored messages and marks them read. The JSON list is read from prefs, and each
 * message becomes a title/content row for a SimpleAdapter. The list, now all read, is then written
 * back, and only after that does the broadcast go out.
 */
package com.elvaro.giftbox.message;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.reflect.TypeToken;
import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.MessageBean;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's messages (pref "messages", kept by AttendanceNotifier). Opening the list marks them
 * all read and tells the main screen's badge ("update_dot_message").
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ListView listView = (ListView) findViewById(R.id.message_list);
        // Shown in place of the list when there are no rows, such as when no messages were ever
        // saved.
        listView.setEmptyView(findViewById(R.id.message_empty));

        String json = SpUtils.getString(this, "messages");
        // No stored string means no messages, so an empty list is used instead of parsing.
        List<MessageBean> messages = json == null ? new ArrayList<MessageBean>()
                : JsonUtils.<List<MessageBean>>fromJson(json, new TypeToken<List<MessageBean>>() {
                }.getType());
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (MessageBean message : messages) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("title", message.getTitle());
            row.put("content", message.getContent());
            rows.add(row);
            // Sets the flag on the bean only; nothing is kept until the whole list is saved below.
            message.setRead(true);
        }
        listView.setAdapter(new SimpleAdapter(this, rows, R.layout.message_item,
                new String[]{"title", "content"}, new int[]{R.id.message_title, R.id.message_content}));

        // Saved before the broadcast, so whatever reacts to it already reads the read flags.
        SpUtils.putString(this, "messages", JsonUtils.toJson(messages));
        sendBroadcast(new Intent("update_dot_message"));
    }
}

/*
 * Stand-in for the push SDK's start-up builder (not available here; the obfuscated name the app
 * calls is kept): a(context).a(appKey).b(channel).a() subscribes the app.
 */
package com.zz.push.notification;

import android.content.Context;

public class a_2 {
    private final Context context;
    private String appKey;
    private String channel;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public a_2 a(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public a_2 b(String channel) {
        this.channel = channel;
        return this;
    }

    public void a() {
        PushManager.getInstance(context).subscribe(appKey, channel);
    }
}

/*
 * Stand-in for the push SDK's start-up builder (not available here; readable names by use, as the
 * SDK's own names are not known here): with(context).setAppKey(appKey).setChannel(channel).start()
 * subscribes the app.
 */
package com.zz.push.notification;

import android.content.Context;

public class PushStarter {
    private final Context context;
    private String appKey;
    private String channel;

    private PushStarter(Context context) {
        this.context = context;
    }

    public static PushStarter with(Context context) {
        return new PushStarter(context);
    }

    public PushStarter setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public PushStarter setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public void start() {
        PushManager.getInstance(context).subscribe(appKey, channel);
    }
}

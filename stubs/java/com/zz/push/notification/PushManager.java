/*
 * Stand-in for the push SDK (not available here): only the members the app calls. It keeps whether
 * the app is subscribed and posts the notifications it is asked to show.
 */
package com.zz.push.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class PushManager {
    private static PushManager instance;
    private final Context context;
    private final Notifier notifier = new Notifier();
    private boolean subscribed;
    private String appKey;
    private String channel;

    private PushManager(Context context) {
        this.context = context;
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context.getApplicationContext());
        }
        return instance;
    }

    public void subscribe(String appKey, String channel) {
        this.appKey = appKey;
        this.channel = channel;
        subscribed = true;
    }

    public void disable() {
        subscribed = false;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /** Shows pushed notifications while the app is subscribed. */
    public class Notifier {
        /** @param type which of the app's screens the notification is about */
        public void show(int id, int type) {
            if (!subscribed) {
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            manager.notify("push", id, new NotificationCompat.Builder(context, "push")
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(appKey + "/" + channel)
                    .setContentText(String.valueOf(type))
                    .build());
        }
    }
}

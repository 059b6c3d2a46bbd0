/*
 * Posts a tappable notification that launches a given package. On Android O and later it first
 * registers the channel the notification is posted to. It then wraps the package's launch intent,
 * optionally with a replaced action, in a PendingIntent and posts it under the caller's id.
 */
package com.elvaro.giftbox.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts a notification that opens an app.
 */
public final class NotificationHelper {
    /**
     * One channel id is shared by every notification posted here.
     */
    private static final String CHANNEL = "giftbox";

    private NotificationHelper() {
    }

    /**
     * @param packageName the app the notification opens
     * @param action      the action the opening intent carries ("" for none)
     */
    public static void showNotification(Context context, int id, String packageName, String action,
                                        String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on. Registering the same id again keeps a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // This is null when the package has no launch activity. An empty intent takes its place so
        // the pending intent can still be built.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent();
        }
        // action must not be null. An empty string keeps the launch intent's own action.
        if (action.length() > 0) {
            intent.setAction(action);
        }
        // The id doubles as the request code, so each id gets its own pending intent, and
        // FLAG_UPDATE_CURRENT refreshes an existing one with the same id.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending);
        // Posting with an id that is already on screen replaces that notification.
        manager.notify(id, builder.build());
    }
}

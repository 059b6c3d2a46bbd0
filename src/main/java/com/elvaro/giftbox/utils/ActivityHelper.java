package com.elvaro.giftbox.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * Keeps the main activity and whether it is in front, and gives the device's ids.
 */
public final class ActivityHelper {
    private static WeakReference<Activity> mainActivity = new WeakReference<Activity>(null);
    private static boolean active;

    private ActivityHelper() {
    }

    public static void register(Activity activity) {
        mainActivity = new WeakReference<Activity>(activity);
    }

    public static void setActive(boolean isActive, Activity activity) {
        active = isActive;
        mainActivity = new WeakReference<Activity>(activity);
    }

    /** The main activity while it is in front, else null. */
    public static Activity getActivity() {
        return active ? mainActivity.get() : null;
    }

    /** The device id: the Android id, or an id made once for this install when there is none. */
    public static String getAid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(id)) {
            id = SpUtils.getString(context, "device_id");
            if (id == null) {
                id = UUID.randomUUID().toString();
                SpUtils.putString(context, "device_id", id);
            }
        }
        return id;
    }

    public static String getSeriesNo(Context context) {
        return Build.SERIAL;
    }

    /** Dims the window behind a popup, or takes the dim away. */
    public static void setBackgroundDim(Activity activity, boolean dim) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = dim ? 0.5f : 1f;
        activity.getWindow().setAttributes(params);
    }
}

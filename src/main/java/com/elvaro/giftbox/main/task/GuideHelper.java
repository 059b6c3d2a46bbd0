package com.elvaro.giftbox.main.task;

import android.content.Context;

import com.elvaro.giftbox.utils.SpUtils;

/**
 * The first-run guide of a new user.
 */
public final class GuideHelper {
    /** Whether the new-user guide is under way. */
    static final String GUIDE_DOING = "guide_doing_pref";

    private GuideHelper() {
    }

    public static boolean isGuide(Context context) {
        return SpUtils.getBoolean(context, GUIDE_DOING, false);
    }

    /** A fresh user gets the guide; a known user doesn't. */
    public static void setGuide(Context context, boolean isFresh) {
        SpUtils.putBoolean(context, GUIDE_DOING, isFresh);
    }
}

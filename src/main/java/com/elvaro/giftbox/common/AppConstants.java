package com.elvaro.giftbox.common;

import android.os.Build;

public final class AppConstants {
    /** From this SDK on the status bar is made translucent and tinted. */
    public static final int TRANSLUCENT_STATUS_SDK_INT = Build.VERSION_CODES.KITKAT;
    /** The balance text the lucky wheel leaves for the main screen. */
    public static final String KEY_BALANCE = "key_balance";
    /** Whether the daily sign-in reminder is on. */
    public static final String KEY_NOTIFY_TIP = "key_notify_tip";
    /** Result of a screen after which the main screen shows the task tab again. */
    public static final int RESULT_CODE_REFRESH = 1001;

    private AppConstants() {
    }
}

/*
 * Opens the daily sign-in screen through one shared launcher that keeps the first Context it is
 * given. openDailySign passes its argument as the "daily_detail" extra.
 */
package com.elvaro.giftbox.task.manager;

import android.content.Context;
import android.content.Intent;

import com.elvaro.giftbox.task.DailySignActivity;

public class DailySignLauncher {

    private static DailySignLauncher instance;
    private Context context;

    private DailySignLauncher(Context context) {
        this.context = context;
    }

    public static synchronized DailySignLauncher getInstance(Context context){
        if (instance == null){
            instance = new DailySignLauncher(context);
        }
        return instance;
    }

    public void openDailySign(int details) {
        try {
            if (context != null) {
                Intent intent = new Intent(context, DailySignActivity.class);
                intent.putExtra("daily_detail",details);
                // Needed because the stored Context may not be an Activity. Android refuses to
                // start an activity from a non-Activity Context without this flag, and the catch
                // below would then swallow that error.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

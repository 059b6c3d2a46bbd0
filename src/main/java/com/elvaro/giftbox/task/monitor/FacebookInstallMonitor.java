package com.elvaro.giftbox.task.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.elvaro.giftbox.task.presenter.TaskActions;
import com.elvaro.giftbox.utils.SpUtils;

public class FacebookInstallMonitor {

    private static FacebookInstallMonitor instance;

    private Context context;

    private int taskId;

    private int amount;

    private TaskActions listener;

    /**
     * The receiver is registered once, on the context from the first call.
     */
    private FacebookInstallMonitor(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry the package name in a package: URI. Without this scheme the
        // filter matches none of them.
        filter.addDataScheme("package");
        this.context.registerReceiver(packageReceiver, filter);
    }

    public static synchronized FacebookInstallMonitor getInstance(Context context){
        if (instance == null){
            instance = new FacebookInstallMonitor(context);
        }
        return instance;
    }

    /**
     * Only the latest listener and task are kept. This must run before an install arrives, because
     * the receiver calls the listener directly.
     */
    public void  setInstallListener(TaskActions listener,int taskId,int amount){
        this.listener = listener;
        this.taskId = taskId;
        this.amount = amount;
    }

    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            String packageName = uri.getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                if (isFacebookInstallPending(packageName)) {
                    listener.fbInstall(FacebookInstallMonitor.this.context, taskId,amount);
                }
            }
        }
    };


    // Counts only a Facebook install that was flagged in preferences within the last 24 hours.
    private boolean isFacebookInstallPending(String packageName) {
        // 24 hours is 86,400,000 ms, which still fits in an int. Example: a flag stored 23 hours
        // ago passes, and one stored 25 hours ago does not. The flag is kept under the package name,
        // its time under the package name + "_time".
        return packageName.equals("com.facebook.katana") && SpUtils.getBoolean(context, packageName, false) && (System.currentTimeMillis() - SpUtils.getLong(context, packageName + "_time")) <= 24 * 60 * 60 * 1000;
    }
}

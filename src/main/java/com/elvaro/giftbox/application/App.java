/*
 * Application class that creates an AppDelegateImpl only in the main process and forwards attach,
 * create, terminate and configuration events to it, so other processes skip that startup work. It
 * also keeps a static reference to itself and a registry holding at most one activity per class,
 * with helpers to replace or finish those activities.
 */
package com.elvaro.giftbox.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class App extends Application {
    private AppDelegate delegate;
    private static App instance;

    /**
     * Keeps references to registered activities until finishActivity removes them;
     * finishAllActivities finishes activities but leaves their entries in the map.
     */
    private Map<Class<?>, Activity> activities = new HashMap<Class<?>, Activity>();

    public void initDelegate(Context ctx) {
        String processName = NetworkUtils.getProcessName(ctx);
        // the delegate is only created for the main process or an unknown process name; another
        // process of the app runs without it
        if (processName == null || ctx.getPackageName().equals(processName)) {
            delegate = new AppDelegateImpl();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the delegate runs, so getInstance is non-null for any code the delegate
        // starts.
        instance = this;
        if (delegate != null) {
            delegate.onCreate(this);
        }
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (delegate != null) {
            delegate.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before super.attachBaseContext, so the process check and the delegate's MultiDex
        // install both use the raw base context.
        initDelegate(base);
        if (delegate != null) {
            delegate.attachBaseContext(base);
        }
        super.attachBaseContext(base);
    }


    public void registerActivity(Class<?> clazz, Activity activity) {
        Activity last = this.activities.get(clazz);
        if (last != null) {
            // The earlier activity of the same class is finished and removed before the new one
            // takes its slot.
            finishActivity(clazz);
        }
        this.activities.put(clazz, activity);
    }

    public void finishActivity(Class<?> clazz) {
        Activity a = this.activities.get(clazz);
        if (a != null) {
            a.finish();
        }
        // The entry is removed even when no activity was stored, so calling this for an unknown
        // class does nothing.
        this.activities.remove(clazz);
    }

    public void finishAllActivities() {
        Iterator<Map.Entry<Class<?>, Activity>> it = activities.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Class<?>, Activity> entry = it.next();
            Activity a = entry.getValue();
            // 如果是主ui 就先不退出
            if (a != null && !(a instanceof MainActivity)) {
                a.finish();
            }
        }
    }

}

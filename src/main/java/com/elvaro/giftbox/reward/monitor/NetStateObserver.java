/*
 * A single shared receiver for connectivity broadcasts. The first getInstance registers it, and
 * each broadcast re-reads availability and passes it to every listener. release unregisters it and
 * drops the instance, so the next getInstance registers a fresh one.
 */
package com.elvaro.giftbox.reward.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.elvaro.giftbox.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the connectivity broadcasts and tells its listeners whether the network is available.
 */
public class NetStateObserver extends BroadcastReceiver {
    private static NetStateObserver instance;
    /**
     * The application context, so the shared instance holds no activity alive.
     */
    private final Context context;
    /**
     * Copy-on-write lets a listener add or remove listeners while a notification loop runs,
     * without the loop failing.
     */
    private final List<NetStateListener> listeners = new CopyOnWriteArrayList<NetStateListener>();

    private NetStateObserver(Context context) {
        this.context = context;
    }

    public static synchronized NetStateObserver getInstance(Context context) {
        if (instance == null) {
            instance = new NetStateObserver(context.getApplicationContext());
            // CONNECTIVITY_ACTION is sticky, so registering can deliver the current state at once.
            instance.context.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return instance;
    }

    public void addListener(NetStateListener listener) {
        // Adding the same listener twice has no effect, so each listener is told once per
        // broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetStateListener listener) {
        listeners.remove(listener);
    }

    /** Stops watching and drops every listener. */
    public static synchronized void release() {
        if (instance != null) {
            instance.context.unregisterReceiver(instance);
            instance.listeners.clear();
            instance = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast asks NetworkUtils afresh instead of reading the intent's extras.
        boolean available = NetworkUtils.isNetworkAvailable(context);
        for (NetStateListener listener : listeners) {
            listener.onNetStateChanged(available);
        }
    }
}

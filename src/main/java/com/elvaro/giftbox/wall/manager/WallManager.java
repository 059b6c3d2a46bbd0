/*
 * Keeps one process-wide wall controller that fetches offers and passes the result to every
 * registered listener, opens an offer the user taps, and watches package installs. A tap stores
 * the offer's camp id under "wall_offer_" plus the package name before the app is opened. The
 * install receiver looks that key up, so only installs of tapped offers are reported, queued for
 * the delayed-open reminder and scheduled. Loads and reports both go through HttpFetchTask: loads
 * use this class as their callback, and reports use none.
 */
package com.elvaro.giftbox.wall.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.elvaro.giftbox.utils.ApiUrlBuilder;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.NetworkUtils;
import com.elvaro.giftbox.utils.SpUtils;
import com.elvaro.giftbox.wall.bean.WallTaskBean;
import com.elvaro.giftbox.wall.util.DelayOpenOfferStore;
import com.elvaro.giftbox.wall.util.DelayOpenScheduler;
import com.elvaro.giftbox.wall.util.HttpFetchTask;
import com.elvaro.giftbox.wall.util.ResultCallback;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer wall: loads the offers, opens one (its link or its store page) and reports the tap; when
 * the app of a tapped offer gets installed it reports the install (the server credits the offer) and
 * hands the offer to the delayed-open store, whose scheduler reminds the user to open the app.
 */
public class WallManager implements ResultCallback {
    private static final String TAG = "WallManager";

    /**
     * Created on the first getInstance call; later calls ignore the context they pass.
     */
    private static WallManager instance;

    private Context context;
    private final List<WallLoadListener> listeners = new ArrayList<WallLoadListener>();

    private WallManager(Context context) {
        // The application context is kept because the singleton outlives any activity, and it
        // starts activities and registers receivers from it.
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // Field initializers run before this constructor body, so installReceiver is already set
        // here. Both this receiver and the scheduler's are registered once per process, when the
        // singleton is built.
        this.context.registerReceiver(installReceiver, filter);
        DelayOpenScheduler.getInstance(this.context).registerReceiver();
    }

    public static synchronized WallManager getInstance(Context context) {
        if (instance == null) {
            instance = new WallManager(context);
        }
        return instance;
    }

    public void addListener(WallLoadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WallLoadListener listener) {
        listeners.remove(listener);
    }

    /** Loads the offers; the listeners get them. */
    public void load() {
        new HttpFetchTask(context, ApiUrlBuilder.build("getWallOffers"), 0, this).execute();
    }

    /** Opens the offer and reports the tap. */
    public void startTask(WallTaskBean task) {
        String pkgName = task.getApp().getPackage_name();
        // Saved before the app is opened, so a later install can be matched back to this camp id.
        // Tapping a second offer for the same package overwrites the first.
        SpUtils.putString(context, "wall_offer_" + pkgName, task.getCamp_id());
        report("clickWallOffer", task.getCamp_id());
        if (!TextUtils.isEmpty(task.getClick_url())) {
            NetworkUtils.openUrl(context, task.getClick_url(), true);
        } else {
            Intent intent = NetworkUtils.buildOpenIntent(context, "market://details?id=" + pkgName,
                    "https://play.google.com/store/apps/details?id=" + pkgName);
            // Needed because the application context has no task of its own to start an activity
            // in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void report(String apiName, String campId) {
        String url = Uri.parse(ApiUrlBuilder.build(apiName)).buildUpon()
                .appendQueryParameter("uid", SpUtils.getString(context, "giftbox_uid"))
                .appendQueryParameter("camp_id", campId).build().toString();
        // No callback is passed, so the reply is ignored; a report that fails with an I/O error is
        // kept in the request log by HttpFetchTask.
        new HttpFetchTask(context, url, 0, null).execute();
    }

    @Override
    public void onLoaded(String content) {
        List<WallTaskBean> tasks = null;
        try {
            JSONObject obj = new JSONObject(content);
            // Any status other than 1, or a JSON error, leaves tasks null, so every listener gets
            // onWallFailed with the raw body instead.
            if (obj.getJSONObject("result").getInt("status") == 1) {
                tasks = JsonUtils.fromJson(obj.getJSONArray("offers").toString(),
                        new TypeToken<List<WallTaskBean>>() {
                        }.getType());
            }
        } catch (JSONException e) {
            Logger.error(TAG, e.toString());
        }
        // Iterates over a copy, so a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (WallLoadListener listener : new ArrayList<WallLoadListener>(listeners)) {
            if (tasks == null) {
                listener.onWallFailed(content);
            } else {
                listener.onWallLoaded(tasks);
            }
        }
    }

    @Override
    public void onFailed(String error) {
        for (WallLoadListener listener : new ArrayList<WallLoadListener>(listeners)) {
            listener.onWallFailed(error);
        }
    }

    @Override
    public void onProgress(String log) {
        Logger.debug(TAG, log);
    }

    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For a package: URI, the scheme-specific part is the package name.
            String pkgName = intent.getData().getSchemeSpecificPart();
            String campId = SpUtils.getString(context, "wall_offer_" + pkgName);
            if (campId != null) {
                // Putting null removes the key, so a later install of the same package is not
                // reported again unless the offer is tapped anew.
                SpUtils.putString(context, "wall_offer_" + pkgName, null);
                report("installWallOffer", campId);
                DelayOpenOfferStore.getInstance(context).addOffer(DelayOpenOfferStore.createOffer(campId, pkgName,
                        System.currentTimeMillis(), false));
                DelayOpenScheduler.getInstance(context).scheduleOpenCheck();
            }
        }
    };

    public interface WallLoadListener {
        void onWallLoaded(List<WallTaskBean> tasks);

        void onWallFailed(String error);
    }
}

/*
 * Polls the announcement endpoint in a loop that lives only between resume and pause. Each round
 * starts on the main-thread handler, moves to a worker through ThreadUtils.execute to gather the
 * common request params, then sends the request from onTaskListLoaded; success or failure,
 * scheduleNext posts the next round. resume must run first, since it sets the context that every
 * later step reads.
 */
package com.elvaro.giftbox.announcement.monitor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.elvaro.giftbox.announcement.listener.AnnouncementListener;
import com.elvaro.giftbox.bean.AnnouncementBean;
import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.task.model.TaskListCallback;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.ApiUrlBuilder;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.SpUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * While a screen that shows announcements is in front, asks the server for them (getAnnouncement)
 * at once and then again after the interval the listener keeps ("announce_server_interval", ms).
 */
public class ForegroundMonitor implements TaskListCallback {
    /**
     * Five minutes, 300000 ms, used whenever the stored interval is zero or negative.
     */
    private static final long DEFAULT_INTERVAL = 5 * 60 * 1000L;
    private static ForegroundMonitor instance;

    /**
     * Bound to the main looper, so each round starts on the main thread whichever thread calls
     * resume or scheduleNext.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private AnnouncementListener listener;
    private boolean foreground;

    /**
     * The same Runnable instance is posted every time, which lets removeCallbacks(poll) cancel
     * whatever round is pending.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    AwardApi.loadCommonParams(context, ForegroundMonitor.this);
                }
            });
        }
    };

    private ForegroundMonitor() {
    }

    public static synchronized ForegroundMonitor getInstance() {
        if (instance == null) {
            instance = new ForegroundMonitor();
        }
        return instance;
    }

    /** The latest listener gets the announcements. */
    public void register(AnnouncementListener listener) {
        this.listener = listener;
    }

    public void resume(Activity activity) {
        // The application context is kept rather than the activity, so the singleton does not hold
        // the screen after it goes.
        context = activity.getApplicationContext();
        foreground = true;
        // Removing first keeps a repeated resume from queuing a second round beside one already
        // pending.
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    public void pause() {
        foreground = false;
        // A request already in flight still finishes, but scheduleNext then sees foreground false
        // and the loop stops.
        handler.removeCallbacks(poll);
    }

    @Override
    public void onTaskListLoaded(List<ApiRequest.RequestParam> params) {
        ApiRequest.request(context, ApiUrlBuilder.build("getAnnouncement"), new ApiRequest.ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject result = json.optJSONObject("result");
                    // Checked at answer time: a pause during the request drops the result, and a
                    // missing result or a status other than 1 shows nothing.
                    if (foreground && listener != null && result != null
                            && result.optInt("status") == JsonStatusType.REQUEST_SUCCESS) {
                        List<AnnouncementBean> announcements = JsonUtils.fromJson(json.getJSONArray("data").toString(),
                                new TypeToken<List<AnnouncementBean>>() {
                                }.getType());
                        listener.showAnnouncements(announcements, json.optInt("interval"));
                    }
                } catch (Exception e) {
                    // A malformed body or a missing "data" array ends up here; the loop still goes
                    // on below.
                    e.printStackTrace();
                }
                scheduleNext();
            }

            @Override
            public void onFailure(String message) {
                scheduleNext();
            }
        }, params);
    }

    private void scheduleNext() {
        if (foreground) {
            long interval = SpUtils.getLong(context, "announce_server_interval");
            handler.removeCallbacks(poll);
            handler.postDelayed(poll, interval > 0 ? interval : DEFAULT_INTERVAL);
        }
    }
}

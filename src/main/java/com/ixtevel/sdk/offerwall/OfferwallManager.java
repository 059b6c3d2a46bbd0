package com.ixtevel.sdk.offerwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.ixtevel.sdk.model.ImpressionRequest;
import com.ixtevel.sdk.model.SessionData;
import com.ixtevel.sdk.model.VideoData;
import com.ixtevel.sdk.model.VideoFile;
import com.ixtevel.sdk.model.VideoRequest;
import com.ixtevel.sdk.storage.PreferencesStore;
import com.ixtevel.sdk.util.AdLogger;
import com.ixtevel.sdk.util.UrlUtils;
import com.ixtevel.sdk.util.VideoSelector;
import com.ixtevel.sdk.video.CompletionCallback;
import com.ixtevel.sdk.video.ErrorCallback;
import com.ixtevel.sdk.video.FileDownloadCallback;
import com.ixtevel.sdk.video.VideoApi;
import com.ixtevel.sdk.video.VideoCallback;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

/**
 * Entry point of the SDK: the offer wall and the rewarded video. One instance per process, see
 * {@link #getInstance()}; its debug flag turns AdLogger on.
 */
public class OfferwallManager {

    /** The offer wall screen was closed. */
    public interface OfferwallClosedListener {
        void onOfferwallClosed();
    }

    /** The user left the video for its offer. */
    public interface UserLeftApplicationListener {
        void onUserLeftApplication();
    }

    /** The video was watched to its end and its screen closed. */
    public interface VideoWatchedAndClosedListener {
        void onVideoWatchedAndClosed();
    }

    private static OfferwallManager instance;

    /** Sent with every video request and impression of this process. */
    private final String instanceId = UUID.randomUUID().toString();
    private boolean debugMode;
    private String offerwallUrl;
    private String videoPath;
    OfferwallClosedListener offerwallClosedListener;
    VideoWatchedAndClosedListener videoWatchedAndClosedListener;
    UserLeftApplicationListener userLeftApplicationListener;

    public static synchronized OfferwallManager getInstance() {
        if (instance == null) {
            instance = new OfferwallManager();
        }
        return instance;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /** Turns the SDK's log (AdLogger) on or off. */
    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Loads the offer wall of unitId for userId; it needs a connected network.
     */
    public void loadOfferwall(Activity activity, String unitId, String userId, HashMap<String, String> subIds,
                  CompletionCallback onLoaded, ErrorCallback onFailed) {
        NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            onFailed.onError("Device is not connected to internet");
            return;
        }
        offerwallUrl = VideoApi.apiHost() + "/apiv1/wall/" + unitId + "/" + userId + UrlUtils.buildQueryString(subIds);
        AdLogger.info("Offer wall: " + offerwallUrl);
        onLoaded.onComplete();
    }

    /** Shows the loaded offer wall; onClosed hears when its screen closes. */
    public void showOfferwall(Activity activity, OfferwallClosedListener onClosed) {
        offerwallClosedListener = onClosed;
        activity.startActivity(new Intent(activity, OfferwallActivity.class).putExtra(OfferwallActivity.EXTRA_URL, offerwallUrl));
    }

    /**
     * Loads a video: requests an offer, picks its file for the connection, downloads it and saves
     * the session the impression is built from. Must be called on a Looper thread (VideoApi).
     */
    public void loadVideo(Activity activity, HashMap<String, String> subIds, String unitId, String userId,
                  final ErrorCallback onFailed, final CompletionCallback onLoaded) {
        final Context context = activity.getApplicationContext();
        final SessionData session = new SessionData();
        session.appId = context.getPackageName();
        session.toolId = unitId;
        session.userId = userId;
        session.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        session.subIds = subIds;
        VideoRequest request = new VideoRequest(session.appId, unitId, userId, session.androidId, instanceId, subIds);
        VideoApi.requestVideo(request, UrlUtils.buildQueryString(subIds), System.getProperty("http.agent"), new VideoCallback() {
            @Override
            public void onVideoReady(VideoData data) {
                VideoFile file = VideoSelector.selectVideo(context, data);
                if (file == null) {
                    onFailed.onError("No video available");
                    return;
                }
                session.videoData = data;
                session.videoFile = file;
                VideoApi.downloadFile(context, file.url, new FileDownloadCallback() {
                    @Override
                    public void onDownloaded(File downloaded) {
                        videoPath = downloaded.getPath();
                        PreferencesStore.getInstance(context).saveSession(session);
                        onLoaded.onComplete();
                    }

                    @Override
                    public void onError(String error) {
                        onFailed.onError(error);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                onFailed.onError(msg);
            }
        });
    }

    /** Plays the loaded video on the SDK's player screen. */
    public void showVideo(Activity activity, VideoWatchedAndClosedListener onWatchedAndClosed, UserLeftApplicationListener onUserLeftApp) {
        videoWatchedAndClosedListener = onWatchedAndClosed;
        userLeftApplicationListener = onUserLeftApp;
        activity.startActivity(new Intent(activity, VideoPlayerActivity.class).putExtra(VideoPlayerActivity.EXTRA_PATH, videoPath));
    }

    /**
     * The player is closing at position of duration (ms): reports what was watched and, for a video
     * watched to its end, tells the listener.
     */
    void onVideoClosed(Context context, int position, int duration) {
        PreferencesStore store = PreferencesStore.getInstance(context);
        SessionData session = store.getSession();
        VideoApi.sendImpression(new ImpressionRequest(session.appId, session.toolId, session.userId,
                session.videoData.offerId, position / 1000, position * 100 / Math.max(1, duration),
                session.videoFile.quality, session.androidId, null, instanceId, session.subIds), System.getProperty("http.agent"));
        if (store.isVideoWatchedAndClosed()) {
            store.setVideoWatchedAndClosed(false);
            videoWatchedAndClosedListener.onVideoWatchedAndClosed();
        }
    }
}

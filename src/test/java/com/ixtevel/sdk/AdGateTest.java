/*
 * Drives the ad SDK through OfferwallManager, VideoApi and VideoSelector under Robolectric. It
 * checks what reaches the callbacks, the cache directory, the log and the impressions that
 * AdGateServer records. Loads and downloads finish asynchronously, so each flow records callback
 * outcomes as strings in events and polls with Idle.until until enough have arrived. Video tests
 * load, then show, then drive the started VideoPlayerActivity by hand. The offer wall test fetches
 * the page the WebView loaded and feeds its close link back to the WebViewClient. Failure cases
 * are armed through AdGateServer.failNext or breakNext before the load.
 */
package com.ixtevel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.adsdk.adgate.AdGateInitializer;
import com.elvaro.giftbox.common.InstanceCache;
import com.elvaro.giftbox.server.AdGateServer;
import com.elvaro.giftbox.server.StubServer;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.ixtevel.sdk.offerwall.OfferwallActivity;
import com.ixtevel.sdk.offerwall.VideoPlayerActivity;
import com.ixtevel.sdk.offerwall.OfferwallManager;
import com.ixtevel.sdk.model.SessionData;
import com.ixtevel.sdk.model.VideoData;
import com.ixtevel.sdk.model.VideoFile;
import com.ixtevel.sdk.storage.PreferencesStore;
import com.ixtevel.sdk.util.AdLogger;
import com.ixtevel.sdk.util.Sha256Utils;
import com.ixtevel.sdk.util.VideoSelector;
import com.ixtevel.sdk.video.CompletionCallback;
import com.ixtevel.sdk.video.ErrorCallback;
import com.ixtevel.sdk.video.FileDownloadCallback;
import com.ixtevel.sdk.video.VideoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AdGate SDK through its facade OfferwallManager, called as AdGateInitializer, AdGateVideoAd and
 * AdGateOfferWallAd call it, against the stand-in ad server. The SDK needs nothing of the app, so a
 * plain Application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdGateTest {

    /**
     * Callback outcomes in arrival order; assertions compare its toString, such as "[loaded,
     * watched and closed]", so both order and exact wording matter.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Host activity, created and resumed by setup(); activities the SDK starts are read back from
     * its shadow.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Counts rather than matches, so callers can assert on the exact contents once the wait
     * returns.
     */
    private void waitForEvents(final int count) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() >= count;
            }
        });
    }

    private void loadVideo() {
        // The shared StubServer is obtained before any request goes out; every network flow here
        // calls it first.
        StubServer.shared();
        // Loads for unit "unit-7" and user "user-1" with an empty parameter map; the wait below
        // ends at the first event either callback records.
        OfferwallManager.getInstance().loadVideo(activity, new HashMap<String, String>(), "unit-7", "user-1", new ErrorCallback() {
            @Override
            public void onError(String s) {
                events.add("failed: " + s);
            }
        }, new CompletionCallback() {
            @Override
            public void onComplete() {
                events.add("loaded");
            }
        });
        waitForEvents(1);
    }

    @Test
    public void videoLoadsPlaysAndReportsWhatWasWatched() throws Exception {
        loadVideo();
        assertEquals("[loaded]", events.toString());
        // The load stores the chosen video in the session held by PreferencesStore, and that
        // file's URL decides the cache file name checked next.
        SessionData session = PreferencesStore.getInstance(activity).getSession();
        assertEquals("240p", session.videoFile.quality);
        // The cached clip is named "SampleVendor" followed by the SHA-256 of its URL and must be
        // 2048 bytes long.
        assertEquals(2048, new File(activity.getCacheDir(), "SampleVendor" + Sha256Utils.sha256(session.videoFile.url)).length());

        OfferwallManager.getInstance().showVideo(activity, new OfferwallManager.VideoWatchedAndClosedListener() {
            @Override
            public void onVideoWatchedAndClosed() {
                events.add("watched and closed");
            }
        }, new OfferwallManager.UserLeftApplicationListener() {
            @Override
            public void onUserLeftApplication() {
                events.add("left");
            }
        });
        // Robolectric does not launch started activities itself, so the player is built from the
        // intent that showVideo started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        // The VideoView is the first child of the player's content view.
        VideoView videoView = (VideoView) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0);
        // A duration of 30000 ms and a seek to its end make the impression report 30 seconds
        // watched and 100 percent.
        shadowOf(videoView).setDuration(30000);
        videoView.seekTo(30000);
        // Cleared just before completion so that the first impression recorded afterwards belongs
        // to this playback.
        AdGateServer.impressions.clear();
        // Completion is fired by hand through the shadow's listener; finishing and the "watched
        // and closed" callback are asserted with no wait, so both happen synchronously here.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);

        assertTrue(player.get().isFinishing());
        assertEquals("[loaded, watched and closed]", events.toString());
        // The impression is posted asynchronously, so poll until AdGateServer holds one.
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AdGateServer.impressions.isEmpty();
            }
        });
        Map<?, ?> impression = AdGateServer.impressions.get(0);
        assertEquals("user-1", impression.get("user_id"));
        assertEquals("unit-7", impression.get("tool_id"));
        // Values in the recorded map compare as Doubles, so offerId is widened to double and
        // watched is compared as 30.0.
        assertEquals((double) session.videoData.offerId, impression.get("offer_id"));
        assertEquals(30.0, impression.get("watched"));
        assertEquals(100.0, impression.get("percent_watched"));
        assertEquals("240p", impression.get("quality"));
    }

    @Test
    public void videoLoadReportsTheServersRefusal() {
        // The refusal message must reach onError unchanged.
        AdGateServer.failNext("No offers for this user");
        loadVideo();
        assertEquals("[failed: No offers for this user]", events.toString());
    }

    @Test
    public void videoLoadReportsAnEmptyOrDroppedAnswer() {
        // An empty answer must give the fixed message "No video available"; for the dropped answer
        // only the "failed: " prefix is checked.
        AdGateServer.breakNext = "empty";
        loadVideo();
        assertEquals("[failed: No video available]", events.toString());
        AdGateServer.breakNext = "dropped";
        // Cleared so that loadVideo's wait for one event counts from zero again.
        events.clear();
        loadVideo();
        assertTrue(events.toString(), events.get(0).startsWith("failed: "));
    }

    @Test
    public void videoDownloadReportsAnErrorStatusOrADroppedConnection() {
        // Each download waits for exactly one new event, so events.get(i) is the outcome of the
        // i-th download.
        download("/files/missing.mp4");
        assertEquals("failed: Response code = 404", events.get(0));
        download("/files/dropped.mp4?size=65536");
        assertTrue(events.toString(), events.get(1).startsWith("failed: "));
        download("/files/clip.mp4?size=2048");
        assertEquals("downloaded 2048", events.get(2));
    }

    /**
     * Waits for events.size() + 1, so consecutive calls work without clearing the list.
     */
    private void download(String path) {
        VideoApi.downloadFile(activity, StubServer.shared().url(path), new FileDownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                events.add("downloaded " + file.length());
            }

            @Override
            public void onError(String error) {
                events.add("failed: " + error);
            }
        });
        waitForEvents(events.size() + 1);
    }

    @Test
    public void offerWallOpensForTheUserAndReportsClose() throws Exception {
        StubServer.shared();
        // Unlike loadVideo, unit and user come before the parameter map, and the completion
        // callback precedes the error callback.
        OfferwallManager.getInstance().loadOfferwall(activity, "unit-9", "user-2", new HashMap<String, String>(), new CompletionCallback() {
            @Override
            public void onComplete() {
                events.add("loaded");
            }
        }, new ErrorCallback() {
            @Override
            public void onError(String s) {
                events.add("failed: " + s);
            }
        });
        // No wait here: onComplete must already have run when loadOfferwall returns.
        assertEquals("[loaded]", events.toString());

        OfferwallManager.getInstance().showOfferwall(activity, new OfferwallManager.OfferwallClosedListener() {
            @Override
            public void onOfferwallClosed() {
                events.add("closed");
            }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        OfferwallActivity wall = Robolectric.buildActivity(OfferwallActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        // The loaded URL carries unit and user as the path segments "/unit-9/user-2".
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.contains("/unit-9/user-2"));

        // The page is fetched directly with OkHttp because the shadow WebView does not render it.
        // The greedy (?s).* before href keeps the value of the last href on the page; with no
        // href, replaceAll leaves the whole page unchanged.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        String closeLink = page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        // Passing the link to shouldOverrideUrlLoading simulates the user's close; finishing and
        // the "closed" callback must follow synchronously.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, closeLink);
        assertTrue(wall.isFinishing());
        assertEquals("[loaded, closed]", events.toString());
    }

    @Test
    public void initializerDebugFlagSwitchesTheLog() {
        // Initialising with debug true and then false must leave only "on" logged under tag
        // "IxteVel", so the flag switches AdLogger output.
        InstanceCache.getInstance(AdGateInitializer.class).init(activity, "user-1", true);
        AdLogger.info("on");
        InstanceCache.getInstance(AdGateInitializer.class).init(activity, "user-1", false);
        AdLogger.info("off");
        assertEquals(1, ShadowLog.getLogsForTag("IxteVel").size());
        assertEquals("on", ShadowLog.getLogsForTag("IxteVel").get(0).msg);
    }

    @Test
    public void videoChoiceFollowsMeasuredBandwidthAndFallsBackLower() {
        // Files are listed from lowest to highest quality, and 480p is left out to force the
        // fallback case.
        VideoData data = new VideoData();
        data.files = new VideoFile[] {file("240p"), file("360p"), file("720p")};
        try {
            // ConnectionClassManager averages its samples and keeps them in a singleton, so it is
            // reset between readings and again in finally to keep the state out of other tests.
            ConnectionClassManager.getInstance().addBandwidth(500000, 1000); // 4000 kbit/s: EXCELLENT
            assertEquals("720p", VideoSelector.selectVideo(activity, data).quality);
            ConnectionClassManager.getInstance().reset();
            ConnectionClassManager.getInstance().addBandwidth(125000, 1000); // 1000 kbit/s: GOOD, no 480p
            // With no 480p file, the selector steps down to 360p rather than up to 720p.
            assertEquals("360p", VideoSelector.selectVideo(activity, data).quality);
        } finally {
            ConnectionClassManager.getInstance().reset();
        }
    }

    /**
     * Only quality is filled in, because the assertions read nothing else.
     */
    private static VideoFile file(String quality) {
        VideoFile file = new VideoFile();
        file.quality = quality;
        return file;
    }
}

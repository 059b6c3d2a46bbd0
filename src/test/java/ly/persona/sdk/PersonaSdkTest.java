/*
 * Exercises the SDK's init, rewarded video, offer wall, popup offer and app wall flows, plus
 * RestClient's download, under Robolectric against the PersonaAdServer taken from StubServer.
 * start() initialises with app "app-1" and user "user-7" and waits for the callback; each ad flow
 * calls it first. Ads are reloaded with a Recorder that logs callbacks as strings. The activity
 * each ad starts is taken from the application's shadow and built by hand. Server effects are
 * checked through server.calls() and the error reports parsed by reports(). Loading, impressions
 * and error reports arrive asynchronously, so the tests poll with Idle.until.
 */
package ly.persona.sdk;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.server.PersonaAdServer;
import com.elvaro.giftbox.server.StubServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ly.persona.sdk.listeners.AppWallListener;
import ly.persona.sdk.listeners.FullScreenAdListener;
import ly.persona.sdk.model.SdkError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Persona.ly SDK's jobs through the calls the app makes (adsdk.persona: PersonalySdkInitializer,
 * PersonalyVideo, PersonalyOfferWall), against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonaSdkTest {

    /**
     * Taken fresh in setUp; failNext on it makes the next request to the named path fail.
     */
    private PersonaAdServer server;

    @Before
    public void setUp() {
        server = StubServer.shared().persona();
    }

    @Test
    public void startOpensSessionAndRefusedInitFailsWithOneErrorReport() {
        // A first start succeeds and marks the SDK initialized; a refused /init must then fail the
        // callback with an SdkError and clear that flag.
        assertEquals("ok", start());
        assertTrue(SdkCore.getInstance().isInitialized());

        server.failNext("/init");
        assertTrue(start() instanceof SdkError);
        assertFalse(SdkCore.getInstance().isInitialized());
        // the refused call (403) is reported once, with the device part
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reports("init").size() == 1;
            }
        });
        // Reports are JSON bodies parsed by Gson, so sWidth arrives as a Number and is compared
        // through intValue.
        Map<?, ?> report = reports("init").get(0);
        assertEquals("app-1", report.get("appId"));
        assertEquals("user-7", report.get("userId"));
        assertEquals("com.elvaro.giftbox", report.get("package"));
        assertTrue(((Number) report.get("sWidth")).intValue() > 0);
    }

    @Test
    public void rewardedVideoLoadsShowsFinishesAndCloses() {
        start();
        Recorder listener = new Recorder();
        PersonaSdk.setLoggingEnabled(false);
        // setListener returns the ad, so reload chains onto it; getInstance is keyed by placement
        // id.
        VideoAd.getInstance("video-1").setListener(listener).reload();
        listener.await("loaded");
        assertTrue(VideoAd.getInstance("video-1").isAvailable());

        VideoAd.getInstance("video-1").show();
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                nextStartedActivity()).setup();
        final WebView webView = controller.get().webView;
        // The player page is loaded as data with a base URL, and that data must reference the
        // .mp4.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains(".mp4"));
        // Progress reaching 100 is what makes the ad count as shown; the impression POST follows.
        webView.getWebChromeClient().onProgressChanged(webView, 100);
        listener.await("shown");
        // The entity id names the impression in the server paths awaited below.
        final String impression = VideoAd.getInstance("video-1").getEntityId();
        awaitCall("POST /impressions/" + impression);
        // Once shown, the ad is no longer available until it is reloaded.
        assertFalse(VideoAd.getInstance("video-1").isAvailable());

        // the page reports the video's end: the impression is finished and rewardable, the end card shows
        controller.get().reportFinished();
        // Poll until the WebView's latest loaded data contains "endcard".
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("endcard");
            }
        });
        assertTrue(server.calls().contains("POST /impressions/" + impression + "/finished"));
        // "closed" is asserted only after the activity has also been driven through pause, stop
        // and destroy.
        controller.get().closeAd();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), listener.events);

        // A second placement is loaded with /campaigns refused; this must surface as onAdError
        // with the fixed message "No ads available now".
        server.failNext("/campaigns");
        Recorder failing = new Recorder();
        VideoAd.getInstance("video-2").setListener(failing).reload();
        failing.await("error: No ads available now");
        // the refused call is reported with its headers, the session's bearer token masked
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !reports("/campaigns").isEmpty();
            }
        });
        // Only reports whose log mentions "/campaigns" are read; the header must appear as
        // "Authorization=***" with no "Bearer" left anywhere in the log.
        String log = String.valueOf(reports("/campaigns").get(0).get("log"));
        assertTrue(log, log.contains("Authorization=***"));
        assertFalse(log, log.contains("Bearer"));
    }

    @Test
    public void partialVideoIsDownloadedWholeWhenTheLengthIsUnknown() throws Exception {
        // A 100-byte partial file sits at the target path first. Because the length is unknown,
        // the download must replace it entirely, ending at 2048 bytes rather than 100 + 2048 =
        // 2148.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "persona");
        dir.mkdirs();
        FileOutputStream partial = new FileOutputStream(new File(dir, "clip.mp4"));
        partial.write(new byte[100]);
        partial.close();
        URL url = new URL(StubServer.shared().url("/files/chunked.mp4?size=2048"));
        assertTrue(new RestClient().downloadFile(url, dir, "clip.mp4"));
        assertEquals(2048, new File(dir, "clip.mp4").length());
    }

    @Test
    public void offerWallOpensPlacementPageAndReportsClose() {
        start();
        Recorder listener = new Recorder();
        OfferWallAd.getInstance("wall-1").setListener(listener).reload();
        ActivityController<OfferWallActivity> controller = Robolectric.buildActivity(
                OfferWallActivity.class, nextStartedActivity()).setup();
        WebView webView = controller.get().webView;
        String url = shadowOf(webView).getLastLoadedUrl();
        // The URL starts with the persona.server system property followed by "/offerwall/wall-1?"
        // and carries the user set in start().
        assertTrue(url, url.startsWith(System.getProperty("persona.server") + "/offerwall/wall-1?"));
        assertTrue(url, url.contains("userId=user-7"));

        // Finishing the page load and then destroying the activity must yield exactly "loaded"
        // then "closed".
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("loaded", "closed"), listener.events);
    }

    @Test
    public void popupOfferShowsOfferAndReportsImpressionAndClick() {
        start();
        PopupOfferAd ad = PopupOfferAd.getInstance("popup-1");
        ad.setListener(new Recorder());
        // reload alone starts PopupOfferActivity; there is no separate show call.
        ad.reload();
        PopupOfferActivity activity = Robolectric.buildActivity(PopupOfferActivity.class,
                nextStartedActivity()).setup().get();
        assertTrue(shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("Offer for popup-1"));
        awaitCall("POST /impressions/" + ad.getEntityId());

        // A click must open an ACTION_VIEW intent ending in "/click/offer-popup-1" and post a
        // click on the impression.
        activity.click();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/click/offer-popup-1"));
        awaitCall("POST /impressions/" + ad.getEntityId() + "/click");
    }

    @Test
    public void appWallLoadsAndOpensOrReportsMissingPlacement() {
        start();
        WallRecorder listener = new WallRecorder();
        // reload starts AppWallActivity itself, with the placement id in the extra "AppWallAd",
        // after onLoadStarted and then one "loaded".
        AppWall.getInstance("apps-1").setListener(listener).reload();
        Intent intent = nextStartedActivity();
        assertEquals(Arrays.asList("started", "loaded"), listener.events);
        assertEquals("apps-1", intent.getStringExtra("AppWallAd"));
        AppWallActivity activity = Robolectric.buildActivity(AppWallActivity.class, intent).setup().get();
        assertEquals("Apps for apps-1", activity.getTitle().toString());

        WallRecorder noPlacement = new WallRecorder();
        // A null placement is reported through onAdError with the message below.
        AppWall.getInstance(null).setListener(noPlacement).reload();
        noPlacement.await("error: placementId should not be empty.");
    }

    /** Starts the SDK as PersonalySdkInitializer does; "ok" or the failure. */
    private Object start() {
        // The one-element array lets the anonymous callback hand its result out; null means
        // neither callback has run yet.
        final Object[] result = new Object[1];
        PersonaSdk.User.setUserId("user-7");
        PersonaSdk.init(RuntimeEnvironment.getApplication(), "app-1", new PersonaSdk.InitCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailure(Throwable throwable) {
                result[0] = throwable;
            }
        });
        // Logging is switched on after every start.
        PersonaSdk.setLoggingEnabled(true);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    /** The error reports whose request log names that part. */
    private List<Map<?, ?>> reports(String part) {
        // Every error report body is parsed as a Map; the match is a substring of its log, so
        // "init" also matches any log that merely contains it.
        List<Map<?, ?>> reports = new ArrayList<>();
        for (String body : server.errorReports()) {
            Map<?, ?> report = new Gson().fromJson(body, Map.class);
            if (String.valueOf(report.get("log")).contains(part))
                reports.add(report);
        }
        return reports;
    }

    private Intent nextStartedActivity() {
        // Polls because the activity may start after the calling method returns;
        // getNextStartedActivity consumes the intent it returns, so each call yields the next one.
        final Intent[] intent = new Intent[1];
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        return intent[0];
    }

    /**
     * Matches the exact "METHOD path" strings the server records, such as "POST
     * /impressions/<id>/click".
     */
    private void awaitCall(final String call) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.calls().contains(call);
            }
        });
    }

    /** Records the callbacks PersonalyVideo and PersonalyOfferWall act on. */
    static class Recorder extends FullScreenAdListener {
        /**
         * Shared with WallRecorder, so both listener interfaces log into one list.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdShown() {
            events.add("shown");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdError(Throwable throwable) {
            events.add("error: " + throwable.getMessage());
        }

        /**
         * Returns once the event is present anywhere in the list, regardless of position.
         */
        void await(final String event) {
            Idle.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return events.contains(event);
                }
            });
        }
    }

    /**
     * Both onLoaded and the inherited onAdLoaded record "loaded", so the app wall test's exact
     * list proves that only one of them fired.
     */
    static class WallRecorder extends Recorder implements AppWallListener {
        @Override
        public void onLoadStarted() {
            events.add("started");
        }

        @Override
        public void onLoaded() {
            events.add("loaded");
        }
    }
}

/*
 * Drives the app's ad layer through a real MainActivity under Robolectric, with the server
 * replacement behind it. Each test first registers a device, clears the singletons, and waits for
 * the Earn tab's task list and for the session the ad init opens. The tests then click tasks by
 * type id and wait on log lines, started screens, dialogs and toasts. close() plays an SDK screen
 * through by hand so its events fire.
 */
package com.elvaro.giftbox.adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvaro.giftbox.Singletons;
import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.LoadingDialog;
import com.elvaro.giftbox.bean.TaskBaseBean;
import com.elvaro.giftbox.common.InstanceCache;
import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.server.AdGateServer;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.task.widget.TaskFragment;
import com.facebook.ads.AdChoicesView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ads as the main screen runs them: AdManager.init starts the networks, a tap on an Earn-tab
 * task loads its ad under the loading overlay, AdManager reports it loaded (301) and MainActivity
 * has it shown; the lifecycle and the gift button reach the ads too.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The registered user's id; the walls' page URLs must carry it.
     */
    private String uid;
    /** The Earn tab's tasks by type. */
    private final Map<Integer, TaskBaseBean> tasks = new HashMap<>();

    @Before
    public void setUp() {
        uid = TestUsers.register(RuntimeEnvironment.getApplication(), "ads-device").uid;
        // The reset comes after registration and before the screen is built, so the screen's
        // managers are made fresh against this test's context while the account in the preferences
        // stays.
        Singletons.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        final ListView list = (ListView) taskFragment().getView().findViewById(R.id.listview);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is read only after more than one row is there; reading earlier would
                // leave out the types the tests look up, and tasks.get would return null.
                return list.getAdapter().getCount() > 1;
            }
        });
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TaskBaseBean task = (TaskBaseBean) list.getAdapter().getItem(i);
            if (task != null) {
                tasks.put(task.getTask_type_id(), task);
                // Child tasks are stored by their own type id too; a later entry with the same id
                // replaces the earlier one.
                for (TaskBaseBean child : task.getTask_childrens()) {
                    tasks.put(child.getTask_type_id(), child);
                }
            }
        }
        // the Persona.ly session AdManager.init opens
        Idle.until(logged("PersonalySdkInitializer", "onSuccess"));
    }

    @After
    public void tearDown() {
        // the default EventBus outlives the test: a stopped screen leaves it
        controller.pause().stop();
    }

    @Test
    public void earnTabVideosAndOfferWallsLoadShowAndClose() {
        List<String> pages = new ArrayList<>();
        for (int type : Arrays.asList(30, 32, 31, 33, 34, 41, 37, 38, 40, 39)) {
            // Clearing the log makes each wait below see only this type's events, not those of the
            // type before.
            ShadowLog.clear();
            taskFragment().onTaskClick(tasks.get(type));
            Dialog overlay = ShadowDialog.getLatestDialog();
            assertTrue(overlay instanceof LoadingDialog && overlay.isShowing());
            // IronSource reports its ads loaded after a second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // shown: the network says so (AdGate has no such callback) or its SDK opens its screen
            final Intent[] screen = new Intent[1];
            Idle.until(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    screen[0] = shadowOf(activity).getNextStartedActivity();
                    // Event 1002 is the shown report; a network that opens its own screen may
                    // start it instead, so either one ends the wait.
                    return screen[0] != null || adEvent(1002).call();
                }
            });
            // The last idle of Idle.until can start the screen after the event was logged, and
            // getNextStartedActivity consumes intents, so it is asked once more.
            if (screen[0] == null) {
                screen[0] = shadowOf(activity).getNextStartedActivity();
            }
            if (screen[0] != null) {
                pages.add(close(screen[0]));
            }
            // Once event 1006 is logged, the loading overlay must already be dismissed.
            Idle.until(adEvent(1006));
            assertFalse(overlay.isShowing());
            // AdManager.init starts AdGate with debug off
            assertTrue(ShadowLog.getLogsForTag("IxteVel").isEmpty());
        }
        // the walls open for the user AdManager.init and setAdId were given
        assertTrue(pages.toString(), pages.toString().contains("/" + uid));
        // pages holds null for screens that had no WebView; the checks only need some page with
        // the uid as a path segment and some with it as a userId parameter.
        assertTrue(pages.toString(), pages.toString().contains("userId=" + uid));

        // "Watch a video" plays the reward video and hands its length to the task presenter
        taskFragment().onTaskClick(tasks.get(2));
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        close(shadowOf(activity).getNextStartedActivity());
        // The presenter's hand-off shows as a MainActivity log line beginning with 30000.
        Idle.until(logged("MainActivity", "30000"));
    }

    @Test
    public void unservedTypeAndRefusedLoadsEndInTheFailedToast() {
        // the Pollfish survey has no ad class; the next AdGate video and Persona.ly campaigns are
        // refused
        AdGateServer.failNext("No offers");
        StubServer.shared().persona().failNext("/campaigns");
        for (int type : Arrays.asList(35, 37, 40)) {
            // The toast count is read before each click, so the wait needs a new toast for this
            // type and not one left over from the type before.
            final int toasts = ShadowToast.shownToastCount();
            taskFragment().onTaskClick(tasks.get(type));
            Dialog overlay = ShadowDialog.getLatestDialog();
            Idle.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.shownToastCount() > toasts;
                }
            });
            // Every failing path, including the unserved type, must end in the same toast and a
            // closed overlay.
            assertEquals("Request Failed ~~", ShadowToast.getTextOfLatestToast());
            assertFalse(overlay.isShowing());
        }
    }

    @Test
    public void lifecycleReachesTheLoadedIronSourceAd() {
        taskFragment().onTaskClick(tasks.get(31));
        // The log is cleared after the click, so only calls made by the lifecycle below are
        // counted.
        ShadowLog.clear();
        controller.pause().stop().start().resume();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IronSource")) {
            calls.add(item.msg);
        }
        // Exactly pause then resume are expected: stop and start produce no line under that tag,
        // and each call is forwarded once.
        assertEquals(Arrays.asList("onPause", "onResume"), calls);
    }

    @Test
    public void anAdEventQueuedBeforeReleaseIsDropped() {
        AdManager manager = InstanceCache.getInstance(AdManager.class);
        // The test holds no assertion; it passes when idling the main looper after release throws
        // nothing.
        manager.onAdEvent(1002, null, AdParams.of(1001, AdType.TAPJOY_VIDEO));
        manager.release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void giftOpensAFacebookNativeAd() {
        activity.findViewById(R.id.gift).performClick();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.findViewById(R.id.title_text) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Facebook ad YOUR_FACEBOOK_PLACEMENT_ID", text(dialog, R.id.title_text));
        assertEquals("A sample native ad", text(dialog, R.id.content_text));
        assertEquals("Open", text(dialog, R.id.ok_button));
        // The second child of the dialog's facebook_dialog container must be the ad-choices view.
        assertTrue(((ViewGroup) dialog.findViewById(R.id.facebook_dialog)).getChildAt(1) instanceof AdChoicesView);
    }

    private TaskFragment taskFragment() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragment) {
                return (TaskFragment) fragment;
            }
        }
        // Fails the test when no TaskFragment is attached, rather than returning null.
        throw new AssertionError("no Earn tab");
    }

    /** Plays an SDK's ad screen to its end and closes it; gives the page it loaded, if any. */
    private static String close(Intent intent) {
        ActivityController<? extends Activity> screen;
        try {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        View content = ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        // The screen may wrap its player in one more layout; this steps one level down and casts,
        // so any deeper nesting fails with a ClassCastException.
        if (!(content instanceof WebView || content instanceof VideoView)) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        String page = null;
        if (content instanceof VideoView) {
            // Calling the completion listener by hand ends the video without playback; its player
            // argument is null.
            shadowOf((VideoView) content).getOnCompletionListener().onCompletion(null);
        } else {
            WebView webView = (WebView) content;
            page = shadowOf(webView).getLastLoadedUrl();
            if (webView.getWebChromeClient() != null) {
                // Reporting 100% progress fires the page-loaded logic of a chrome client that
                // waits for it, as BaseWebChromeClient does.
                webView.getWebChromeClient().onProgressChanged(webView, 100);
            }
        }
        // A screen that already finished itself is not finished again; the controller then runs it
        // down to destroy so its pause, stop and destroy handlers run.
        if (!screen.get().isFinishing()) {
            screen.get().finish();
        }
        screen.pause().stop().destroy();
        return page;
    }

    private static Callable<Boolean> adEvent(int what) {
        // Matching is by prefix, so any text after the event code in the log line still counts.
        return logged("AdManager", "received ad event: " + what);
    }

    private static Callable<Boolean> logged(final String tag, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                    if (item.msg.startsWith(text)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

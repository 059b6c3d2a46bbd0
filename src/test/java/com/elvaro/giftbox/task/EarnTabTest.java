/*
 * Runs the main screen's Earn tab end to end against the stub server. open() builds MainActivity
 * and finds TaskFragment's list, and tap() finds a row by the start of its text and clicks its
 * nearest clickable ancestor. balance() waits for the shown balance and checks the server user's
 * balance. answer() and opened() read the intents the tab started, while resume() waits for a new
 * task-list answer, counted from log lines by taskListAnswers(). The fields are set by open(), so
 * each test calls it, directly or through amazonTasks(), before the other helpers.
 */
package com.elvaro.giftbox.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaro.giftbox.Singletons;
import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.Screens;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.history.widget.HistoryActivity;
import com.elvaro.giftbox.invitation.widget.InvitationActivity;
import com.elvaro.giftbox.lottery.widget.LotteryActivity;
import com.elvaro.giftbox.main.task.GuideHelper;
import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.TaskEndpoints;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.task.manager.TaskAdCache;
import com.elvaro.giftbox.task.widget.AmazonTaskDetailActivity;
import com.elvaro.giftbox.task.widget.AmazonTasksActivity;
import com.elvaro.giftbox.task.widget.FixReceiveGoldDialogActivity;
import com.elvaro.giftbox.task.widget.TaskFragment;
import com.elvaro.giftbox.ticket.TicketDetailsActivity;
import com.facebook.FacebookActivity;
import com.ixtevel.sdk.offerwall.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Earn tab as the app opens it: MainActivity's second page, TaskFragment, its presenter and
 * model, and the server replacement. A row is tapped as the user taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnTabTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private User user;
    private ListView list;

    /** Singletons keep the first context they get: a test starts them afresh, as a new process would. */
    @Before
    public void freshSingletons() {
        Singletons.reset();
    }

    private void open(String device) {
        // A null device skips registration, for tests that register first and then change the
        // server address or preload.
        if (device != null) {
            user = TestUsers.register(RuntimeEnvironment.getApplication(), device);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The list field stays null if no TaskFragment is attached; if several are attached, the
        // last one is used.
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragment) {
                list = (ListView) ((TaskFragment) fragment).getView().findViewById(R.id.listview);
            }
        }
        if (device != null) {
            // The wait for more than one row runs only here; callers passing null do their own
            // waiting.
            Idle.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getCount() > 1;
                }
            });
        }
    }

    /** Taps the task (header slot or row) whose name starts the text. */
    private void tap(String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each position's row is built fresh, with no view to recycle, and then searched depth
            // first.
            View view = find(list.getAdapter().getView(i, null, list), name);
            if (view != null) {
                // The matched text view is often not the clickable one, so the search climbs to
                // the first parent that has a click listener.
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                // Idling runs whatever the click posted before the caller checks the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no task " + name);
    }

    private static View find(View view, String name) {
        // The match is on the start of the text, and the first match in tree order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void balance(final int coins) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The shown text must equal the count as a decimal string, and then the server's
                // balance must match too.
                return ((TextView) main.findViewById(R.id.balance)).getText().toString().equals(String.valueOf(coins));
            }
        });
        assertEquals(coins, user.balance);
    }

    @Test
    public void theListFillsFromTheServerAndAFailedLoadIsRetried() throws Exception {
        // Binding port 0 and then closing the socket yields a port that was just free, so requests
        // to it are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        user = TestUsers.register(RuntimeEnvironment.getApplication(), "earn-list-device");
        System.setProperty("giftbox.server", "http://localhost:" + closed.getLocalPort() + "/");
        try {
            open(null);
        } finally {
            // Restored in finally, so the retry below reaches the stub server even if open()
            // throws.
            StubServer.shared().pointAppHere();
        }
        final View refresh = main.findViewById(R.id.refresh_layout);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refresh.getVisibility() == View.VISIBLE;
            }
        });
        // The retry goes to the stub server, which was restored above.
        main.findViewById(R.id.refresh_click).performClick();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() > 1;
            }
        });
        assertEquals(View.GONE, refresh.getVisibility());
        // The header's daily offer text holds its name and +10 on two lines.
        assertEquals("Daily Offer\n+10", ((TextView) list.findViewById(R.id.daily_offer)).getText().toString());
    }

    /** Answers the screen the tab started for a result (the Facebook stand-in's OK). */
    private void answer(String screen) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Explicit intents are matched by class name, and implicit ones such as ACTION_VIEW by
        // their action.
        assertEquals(screen, started.intent.getComponent() == null ? started.intent.getAction()
                : started.intent.getComponent().getClassName());
        // The started intent itself is returned as the result data, with RESULT_OK.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, started.intent);
    }

    private String opened() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Consumes the next started intent, so each call sees a different one.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void aTaskIsClaimedOncePerDay() {
        open("earn-claim-device");
        tap("Check in");
        // The first check-in adds 20.
        balance(20);
        tap("Check in");
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
                    // The second tap only logs already_attendancy under the MainActivity tag, and
                    // the balance stays at 20.
                    if (item.msg.equals(main.getString(R.string.already_attendancy))) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertEquals(20, user.balance);
    }

    @Test
    public void theFixedTimeGoldIsClaimedWhenDueAndTheListIsRenewedWhenTheServersAnswerChanges() {
        open("earn-gold-device");
        // back on the tab with the server's answer unchanged: the list stays as it is
        Object shown = list.getAdapter().getItem(1);
        resume();
        // The same object at position 1 shows that an unchanged answer leaves the adapter's items
        // as they were.
        assertSame(shown, list.getAdapter().getItem(1));

        tap("Free coins every 4 hours");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The gold task passes its 50 coins to the dialog screen, which the test builds from the
        // intent.
        assertEquals(50, intent.getIntExtra("coins", 0));
        final Activity dialog = Robolectric.buildActivity(FixReceiveGoldDialogActivity.class, intent).setup().get();
        dialog.findViewById(R.id.receive).performClick();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.isFinishing();
            }
        });
        assertEquals("50 coins added", ShadowToast.getTextOfLatestToast());
        Screens.next(dialog, TagResultActivity.class);
        balance(50);

        // the timer restarted on the server: the answer changed, so the list is renewed
        resume();
        assertNotSame(shown, list.getAdapter().getItem(1));
        // A value above GOLD_PERIOD minus 60000 ms means the countdown restarted within the last
        // minute.
        assertTrue(TaskFragment.remainTime > TaskEndpoints.GOLD_PERIOD - 60000);
        tap("Free coins every 4 hours");
        assertEquals(main.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        // Before the gold is due, a tap shows please_wait and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the countdown ends with the tab
        controller.pause().stop().destroy();
        long left = TaskFragment.remainTime;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // remainTime is static and outlives the tab, so an unchanged value after three idle
        // seconds shows the countdown stopped on destroy.
        assertEquals(left, TaskFragment.remainTime);
    }

    @Test
    public void aRefusedPreloadIsNotKeptAndTheTabLoadsItsList() {
        user = TestUsers.register(RuntimeEnvironment.getApplication(), "earn-preload-device");
        // The next task-list request fails, and the wait below lasts until that refused answer has
        // been logged.
        StubServer.shared().app().failNext("getTaskList");
        final int answers = taskListAnswers();
        // preLoad is called directly, before any screen exists.
        TaskAdCache.getInstance(RuntimeEnvironment.getApplication()).preLoad(null);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return taskListAnswers() > answers;
            }
        });
        // The tab must still fill its list, so the refused preload was not kept as the list.
        open(null);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() > 1;
            }
        });
    }

    /** Pauses and resumes the main screen, and waits for the tab's check of the task list. */
    private void resume() {
        final int answers = taskListAnswers();
        // The count is taken before the pause, so only an answer after the resume ends the wait.
        controller.pause().resume();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return taskListAnswers() > answers;
            }
        });
    }

    private static int taskListAnswers() {
        int answers = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("data")) {
            // ShadowLog keeps every line logged in the test, so this total only grows, and callers
            // compare it with an earlier count.
            answers += item.msg.startsWith("36=") ? 1 : 0;
        }
        return answers;
    }

    @Test
    public void videoAndOfferWallTasksAskForTheirAds() throws Exception {
        open("earn-ads-device");
        tap("Watch a video");
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll consumes one started intent, so earlier intents are skipped until the
                // video player's intent appears.
                Intent intent = shadowOf(main).getNextStartedActivity();
                return intent != null && intent.getComponent().getClassName().equals(VideoPlayerActivity.class.getName());
            }
        });
        String[] names = {"Tapjoy video", "IronSource video", "MobPower video", "AdGate video", "Persona.ly video",
                "AdColony video", "Tapjoy offers", "IronSource offers", "Pollfish survey", "AdGate offers", "Persona.ly offers"};
        for (String name : names) {
            tap(name);
        }
        List<String> asked = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdManager")) {
            if (item.msg.startsWith("loadAd:")) {
                // Strips the seven characters of "loadAd:", leaving the ad type; the list must
                // match the tap order above.
                asked.add(item.msg.substring(7));
            }
        }
        assertEquals("[TAPJOY_VIDEO, IRONSOURCE_VIDEO, MOBPOWER_VIDEO, ADGATE_VIDEO, PERSONALY_VIDEO, ADCLONY_VIDEO, "
                + "TAPJOY_OFFER_WALL, IRONSOURCE_OFFER_WALL, POLLISH_SURVEY, ADGATE_OFFER_WALL, PERSONALY_OFFER_WALL]",
                asked.toString());
        // the Persona.ly video was loaded but its screen never ran here: the next test finds no video waiting
        Field videos = ly.persona.sdk.VideoAd.class.getDeclaredField("instances");
        // The field is static, so get(null) reads it, and its map is then emptied.
        videos.setAccessible(true);
        ((Map<?, ?>) videos.get(null)).clear();
    }

    @Test
    public void facebookTasksAreCreditedThroughTheFacebookScreens() {
        open("earn-facebook-device");
        tap("Share on Facebook");
        answer(FacebookActivity.class.getName());
        // 30 after the share; the like adds 30 (60), the login 50 (110) and the install 80 (190).
        balance(30);

        tap("Like us on Facebook");
        answer(Intent.ACTION_VIEW);
        balance(60);

        tap("Log in with Facebook");
        // The login dialog's tv_login button starts the login screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login).performClick();
        answer(FacebookActivity.class.getName());
        balance(110);
        assertEquals(main.getString(R.string.fb_login_success), ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        tap("Install Facebook");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login).performClick();
        // The install opens a view intent without waiting for a result; the package-added
        // broadcast for the named package is what credits it.
        assertEquals(Intent.ACTION_VIEW, opened());
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.facebook.katana")));
        balance(190);
        // The install credit shows no toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void openerTasksOpenTheirScreens() {
        open("earn-openers-device");
        tap("Daily Offer");
        Intent daily = shadowOf(main).getNextStartedActivity();
        assertEquals(DailySignActivity.class.getName(), daily.getComponent().getClassName());
        // The daily offer opens the sign-in screen with daily_detail set to 101.
        assertEquals(101, daily.getIntExtra("daily_detail", 0));
        tap("Lucky Wheel");
        assertEquals(LotteryActivity.class.getName(), opened());
        tap("Invite Friends");
        assertEquals(InvitationActivity.class.getName(), opened());
        tap("Lottery tickets");
        assertEquals(TicketDetailsActivity.class.getName(), opened());
        tap("Amazon tasks");
        assertEquals(AmazonTasksActivity.class.getName(), opened());
        // Baseline for the click report, which arrives after the store page has opened, hence the
        // wait.
        final int clicks = StubServer.shared().app().calls("clickWallOffer");
        tap("Try a game");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.tilequest",
                shadowOf(main).getNextStartedActivity().getDataString());
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.shared().app().calls("clickWallOffer") > clicks;
            }
        });
    }

    @Test
    public void aNewUsersGuideShowsItsThreeStepsOnceAndThenTheBalance() {
        // Set before open() so that the main screen starts the guide.
        GuideHelper.setGuide(RuntimeEnvironment.getApplication(), true);
        open("earn-guide-device");
        String[] titles = {"Daily Offer", "Invite Friends", main.getString(R.string.guide_third_title)};
        for (String title : titles) {
            // Each step appears after a delay, so 500 ms of idle time is given before the latest
            // dialog is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog step = ShadowDialog.getLatestDialog();
            assertEquals(title, ((TextView) step.findViewById(R.id.guide_title)).getText().toString());
            step.findViewById(R.id.guide_confirm).performClick();
        }
        // After the third step the guide flag is cleared, and the last broadcast sent has the
        // diaplay_balance action.
        assertFalse(GuideHelper.isGuide(main));
        assertEquals("diaplay_balance", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
    }

    /** Opens the Amazon tasks from the tab and waits for their first page. */
    private ListView amazonTasks(String device) {
        open(device);
        tap("Amazon tasks");
        // The tap only records the intent, so the screen is built from it here.
        AmazonTasksActivity amazon = Robolectric.buildActivity(AmazonTasksActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // its layout's own title bar is the only bar
        assertNull(amazon.getSupportActionBar());
        final ListView rows = (ListView) amazon.findViewById(R.id.amazon_tasks);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds ten rows.
                return rows.getCount() == 10;
            }
        });
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void amazonTasksShowTheirProductsAndLoadTheNextPageOnScroll() {
        final ListView rows = amazonTasks("amazon-list-device");
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Product 1 $11.99 +110 coins Buy", text(row, R.id.name) + " " + text(row, R.id.price) + " "
                + text(row, R.id.amount) + " " + text(row, R.id.type));
        // Selecting the last of the ten rows scrolls to the end, which loads the second page: 20
        // rows, with the 11th named Product 11.
        rows.setSelection(9);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getCount() == 20;
            }
        });
        assertEquals("Product 11", text(rows.getAdapter().getView(10, null, rows), R.id.name));
    }

    /** Opens a task's detail from the list and uploads the order id; gives the toast. */
    private String upload(ListView rows, int position, String orderId) {
        // The item click is performed with no view, and the position doubles as the id.
        rows.performItemClick(null, position, position);
        final Activity detail = Robolectric.buildActivity(AmazonTaskDetailActivity.class,
                shadowOf((Activity) rows.getContext()).getNextStartedActivity()).setup().get();
        // The detail's fields are found through its decor view; the row at position n shows
        // Product n+1.
        assertEquals("Product " + (position + 1), text(detail.getWindow().getDecorView(), R.id.name));
        ((EditText) detail.findViewById(R.id.order_id)).setText(orderId);
        detail.findViewById(R.id.commit).performClick();
        // Toasts are cleared after the commit tap and before confirming, so the wait ends on a
        // toast shown after the confirmation.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_ok).performClick();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anAmazonOrderIdIsCreditedOnceAndARepeatIsRefused() {
        ListView rows = amazonTasks("amazon-order-device");
        // An empty id is refused, while a valid one credits 110 and records the offer under the
        // product's name.
        assertEquals("Please enter a valid Amazon order id", upload(rows, 0, ""));
        assertEquals(main.getString(R.string.upload_success), upload(rows, 0, "112-2223334-4445556"));
        balance(110);
        assertEquals("Product 1", user.offers.get(0).get("name"));
        List<String> sent = new ArrayList<String>();
        // Every broadcast the app sent is collected, and both update actions must be among them.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent.add(intent.getAction());
        }
        assertTrue(sent.containsAll(Arrays.asList("update_task_product", "update_task_product_history")));
        // The same id on another product is refused, and the balance stays at 110.
        assertEquals("This order id was used already", upload(rows, 1, "112-2223334-4445556"));
        assertEquals(110, user.balance);
    }

    @Test
    public void theAmazonHistoryButtonOpensTheOfferHistory() {
        ListView rows = amazonTasks("amazon-history-device");
        Activity amazon = (Activity) rows.getContext();
        amazon.findViewById(R.id.history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The history button closes the tasks screen and opens HistoryActivity.
        assertTrue(amazon.isFinishing());
        assertEquals(HistoryActivity.class.getName(), opened());
    }
}

/*
 * Exercises the app from its launcher under Robolectric against the shared StubServer. The launch
 * helper sets a device id, taps the guide's Start and waits for either a failed login or the
 * intent to MainActivity. It then builds that activity and waits until its drawer total matches
 * the stub user's total. Each test then drives the drawer, redirects, tab extras, broadcasts, back
 * keys and notifications, and checks started intents, toasts, dialogs, stored preferences and the
 * stub's call counts. The tests share the fields main and guide set by launch, Singletons reset
 * before each test, and ServerClock reset after each.
 */
package com.elvaro.giftbox.main.widget;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvaro.giftbox.Singletons;
import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.application.App;
import com.elvaro.giftbox.christmas.AwardActivity;
import com.elvaro.giftbox.christmas.widget.ChristmasBeforeActivity;
import com.elvaro.giftbox.dialog.LockerSwitchDialogActivity;
import com.elvaro.giftbox.guide.GiftCardGuide;
import com.elvaro.giftbox.history.widget.HistoryActivity;
import com.elvaro.giftbox.lottery.widget.LotteryActivity;
import com.elvaro.giftbox.main.task.FirstGuideDialog;
import com.elvaro.giftbox.main.task.GuideHelper;
import com.elvaro.giftbox.message.MessageActivity;
import com.elvaro.giftbox.reward.view.DotsTextView;
import com.elvaro.giftbox.server.ServerClock;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.task.DailySignActivity;
import com.elvaro.giftbox.ticket.TicketDetailsActivity;
import com.elvaro.giftbox.utils.BalanceStore;
import com.elvaro.giftbox.utils.ImageLoader;
import com.elvaro.giftbox.utils.SpUtils;
import com.elvaro.giftbox.wall.IntegralwallActivity;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.zz.push.notification.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app from its launcher: the guide face, login, and the main screen with its drawer, tabs and actions. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until launch succeeds; text and tab read through it, so they only work after a
     * successful launch.
     */
    private ActivityController<MainActivity> main;
    /**
     * Kept after a failed launch too, so a test can inspect the guide's dialog and views.
     */
    private GiftCardGuide guide;

    @Before
    public void setUp() throws Exception {
        // Touches the shared stub before any screen is built and resets the app's singletons
        // between tests.
        StubServer.shared();
        Singletons.reset();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the fixed Christmas times never reach a later
        // test.
        ServerClock.set(0);
    }

    /** The launcher's Start as a user taps it; the main screen it opens, once the balance is in. */
    private MainActivity launch(String device) {
        // The test's device id becomes the stub user's deviceId, so each test picks its own
        // account.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        guide = Robolectric.buildActivity(GiftCardGuide.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        final View start = guide.findViewById(R.id.btn_start);
        start.performClick();
        // a failed login turns Start back on
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Stops on either outcome: a started activity means the login went through, and a
                // clickable Start again means it was refused.
                return shadowOf(guide).peekNextStartedActivity() != null || start.isClickable();
            }
        });
        Intent next = shadowOf(guide).getNextStartedActivity();
        // Null tells the caller the login failed.
        if (next == null) {
            return null;
        }
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The uid stored under giftbox_uid names the stub user. A drawer total equal to that
        // user's total means the main screen's balance load has finished.
        final User user = StubServer.shared().app().user(SpUtils.getString(app, "giftbox_uid"));
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.id.total_coins).equals(String.valueOf(user.total));
            }
        });
        return main.get();
    }

    private String text(int id) {
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }

    private int tab() {
        return ((ViewPager) main.get().findViewById(R.id.viewpager)).getCurrentItem();
    }

    private Intent started() {
        // Runs posted work first, so a startActivity posted by a click is recorded before the
        // queue is read; gives null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * ShadowDialog keeps every dialog shown in the test, even a dismissed one, so this counts
     * showings of dialogs holding a ten_thousand view, not open ones.
     */
    private static int popups() {
        int popups = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            popups += dialog.findViewById(R.id.ten_thousand) != null ? 1 : 0;
        }
        return popups;
    }

    @Test
    public void theLauncherLogsTheDeviceInAndOpensTheEarnTabWithTheServersBalance() throws Exception {
        // App's start-up
        assertSame(app, App.getInstance());
        // Start-up has initialised the Facebook SDK and subscribed the push manager.
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(PushManager.getInstance(app).isSubscribed());
        // ImageLoader.cacheDir is set by start-up work, so the test waits for it rather than
        // checking at once.
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getCacheDir().equals(ImageLoader.cacheDir);
            }
        });
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GiftCardGuide.class.getName(), launcher.getComponent().getClassName());

        // a refused registration shows the tip dialog and leaves Start on for another try
        StubServer.shared().app().failNext("getUserFunction");
        // The refused registration makes launch return null.
        assertNull(launch("start-device"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the failure the loading dots no longer animate.
        assertFalse(((DotsTextView) guide.findViewById(R.id.guide_loading)).isPlaying());
        // its face: the version and the terms link
        assertEquals("V1.0", ((TextView) guide.findViewById(R.id.tv_version)).getText().toString());
        Spanned link = (Spanned) ((TextView) guide.findViewById(R.id.tv_link)).getText();
        // The first URL span in the link text points at the terms page.
        assertTrue(link.getSpans(0, link.length(), URLSpan.class)[0].getURL().endsWith("termofservice.html"));
        // the launcher asked the home screen for a shortcut to itself
        Intent shortcut = (Intent) shadowOf(app).getBroadcastIntents().get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(launcher.getComponent(), shortcut.getComponent());

        // The same device id, with no failure queued, now logs in and reaches the main screen.
        MainActivity activity = launch("start-device");
        User user = StubServer.shared().app().user(SpUtils.getString(app, "giftbox_uid"));
        assertEquals("start-device", user.deviceId);
        // After a successful login the loading dots are hidden.
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.guide_loading).getVisibility());
        // The main screen opens on page 1 of its pager.
        assertEquals(1, tab());
        assertEquals("0", text(R.id.balance));

        // the balance changes on the server; the update broadcast brings it to the toolbar and drawer
        user.credit(250, "test");
        // The broadcast makes the main screen reload the balance, which the wait below sees in
        // both places.
        activity.sendBroadcast(new Intent(BalanceStore.ACTION_UPDATE_CURRENCY));
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.id.balance).equals("250") && text(R.id.total_coins).equals("250");
            }
        });

        // the next start (guide done) keeps the stored account even when the server can't register
        main.pause().stop().destroy();
        // Marks the guide as done, as the comment above describes.
        GuideHelper.setGuide(app, false);
        user.credit(50, "test");
        // The call count taken before the new start lets the wait below tell when the refused
        // refresh has happened.
        final int registrations = StubServer.shared().app().calls("getUserFunction");
        StubServer.shared().app().failNext("getUserFunction");
        launch("start-device");
        // (the refused background refresh of the account has come and gone)
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.shared().app().calls("getUserFunction") > registrations;
            }
        });
        // The stored uid is unchanged, so the refused call did not replace the account.
        assertEquals(user.uid, SpUtils.getString(app, "giftbox_uid"));
        // 300 is the earlier 250 plus the 50 credited while the app was closed.
        assertEquals("300", text(R.id.balance));
    }

    /** Another process of the app (a name apart from the package's) starts App without the main start-up. */
    @Test
    public void anotherProcessOfTheAppStartsItsApp() throws Exception {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Lists this pid under the package name with a :push suffix, so the new App finds itself
        // running in a process other than the main one.
        shadowOf(manager).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", Process.myPid(), null)));
        // A second App attached to the test application, created and configured by hand.
        Application other = Instrumentation.newApplication(App.class, app);
        other.onCreate();
        other.onConfigurationChanged(app.getResources().getConfiguration());
        // getInstance now returns the App created last.
        assertSame(other, App.getInstance());
    }

    @Test
    public void theDrawerOpensItsScreensSwitchesTheLockerAndCountsUnreadMessages() {
        MainActivity activity = launch("drawer-device");
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.navigation_view);
        // items and targets are parallel arrays, matched by index.
        int[] items = {R.id.menu_message, R.id.menu_history, R.id.menu_rate, R.id.menu_faq, R.id.menu_term, R.id.menu_help};
        String[] targets = {MessageActivity.class.getName(), HistoryActivity.class.getName(),
                "https://play.google.com/store/apps/details?id=com.elvaro.giftbox", "http://support.example/faq.html",
                "http://support.example/termofservice.html", Intent.ACTION_SEND};
        Intent intent = null;
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            intent = started();
            // Compares the component class when the intent has one, else its data URI, else its
            // action, so the share item matches by ACTION_SEND.
            assertEquals(targets[i], intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getData() != null ? intent.getData().toString() : intent.getAction());
        }
        // intent now holds the last item's share, whose text ends with the stored uid.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("UserId:" + SpUtils.getString(app, "giftbox_uid")));

        // the switch flips, is kept, and the task tab is told each time
        ToggleButton locker = (ToggleButton) drawer.getMenu().findItem(R.id.menu_locker).getActionView().findViewById(R.id.locker_switch);
        // Clicking the switch turns it on and stores locker_open as true.
        locker.performClick();
        assertTrue(locker.isChecked() && SpUtils.getBoolean(app, "locker_open", false));
        // Activating the menu item flips it back, switch and stored flag alike.
        drawer.getMenu().performIdentifierAction(R.id.menu_locker, 0);
        assertFalse(locker.isChecked() || SpUtils.getBoolean(app, "locker_open", false));
        int told = 0;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            told += "refresh_task_locker_switch".equals(broadcast.getAction()) ? 1 : 0;
        }
        // One refresh_task_locker_switch broadcast for each of the two flips.
        assertEquals(2, told);
        // the lock-screen offer's "try it" turns it on here too
        Robolectric.buildActivity(LockerSwitchDialogActivity.class).setup().get().findViewById(R.id.try_it).performClick();
        // Lets the dialog's change reach the drawer switch before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locker.isChecked());

        // unread messages: the count, "99+" above 99, nothing when all are read
        for (int unread : new int[]{3, 100, 0}) {
            // Builds 100 messages with ids 0 to 99, the first unread of them unread; for example 3
            // gives ids 0, 1 and 2 unread, and 100 gives all of them.
            StringBuilder json = new StringBuilder("[");
            for (int i = 0; i < 100; i++) {
                json.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"read\":").append(i >= unread).append('}');
            }
            SpUtils.putString(app, "messages", json.append(']').toString());
            // The broadcast makes the main screen and the drawer re-read the stored messages.
            activity.sendBroadcast(new Intent("update_dot_message"));
            shadowOf(Looper.getMainLooper()).idle();
            // The dot is checked both in the main content and on the drawer's message item.
            for (View holder : new View[]{activity.findViewById(R.id.content_main), drawer.getMenu().findItem(R.id.menu_message).getActionView()}) {
                TextView dot = (TextView) holder.findViewById(R.id.dot_message);
                assertEquals(unread == 0 ? View.GONE : View.VISIBLE, dot.getVisibility());
                // At 0 both sides are "0", so only the GONE visibility is checked; above 99 the
                // dot shows 99+.
                assertEquals(unread > 99 ? "99+" : String.valueOf(unread), unread == 0 ? "0" : dot.getText().toString());
            }
        }
    }

    /** The wall tab's offers differ in height (the first has no divider line); its list is as tall as all of them. */
    @Test
    public void theWallTabsListIsAsTallAsItsOffers() {
        // The wall is on page 2 of the pager.
        MainActivity activity = launch("wall-tab-device");
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.wall_list);
        // Waits until all three offers are laid out as children of the list.
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        // The padding plus every child's height should equal the list's own height.
        int height = list.getPaddingTop() + list.getPaddingBottom();
        for (int i = 0; i < list.getChildCount(); i++) {
            height += list.getChildAt(i).getHeight();
        }
        assertEquals(height, list.getHeight());
    }

    @Test
    public void eachRedirectAndTabExtraOpensWhatTheCodeSaysAndBackAsksForOneMore() {
        MainActivity activity = launch("actions-device");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Each row holds the intent name, the tab expected after it, and the activity class
        // expected to start, or null for none.
        Object[][] cases = {{"redirect_reward", 0, null}, {"redirect_dailyoffer", 1, DailySignActivity.class},
                {"redirect_wheel", 1, LotteryActivity.class}, {"redirect_quickmobi", 1, IntegralwallActivity.class},
                {"redirect_amazontask_history", 2, HistoryActivity.class}, {"redirect_reconnect", 2, null},
                {"redirect_bet_history", 1, TicketDetailsActivity.class}, {"reward", 0, null}, {"task", 1, null},
                {"wall", 2, null}};
        for (Object[] each : cases) {
            String name = (String) each[0];
            int tab = (Integer) each[1];
            // Starts each case on a page other than the expected one, so reaching that page shows
            // the intent moved the pager; history expects 2 and starts on 0.
            pager.setCurrentItem(tab == 2 ? 0 : 2);
            // redirect_ names go in as actions and the rest as boolean extras, delivered through
            // newIntent between pause and resume.
            main.pause().newIntent(name.startsWith("redirect_") ? new Intent(name) : new Intent().putExtra(name, true)).resume();
            Intent next = started();
            // The name as message shows which row failed.
            assertEquals(name, each[2] == null ? null : ((Class<?>) each[2]).getName(),
                    next == null ? null : next.getComponent().getClassName());
            // the history action changes no tab
            assertEquals(name, name.endsWith("amazontask_history") ? 0 : tab, pager.getCurrentItem());
            if (each[2] == TicketDetailsActivity.class) {
                // The bet-history screen gets the redirect name as its redirect extra.
                assertEquals(name, next.getStringExtra("redirect"));
            }
        }

        // back closes an open drawer first; then it asks for one more press
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so no drawing frames are needed.
        drawer.openDrawer(Gravity.START, false);
        // The toast count taken before the key lets the check below show that back only closed the
        // drawer.
        int toasts = ShadowToast.shownToastCount();
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // (the drawer's closing slide runs on drawing frames, which don't come here)
        drawer.closeDrawer(Gravity.START, false);
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // With the drawer closed, back shows the one_more toast instead of leaving.
        assertEquals(activity.getString(R.string.one_more), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsReachThePushAndTheAttendanceNotifierAndTheChristmasGiftOpensItsScreen() throws Exception {
        // the start-up subscribed the process-wide push manager, which may hold an earlier test's app
        Field push = PushManager.class.getDeclaredField("instance");
        // Clearing the private static field makes getInstance build a manager for this test's app.
        push.setAccessible(true);
        push.set(null, null);
        PushManager.getInstance(app).subscribe("YOUR_PUSH_APP_KEY", "200");
        int year = LocalDate.now().getYear();
        // Midday on a day before the gift opens, in the current year.
        ServerClock.set(LocalDate.of(year, 12, 23).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        MainActivity activity = launch("christmas-device");
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final View gift = activity.findViewById(R.id.christmas_gift);
        User user = StubServer.shared().app().user(SpUtils.getString(app, "giftbox_uid"));
        // The first notification the stub holds for this user gives the id to look for.
        final int id = (Integer) user.notifications.get(0).get("notification_id");
        // the user's notification, posted by the push notifier and by AttendanceNotifier
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The notification is posted twice, under the tag push and without a tag, and the
                // gift must be visible too.
                return shadowOf(manager).getNotification("push", id) != null && shadowOf(manager).getNotification(id) != null
                        && gift.getVisibility() == View.VISIBLE;
            }
        });
        // back on the main screen before the server's next_time: the notifications are not loaded again
        int loads = StubServer.shared().app().calls("getNotification");
        // Hidden so that its reappearance shows the resume re-checked the gift.
        gift.setVisibility(View.GONE);
        main.pause().resume();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gift.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(loads, StubServer.shared().app().calls("getNotification"));
        gift.performClick();
        // Before the gift day, the gift opens the screen shown ahead of Christmas.
        assertEquals(ChristmasBeforeActivity.class.getName(), started().getComponent().getClassName());

        // on the day the gift opens the award
        ServerClock.set(LocalDate.of(year, 12, 25).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        gift.setVisibility(View.GONE);
        // The balance broadcast makes the main screen check the gift again under the new server
        // time.
        activity.sendBroadcast(new Intent(BalanceStore.ACTION_UPDATE_CURRENCY));
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gift.getVisibility() == View.VISIBLE;
            }
        });
        gift.performClick();
        // On the gift day, the gift opens the award screen instead.
        assertEquals(AwardActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aNewUserGetsTheGuideAndAfterItTheCongratulationPopupOnce() {
        final MainActivity activity = launch("new-user-device");
        // A new user gets the FirstGuideDialog after the main screen loads.
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof FirstGuideDialog;
            }
        });
        Dialog guide = ShadowDialog.getLatestDialog();
        // a check-in that fails during the guide: the task tab tells the main screen, which shows
        // the Reward tab and offers a share
        StubServer.shared().app().failNext("getDailyAttendance");
        ArrayList<View> checkIn = new ArrayList<View>();
        // Finds the view with the check-in text and clicks its parent.
        activity.getWindow().getDecorView().findViewsWithText(checkIn, "Check in", View.FIND_VIEWS_WITH_TEXT);
        ((View) checkIn.get(0).getParent()).performClick();
        // The failed check-in moves the pager to page 0.
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tab() == 0;
            }
        });
        // The share offered is a FacebookActivity.
        assertEquals(FacebookActivity.class.getName(), started().getComponent().getClassName());

        // skipping ends the guide; the popup follows, and only once
        guide.findViewById(R.id.guide_skip).performClick();
        // One second of fake time lets the popup appear after the skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, popups());
        // Neither this broadcast nor a pause and resume brings the popup back, so the count stays
        // at 1.
        activity.sendBroadcast(new Intent("diaplay_balance"));
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, popups());
    }
}

/*
 * Robolectric tests for the offer wall. They cover loading offers into the wall tab or the
 * separate wall screen, and crediting a tapped offer once its package is installed. They also
 * cover the delayed reminder that follows an install, and the request log that holds reports the
 * server did not receive. Installs are simulated with package-added broadcasts, and reminder
 * checks are triggered with the com.delay.open.offer broadcast. Server call counts are compared as
 * differences because the stub server is shared. Singletons.reset runs before each test, while
 * DelayOpenOfferStore and the statistics log are reached through their getInstance methods.
 */
package com.elvaro.giftbox.wall.util;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaro.giftbox.Singletons;
import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.server.AppApi;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.utils.SpUtils;
import com.elvaro.giftbox.wall.IntegralwallActivity;
import com.elvaro.giftbox.wall.bean.DelayOpenAppOffer;
import com.elvaro.giftbox.wall.widget.WallFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    private Application context;
    private AppApi api;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        api = StubServer.shared().app();
        Singletons.reset();
    }

    /** The offer list of a wall screen, once its offers are shown. */
    private static RecyclerView offers(FragmentActivity activity) {
        // Waits for exactly three rows, the offer count every test here expects; a null wall view
        // makes this lookup throw.
        final RecyclerView list = (RecyclerView) wall(activity).findViewById(R.id.wall_list);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        return list;
    }

    private static View wall(FragmentActivity activity) {
        // Returns the view of the first WallFragment found, or null when none is attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WallFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** MainActivity on its wall tab. */
    private static MainActivity wallTab() {
        // Selects the tab at index 2, which holds the wall.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        return main;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void install(String pkgName) {
        // Broadcasts ACTION_PACKAGE_ADDED with a package: data URI, the form the system uses after
        // an install, so the app's package receivers run.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkgName)));
    }

    private void waitForCalls(final AppApi api, final String name, final int calls) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an exact count, so an extra call keeps the wait from passing.
                return api.calls(name) == calls;
            }
        });
    }

    @Test
    public void theWallTabShowsTheLoadingViewThenTheServersOffers() {
        TestUsers.register(context, "wall-tab");
        // The first offers request fails, so the retry view appears. Clicking it shows the loading
        // view at once, and the offers then replace it.
        api.failNext("getWallOffers");
        MainActivity main = wallTab();
        final View wall = wall(main);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wall.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE;
            }
        });
        wall.findViewById(R.id.refresh_layout).performClick();
        assertEquals(View.VISIBLE, wall.findViewById(R.id.loading).getVisibility());

        final View row = offers(main).getChildAt(0);
        assertEquals(View.GONE, wall.findViewById(R.id.loading).getVisibility());
        assertEquals("Word Garden", text(row, R.id.title));
        assertEquals("Install and open to earn", text(row, R.id.desc));
        // 350 is the first offer's reward, which the next test expects as the credited balance.
        assertEquals("350", text(row, R.id.amount));
        // the downloaded 64 px icon replaces the 48 px placeholder (undecodable bytes come out 100 px wide)
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable()).getBitmap().getWidth() == 64;
            }
        });
    }

    @Test
    public void aTappedOfferOpensIsCreditedWhenInstalledAndRemindedOnce() {
        final User user = TestUsers.register(context, "wall-reminder");
        MainActivity main = wallTab();
        // Read first since the server is shared; the tap must add exactly one click report.
        int clicks = api.calls("clickWallOffer");
        offers(main).getChildAt(0).performClick();
        // Tapping the offer opens the store page for its package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.wordgarden",
                shadowOf(main).getNextStartedActivity().getDataString());
        waitForCalls(api, "clickWallOffer", clicks + 1);

        // Installing the tapped package credits its 350 coins and records the offer under the
        // user.
        install("com.example.wordgarden");
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.balance == 350;
            }
        });
        assertEquals("Word Garden", user.offers.get(0).get("name"));

        // the reminder check finds the app installed three minutes ago
        DelayOpenOfferStore store = DelayOpenOfferStore.getInstance(context);
        List<DelayOpenAppOffer> stored = store.loadOffers();
        stored.get(0).setInstallTime(System.currentTimeMillis() - 180000);
        store.saveOffers(store.serializeOffers(stored));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Rather than waiting for the alarm, the intent saved in its pending intent is broadcast
        // directly.
        context.sendBroadcast(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
        shadowOf(context.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The check posts notification 257 and clears the stored offers, so loadOffers then
        // returns null.
        assertNotNull(shadowOf(notifications).getNotification(257));
        assertNull(store.loadOffers());

        // A second check with nothing stored posts nothing, so the reminder comes only once.
        notifications.cancelAll();
        context.sendBroadcast(new Intent("com.delay.open.offer"));
        shadowOf(context.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(257));
    }

    @Test
    public void theReminderCheckRunsAfterTheReceiverIsRegisteredAgain() {
        // Registering after an unregister must still leave a working receiver. A check that ran
        // stores a positive check_time_key.
        DelayOpenScheduler scheduler = DelayOpenScheduler.getInstance(context);
        scheduler.registerReceiver();
        scheduler.unregisterReceiver();
        scheduler.registerReceiver();
        context.sendBroadcast(new Intent("com.delay.open.offer"));
        shadowOf(context.getMainLooper()).idle();
        assertTrue(SpUtils.getLong(context, "check_time_key") > 0);
    }

    @Test
    public void onlyATappedOfferIsCreditedAndOnlyOnce() {
        User user = TestUsers.register(context, "wall-once");
        RecyclerView offers = offers(wallTab());
        // An install without a prior tap leaves nothing stored to remind about.
        install("com.example.dailynews");
        shadowOf(context.getMainLooper()).idle();
        assertNull(DelayOpenOfferStore.getInstance(context).loadOffers());

        int clicks = api.calls("clickWallOffer");
        int installs = api.calls("installWallOffer");
        // Two rounds of tap-then-install on the third offer, each waiting for one more click
        // report and one more install report.
        for (int i = 1; i <= 2; i++) {
            offers.getChildAt(2).performClick();
            waitForCalls(api, "clickWallOffer", clicks + i);
            install("com.example.dailynews");
            waitForCalls(api, "installWallOffer", installs + i);
        }
        // Both installs were reported, yet the balance is 220 and there is only one offer entry,
        // so only one credit was given.
        assertEquals(220, user.balance);
        assertEquals(1, user.offers.size());
    }

    @Test
    public void redirectQuickmobiOpensTheWallScreenWithTheSameOffers() {
        TestUsers.register(context, "wall-screen");
        // The redirect_quickmobi action makes MainActivity start IntegralwallActivity, whose
        // intent is then run as a real activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("redirect_quickmobi")).setup().get();
        Intent wall = shadowOf(main).getNextStartedActivity();
        assertEquals(IntegralwallActivity.class.getName(), wall.getComponent().getClassName());
        View row = offers(Robolectric.buildActivity(IntegralwallActivity.class, wall).setup().get()).getChildAt(1);
        assertEquals("Tile Quest", text(row, R.id.title));
        assertEquals("500", text(row, R.id.amount));
    }

    @Test
    public void aRequestLogPastSQLitesVariableLimitIsTakenWhole() {
        StatisticsDbHelper log = DelayOpenHelper.getInstance(context).statistics;
        // The inserts run inside one transaction so they commit together rather than one by one.
        log.getWritableDatabase().beginTransaction();
        for (int i = 0; i < 32767; i++) {
            log.recordHttpLog("http://localhost/api/clickWallOffer?camp_id=" + i, 1);
        }
        log.getWritableDatabase().setTransactionSuccessful();
        log.getWritableDatabase().endTransaction();
        // All 32767 rows come back from a single take, and a second take is empty, so taking
        // removes them.
        assertEquals(32767, log.takeHttpLogs().size());
        assertTrue(log.takeHttpLogs().isEmpty());
    }

    @Test
    public void wallReportsThatFailedAreSentAgainByTheReminderCheck() throws Exception {
        TestUsers.register(context, "wall-retry");
        RecyclerView offers = offers(wallTab());
        // Binding port 0 picks a free port. Closing it leaves nothing listening there, so reports
        // sent to it fail.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        String server = System.getProperty(StubServer.APP_URL_PROPERTY);
        // Points the app's server URL at the dead port until the failed click and install reports
        // are both in http_log; the finally block restores the URL.
        System.setProperty(StubServer.APP_URL_PROPERTY, "http://localhost:" + port + "/");
        final StatisticsDbHelper log = DelayOpenHelper.getInstance(context).statistics;
        try {
            offers.getChildAt(1).performClick();
            install("com.example.tilequest");
            Idle.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return android.database.DatabaseUtils.queryNumEntries(log.getReadableDatabase(), "http_log") == 2;
                }
            });
        } finally {
            System.setProperty(StubServer.APP_URL_PROPERTY, server);
        }

        // A new stub server now listens on that port. The reminder check broadcast resends both
        // logged reports, after which the log is empty.
        StubServer back = new StubServer(port);
        try {
            context.sendBroadcast(new Intent("com.delay.open.offer"));
            waitForCalls(back.app(), "clickWallOffer", 1);
            waitForCalls(back.app(), "installWallOffer", 1);
            assertTrue(log.takeHttpLogs().isEmpty());
        } finally {
            // Stopped in finally so the port is freed even if a wait or assertion fails.
            back.stop();
        }
    }
}

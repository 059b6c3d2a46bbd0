/*
 * Tests the daily sign-in screen against the stub server with a fixed server clock. openOn() sets
 * ServerClock to one hour into a chosen day and builds the screen with a given intent, and
 * loaded() waits until the loading view is hidden. rewardDialog() reads and closes the most recent
 * SignRewardDialog. The tests cover streak counting across days, a failed load and its retry, the
 * push reminder toggle, and drawing the seven days in a narrow view.
 */
package com.elvaro.giftbox.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvaro.giftbox.Singletons;
import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.Screens;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.main.widget.SignRewardDialog;
import com.elvaro.giftbox.task.widget.DailySignView;
import com.elvaro.giftbox.server.ServerClock;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;
import com.zz.push.notification.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The daily sign-in screen as the task tab and the daily offer redirect open it. */
@RunWith(RobolectricTestRunner.class)
public class DailySignTest {
    private final StubServer server = StubServer.shared();

    @After
    public void realTime() {
        // The tests change both the server clock and the app's server address, so both are reset
        // after each one.
        ServerClock.set(0);
        server.pointAppHere();
    }

    private static String text(DailySignActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen once its sign-in came back. */
    private static DailySignActivity loaded(final DailySignActivity screen) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isShown is false once the loading view or any parent is hidden, whether the load
                // succeeded or failed.
                return !screen.findViewById(R.id.daily_detail_loading).isShown();
            }
        });
        return screen;
    }

    private static DailySignActivity openOn(int day, Intent intent) {
        // Start of the day in the system zone plus 3600000 ms, one hour, so every open lands
        // inside that day.
        ServerClock.set(LocalDate.of(2030, 3, day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 3600000);
        return loaded(Robolectric.buildActivity(DailySignActivity.class, intent).setup().get());
    }

    private static Dialog lastRewardDialog() {
        Dialog last = null;
        // Every dialog shown so far is scanned, so a different dialog shown later does not hide
        // the last reward dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = dialog instanceof SignRewardDialog ? dialog : last;
        }
        return last;
    }

    /** The coins the sign reward dialog shows, closing it with OK. */
    private static String rewardDialog() {
        Dialog dialog = lastRewardDialog();
        // A reward dialog must be showing, and clicking OK has to close it.
        assertTrue(dialog.isShowing());
        String coins = ((TextView) dialog.findViewById(R.id.sign_reward_coins)).getText().toString();
        dialog.findViewById(R.id.sign_reward_ok).performClick();
        assertFalse(dialog.isShowing());
        return coins;
    }

    @Test
    public void eachDaysFirstOpenSignsInAndAMissedDayStartsTheStreakAgain() throws Exception {
        Singletons.reset();
        User user = TestUsers.register(RuntimeEnvironment.getApplication(), "sign-e2e");
        ServerClock.set(LocalDate.of(2030, 3, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 3600000);
        MainActivity main = Screens.main(null).get();
        main.findViewById(R.id.daily_offer).performClick();
        DailySignActivity screen = loaded(Screens.next(main, DailySignActivity.class));
        assertEquals("+10 coins", rewardDialog());
        assertEquals("10", text(screen, R.id.daily_detail_total_coins));
        assertEquals("Signed in 1 day", text(screen, R.id.daily_detail_sign_desc));
        assertEquals("Sign in every day: the 7th day in a row brings the big gift.", text(screen, R.id.sign_desc));
        // One day signed gives one child in the seven-day row.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.daily_detail_seven_sign)).getChildCount());
        assertEquals(10, user.balance);

        Dialog shown = lastRewardDialog();
        screen = openOn(1, screen.getIntent());
        // Reopening on the same day shows no new reward dialog and credits nothing.
        assertSame(shown, lastRewardDialog());
        assertEquals("Signed in 1 day", text(screen, R.id.daily_detail_sign_desc));
        assertEquals(10, user.balance);

        openOn(2, screen.getIntent());
        // Day 2 gives +20. Day 3 is skipped, so day 4 drops back to +10 and one day: 10 + 20 + 10
        // = 40 in total.
        assertEquals("+20 coins", rewardDialog());
        screen = openOn(4, screen.getIntent());
        assertEquals("+10 coins", rewardDialog());
        assertEquals("Signed in 1 day", text(screen, R.id.daily_detail_sign_desc));
        assertEquals("40", text(screen, R.id.daily_detail_total_coins));
    }

    @Test
    public void aFailedSignInShowsRefreshAndTheReminderSwitchTurnsPushOffAndOn() {
        TestUsers.register(RuntimeEnvironment.getApplication(), "sign-fail");
        MainActivity main = Screens.main(new Intent("redirect_dailyoffer")).get();
        // The app's server address changes after the main screen is up and before the daily screen
        // loads, so the sign-in request fails.
        System.setProperty(StubServer.APP_URL_PROPERTY, server.url("/down/"));
        DailySignActivity screen = loaded(Screens.next(main, DailySignActivity.class));
        assertTrue(screen.findViewById(R.id.refresh_layout).isShown());
        // Restored before the refresh tap, which retries the sign-in against the stub server.
        server.pointAppHere();
        screen.findViewById(R.id.refresh_layout).performClick();
        loaded(screen);
        assertEquals("+10 coins", rewardDialog());
        assertTrue(screen.findViewById(R.id.daily_detail_content).isShown());

        // Turning the reminder off unsubscribes. A later open shows the toggle off, and turning it
        // on subscribes again.
        screen.findViewById(R.id.daily_detail_notify_tip).performClick();
        assertFalse(PushManager.getInstance(screen).isSubscribed());
        screen = openOn(1, screen.getIntent());
        ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.daily_detail_notify_tip);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(PushManager.getInstance(screen).isSubscribed());
    }

    @Test
    public void theDaysFitAViewNarrowerThanTheScreen() {
        DailySignView view = new DailySignView(RuntimeEnvironment.getApplication());
        view.setDays(Arrays.asList(10, 20, 30, 40, 50, 60, 100), 2);
        // Laid out at 200 by 90, the same size as the bitmap it draws into.
        view.layout(0, 0, 200, 90);
        final float[] right = new float[1];
        // The overridden drawBitmap records the furthest right edge of any bitmap drawn. A value
        // above 0 shows at least one bitmap was drawn this way, and a value at most the width
        // shows none overflows.
        view.draw(new Canvas(Bitmap.createBitmap(200, 90, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                right[0] = Math.max(right[0], left + bitmap.getWidth());
            }
        });
        assertTrue(right[0] > 0 && right[0] <= view.getWidth());
    }
}

/*
 * Drives the lucky-wheel screen end to end under Robolectric against the stub server, with every
 * result read from the screen, the stub user or the intents the wheel starts. The wheel is reached
 * from the main screen's task tab, from a redirect intent, or by building it directly. Each test
 * then waits through loaded for the prize list and spins through spin. Both helpers poll with
 * Idle.until, so the asserts after them see a settled screen. The tests share the process-wide
 * ServerClock and the seeded LotteryEndpoints.random that picks prizes.
 */
package com.elvaro.giftbox.lottery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.Screens;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.dialog.CongratulationsDialogActivity2;
import com.elvaro.giftbox.dialog.CongratulationsDialogActivity3;
import com.elvaro.giftbox.dialog.LotteryFailDialog;
import com.elvaro.giftbox.lottery.view.LotteryPlateView;
import com.elvaro.giftbox.lottery.widget.LotteryActivity;
import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.server.AppApi;
import com.elvaro.giftbox.server.LotteryEndpoints;
import com.elvaro.giftbox.server.ServerClock;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;

import org.junit.After;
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
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lucky wheel as the task tab and the wheel redirect open it. */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    @After
    public void realTime() {
        // Runs after every test, pass or fail, so the fixed instant set by the countdown test
        // never reaches a later test.
        ServerClock.set(0);
    }

    private static String text(Activity activity, int id) {
        // The cast fails if the id names a view that is not a TextView, and findViewById gives
        // null if the layout lacks the id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the same wheel it was given, so it can wrap Screens.next in one expression; the
     * tests take a shown lottery_container as a loaded prize list.
     */
    private static LotteryActivity loaded(final LotteryActivity wheel) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wheel.findViewById(R.id.lottery_container).isShown();
            }
        });
        return wheel;
    }

    /** Taps the pointer and lets the wheel turn until it stops. */
    private static void spin(LotteryActivity wheel) {
        // Fetched before the click so the poll below can ask the plate itself whether it still
        // turns.
        final LotteryPlateView plate = (LotteryPlateView) wheel.findViewById(R.id.plate);
        // Tapping the pointer is what sends the draw and sets the plate turning.
        wheel.findViewById(R.id.pointer_plate).performClick();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the paused main looper on by 100 ms of fake time so the wheel's
                // posted frames run; the loop ends once the plate reports it has stopped.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return !plate.isRotating();
            }
        });
    }

    @Test
    public void aFreeSpinFromTheTaskTabLandsOnTheServersPrizeShowsTheWinAndSharesIt() {
        LotteryEndpoints.random.setSeed(17); // the first prize: id 4, 50 coins
        // A fresh user starts with 0 coins and one free spin, which the asserts below check before
        // the spin.
        User user = TestUsers.register(RuntimeEnvironment.getApplication(), "wheel-win");
        MainActivity main = Screens.main(null).get();
        main.findViewById(R.id.lucky_wheel).performClick();
        // Screens.next builds the activity from the intent the tap started, and loaded waits for
        // its prizes.
        final LotteryActivity wheel = loaded(Screens.next(main, LotteryActivity.class));
        assertEquals("0", text(wheel, R.id.balance));
        assertEquals("Free spins left: 1", text(wheel, R.id.left_time));
        // While a free spin remains, no countdown is shown.
        assertFalse(wheel.findViewById(R.id.timer).isShown());

        spin(wheel);
        // sector 3 of 8 under the pointer
        assertEquals(225, wheel.findViewById(R.id.plate).getRotation(), 0.01);
        // The stub server credits the prize to the user and the screen shows the same figure, so
        // both sides are checked.
        assertEquals(50, user.balance);
        assertEquals("50", text(wheel, R.id.balance));
        assertEquals("Free spins left: 0", text(wheel, R.id.left_time));
        // With no free spin left, the timer shows a countdown in hh:mm:ss form.
        assertTrue(text(wheel, R.id.timer).matches("\\d\\d:\\d\\d:\\d\\d"));
        // The first started activity is the win dialog; building it from that intent lets its text
        // be read.
        Intent won = shadowOf(wheel).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(CongratulationsDialogActivity3.class, won).setup().get();
        assertEquals("Congratulations! You won 50 coins", text(dialog, R.id.text_1));
        // One second later the wheel starts a second dialog, a rating prompt that carries the new
        // balance as an extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent rating = shadowOf(wheel).getNextStartedActivity();
        assertEquals(50, rating.getIntExtra("balance", 0));
        Activity rate = Robolectric.buildActivity(CongratulationsDialogActivity2.class, rating).setup().get();
        assertTrue(text(rate, R.id.like).startsWith("Do you like"));
        rate.findViewById(R.id.text_cancel).performClick();
        assertTrue(rate.isFinishing());

        // once the win's light has shone, the win is shared
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(wheel).peekNextStartedActivity() != null;
            }
        });
        Intent share = shadowOf(wheel).getNextStartedActivity();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("&coins=50"));
        // Feeding the share intent back as an OK result makes the wheel load its prizes again, so
        // the last wss log line is a prize-list success.
        shadowOf(wheel).receiveResult(share, Activity.RESULT_OK, share);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("wss");
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("onLoadPrizesSuccess:"));
    }

    @Test
    public void failedLoadsAndSpinsShowTheirStatePaidSpinsCostCoinsAndWithoutCoinsTheWheelLeadsBack() {
        LotteryEndpoints.random.setSeed(18); // two empty prizes
        User user = TestUsers.register(RuntimeEnvironment.getApplication(), "wheel-paid");
        // 150 coins pay for the spins after the free one; the two completed spins below leave 50.
        user.credit(150, "test");
        // The redirect_wheel action makes the main screen start the wheel without any tap.
        ActivityController<MainActivity> main = Screens.main(new Intent("redirect_wheel"));
        AppApi server = StubServer.shared().app();
        // Set before the wheel is built, so its first prize-list load is the one that fails and
        // the refresh view shows; tapping it retries, and the retry succeeds.
        server.failNext("getPrizeList");
        final LotteryActivity wheel = Screens.next(main.get(), LotteryActivity.class);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wheel.findViewById(R.id.refresh_layout).isShown();
            }
        });
        wheel.findViewById(R.id.refresh_layout).performClick();
        loaded(wheel);

        // The failed draw shows LotteryFailDialog; its OK dismisses it, and the balance stays at
        // 150.
        server.failNext("lotteryDraw");
        spin(wheel);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof LotteryFailDialog);
        failed.findViewById(R.id.ok).performClick();
        assertFalse(failed.isShowing());
        assertEquals("150", text(wheel, R.id.balance));

        // an answer without a prize stops the wheel and leaves the pointer to spin again
        server.answerNext("lotteryDraw", AppApi.ok());
        spin(wheel);
        // The lottery_error toast marks the prizeless answer, and the pointer stays enabled for
        // another try.
        assertEquals(wheel.getString(R.string.lottery_error), ShadowToast.getTextOfLatestToast());
        assertTrue(wheel.findViewById(R.id.pointer_plate).isEnabled());

        spin(wheel);
        spin(wheel);
        assertEquals("50", text(wheel, R.id.balance));
        assertEquals(50, user.balance);
        // Both prizes are empty, so no win dialog starts after the two paid spins.
        assertNull(shadowOf(wheel).getNextStartedActivity());

        // With no free spin and only 50 coins, a tap does not spin: it shows the no_left_time
        // toast and a dialog.
        wheel.findViewById(R.id.pointer_plate).performClick();
        // Lets the toast and the dialog posted by the tap run before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(wheel.getString(R.string.no_left_time), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The dialog's OK leads back to MainActivity with the task extra set, which there selects
        // the task tab.
        Intent back = shadowOf(wheel).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("task", false));

        wheel.onBackPressed();
        assertTrue(wheel.isFinishing());
        // Pausing and resuming the main screen makes it reload the balance, which now shows the 50
        // left after the spins.
        main.pause().resume();
        assertEquals("50", text(main.get(), R.id.balance));
    }

    @Test
    public void theCountdownToTheNextFreeSpinEndsWithTheScreen() {
        // a minute before the next day's free spin
        ServerClock.set(LocalDate.of(2030, 3, 2).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 60000);
        // A fresh user has one free spin, so the spin below starts the countdown to the next one.
        TestUsers.register(RuntimeEnvironment.getApplication(), "wheel-leave");
        // Built directly, with no main screen in front.
        ActivityController<LotteryActivity> controller = Robolectric.buildActivity(LotteryActivity.class).setup();
        LotteryActivity wheel = loaded(controller.get());
        spin(wheel);
        String left = text(wheel, R.id.timer);
        // Under a minute is left, so the countdown begins with 00:00:.
        assertTrue(left.startsWith("00:00:"));
        controller.pause().stop().destroy();
        // Two minutes of fake time would carry a running countdown past its end, so an unchanged
        // text shows it stopped with the destroyed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(left, text(wheel, R.id.timer));
    }
}

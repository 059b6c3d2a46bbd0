/*
 * Robolectric tests of the main screen's Christmas gift. Each sets the server clock to noon on a
 * chosen December day of 2030, registers a fresh user, opens the main screen and taps the gift
 * icon. mainOn waits for a new getChristmasActivity call before the tap. awardDialog advances the
 * main looper in 100 ms steps until an AwardFailDialog is showing, then dismisses it and returns
 * its text. The stub server and its call counters are shared by all tests, so counts are compared
 * only as before-and-after differences. After each test the clock is set back to 0.
 */
package com.elvaro.giftbox.christmas;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.Screens;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.christmas.widget.ChristmasBeforeActivity;
import com.elvaro.giftbox.dialog.AwardFailDialog;
import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.server.AppApi;
import com.elvaro.giftbox.server.ServerClock;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.utils.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's gift icon at noon on Christmas day and before it. */
@RunWith(RobolectricTestRunner.class)
public class ChristmasTest {
    private User user;
    /**
     * Its call counters keep growing across tests, so code here compares a count only with a
     * baseline taken earlier.
     */
    private final AppApi server = StubServer.shared().app();

    @After
    public void realTime() {
        ServerClock.set(0);
    }

    private MainActivity mainOn(int day, String device) {
        // Noon local time in the system default zone, turned into epoch millis; for example, day
        // 25 gives 25 December 2030 at 12:00.
        ServerClock.set(LocalDateTime.of(2030, 12, day, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        // The baseline is taken before registering, so the wait below sees this screen's own
        // request.
        final int calls = server.calls("getChristmasActivity");
        user = TestUsers.register(RuntimeEnvironment.getApplication(), device);
        MainActivity main = Screens.main(null).get();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.calls("getChristmasActivity") > calls;
            }
        });
        // Advances the main looper two seconds before the tap, so work the screen posted with a
        // delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.christmas_gift).performClick();
        return main;
    }

    /** The award dialog's text once it shows (after the gift's animation, if it opens). */
    private static String awardDialog() {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves looper time forward so the gift's animation and any posted
                // dialog can progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return ShadowDialog.getLatestDialog() instanceof AwardFailDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowDialog.getLatestDialog().dismiss();
        // The dismissed dialog is still the latest one, so its text can still be read.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void onTheDayTheGiftOpensOnceThenIsAlreadyReceivedAndOfflineTapsMakeNoCall() {
        // Robolectric's media player plays only what it has media info for: the gift's music
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        // Screens.next gives the activity that the tap on the main screen started.
        AwardActivity award = Screens.next(mainOn(25, "christmas-day"), AwardActivity.class);
        // The first claim on the day gives 500 coins.
        assertEquals("Merry Christmas! You got 500 coins", awardDialog());
        assertEquals(500, user.balance);
        // its music comes from the server's /files/ (4096 bytes)
        final File music = new File(award.getCacheDir(), "christmas1.mp3");
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return music.length() == 4096;
            }
        });
        // the rest of the day counts down
        assertEquals("11", ((TextView) award.findViewById(R.id.hour)).getText().toString());

        // A second tap on the award screen must show the already-received message and leave the
        // balance at 500.
        award.findViewById(R.id.christmas_gift).performClick();
        assertEquals("You have already received the Christmas gift", awardDialog());
        assertEquals(500, user.balance);

        int calls = server.calls("getChristmasActivity");
        ConnectivityManager connectivity = (ConnectivityManager) award.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, and the tap must fail without
        // calling the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        award.findViewById(R.id.christmas_gift).performClick();
        assertEquals(award.getString(R.string.award_fail_network_error), awardDialog());
        assertEquals(calls, server.calls("getChristmasActivity"));
    }

    /** The award screen left before its music is in: no player plays on without it. */
    @Test
    public void leavingBeforeTheMusicIsInLeavesNoMusicPlaying() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until ImageLoader's cacheDir is the application's cache directory before
                // the test goes on.
                return app.getCacheDir().equals(ImageLoader.cacheDir);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        final List<Runnable> downloads = new ArrayList<Runnable>();
        // Queues AsyncTask work instead of running it, so the download runs only when the test
        // calls run below, after the screen is gone.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable download) {
                downloads.add(download);
            }
        });
        TestUsers.register(app, "christmas-leave");
        ActivityController<AwardActivity> award = Robolectric.buildActivity(AwardActivity.class).setup();
        // The screen is destroyed while its download is still queued.
        award.pause().stop().destroy();
        // Runs the first queued task after the activity is destroyed; idling the looper then
        // delivers anything it posted.
        downloads.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // (a player would be made on a worker thread)
        Thread.sleep(1000);
        // The private mediaPlayer field is read by reflection and must still be null.
        Field player = AwardActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertNull(player.get(award.get()));
    }

    @Test
    public void beforeTheDayTheIconShowsTheTimeLeft() {
        // Day 23 at noon, two days before Christmas.
        MainActivity main = mainOn(23, "christmas-before");
        assertEquals(View.VISIBLE, main.findViewById(R.id.christmas_gift).getVisibility());
        final ChristmasBeforeActivity before = Screens.next(main, ChristmasBeforeActivity.class);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The countdown is read only after the loading view is hidden.
                return !before.findViewById(R.id.loading).isShown();
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String left = ((TextView) before.findViewById(R.id.christmas_time_left)).getText().toString();
        // From 23 December noon, the start of the 25th is 1 day 12 hours away, so after a second
        // has ticked the text begins "1 days 11:59:".
        assertTrue(left, left.startsWith("1 days 11:59:"));
        assertEquals(0, user.balance);
    }
}

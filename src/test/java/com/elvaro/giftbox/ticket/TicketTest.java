/*
 * Robolectric tests that drive the ticket screen end to end against the shared stub server. They
 * register a user, credit coins, and open TicketDetailsActivity either directly or through an
 * intent that MainActivity started. They then pick numbers, buy, draw and claim. The helpers wrap
 * view lookups and waits built on Idle.until, so each test reads as taps followed by waits on
 * text, row counts or toasts. Because StubServer.shared() is used everywhere, each test registers
 * its own user and reads server call counts before acting. In buy and pick calls for a ticket, the
 * number right after the user is the red one and the rest are whites.
 */
package com.elvaro.giftbox.ticket;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.bean.TaskBaseBean;
import com.elvaro.giftbox.dialog.CongratulationsDialogActivity4;
import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.server.AppApi;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.task.widget.TaskFragment;
import com.elvaro.giftbox.ticket.guide.GuideLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    private Application context;
    private AppApi api;

    /**
     * Runs before each test. The api handle comes from the shared stub server, so it can already
     * hold calls made by other tests.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        api = StubServer.shared().app();
    }

    /**
     * Builds the activity and runs it through its full setup lifecycle with the given intent, so
     * tests can replay intents that another activity started.
     */
    private static TicketDetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(TicketDetailsActivity.class, intent).setup().get();
    }

    private TicketDetailsActivity open() {
        return open(new Intent(context, TicketDetailsActivity.class));
    }

    /**
     * Waits until the TextView with this id under root shows exactly this text; the cast throws if
     * the id names some other kind of view.
     */
    private static void waitForText(final View root, final int id, final String text) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) root.findViewById(id)).getText().toString().equals(text);
            }
        });
    }

    /**
     * Waits for exactly this many attached child views, which counts laid-out rows rather than
     * adapter items, then returns the list so callers can read the rows.
     */
    private static RecyclerView waitForRows(View root, int id, final int rows) {
        final RecyclerView list = (RecyclerView) root.findViewById(id);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == rows;
            }
        });
        return list;
    }

    /**
     * Compares only against the most recent toast. Calling equals on the expected text means a
     * missing toast gives false instead of throwing.
     */
    private static void waitForToast(final String text) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Numbers are one-based while adapter positions are zero-based, so number 5 taps the row at
     * position 4. Each row must already be laid out, because findViewHolderForAdapterPosition
     * returns null for rows that are not.
     */
    private static void pick(View root, int pickerId, int ballId, int... numbers) {
        RecyclerView picker = (RecyclerView) root.findViewById(pickerId);
        for (int number : numbers) {
            picker.findViewHolderForAdapterPosition(number - 1).itemView.findViewById(ballId).performClick();
        }
    }

    /** Picks the numbers on the ticket tab and taps buy twice (buy, confirm). */
    private static void buy(Activity screen, User user, int red, int... whites) {
        // Waiting for the user's balance first makes sure the screen has loaded its data before
        // any number is tapped.
        waitForText(screen, R.id.balance, "Balance: " + user.balance + " coins");
        pick(screen.getWindow().getDecorView(), R.id.white_numbers, R.id.tv_white, whites);
        pick(screen.getWindow().getDecorView(), R.id.red_numbers, R.id.tv_red, red);
        screen.findViewById(R.id.buy).performClick();
        screen.findViewById(R.id.buy).performClick();
    }

    private static void waitForText(Activity screen, int id, String text) {
        waitForText(screen.getWindow().getDecorView(), id, text);
    }

    /**
     * Indexes 0 to 4 of the ticket_number container hold the white numbers and index 5 the red
     * one, as the assertions in the tests show.
     */
    private static View ball(View row, int index) {
        return ((ViewGroup) row.findViewById(R.id.ticket_number)).getChildAt(index);
    }

    /**
     * Numbers are shown two digits wide, for example white 2 reads "02".
     */
    private static String number(View row, int index) {
        return ((TextView) ball(row, index)).getText().toString();
    }

    /** Taps the Earn tab's row of this task type. */
    private static void tapTask(MainActivity main, final int type) {
        // A one-element array lets the anonymous Callable hand the found row back, since it can
        // only capture final locals.
        final View[] row = new View[1];
        // Only TaskFragment instances are searched; if none is attached, row[0] stays null and the
        // click at the end throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragment) {
                final ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
                Idle.until(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        ListAdapter tasks = list.getAdapter();
                        // Scans every item and keeps the last one whose task type id matches.
                        // Calling getView with a null convert view builds a fresh row, and that
                        // row's first child is what gets clicked.
                        for (int i = 0; i < tasks.getCount(); i++) {
                            if (tasks.getItem(i) instanceof TaskBaseBean && ((TaskBaseBean) tasks.getItem(i)).getTask_type_id() == type) {
                                row[0] = ((ViewGroup) tasks.getView(i, null, list)).getChildAt(0);
                            }
                        }
                        return row[0] != null;
                    }
                });
            }
        }
        row[0].performClick();
    }

    @Test
    public void aTicketBoughtFromTheEarnTabIsListedAfterTheFirstRunGuide() {
        // Starting at 250 coins lets the later buy be checked as 250 minus 100, leaving 150.
        User user = TestUsers.register(context, "ticket-buyer");
        user.credit(250, "test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the row for task type 24 starts the ticket screen, and the intent it started is
        // then run as a real activity.
        tapTask(main, 24);
        TicketDetailsActivity screen = open(shadowOf(main).getNextStartedActivity());
        // The first-run guide takes three taps on the latest popup: next, next, then end. Until
        // the last tap the window stays dimmed to alpha 0.5 and the shown flag stays false.
        for (int id : new int[]{R.id.ic_next, R.id.ic_next, R.id.ic_end}) {
            assertFalse(GuideLauncher.isGuideShown(context));
            assertEquals(0.5f, screen.getWindow().getAttributes().alpha, 0f);
            shadowOf(context).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        }
        assertTrue(GuideLauncher.isGuideShown(context));
        // Once the guide is marked shown, opening another ticket screen must not create a new
        // popup, so the latest popup stays the same object.
        PopupWindow last = shadowOf(context).getLatestPopupWindow();
        open();
        assertSame(last, shadowOf(context).getLatestPopupWindow());

        // Red 5 with whites 2, 4, 6, 8 and 10.
        buy(screen, user, 5, 2, 4, 6, 8, 10);
        waitForText(screen, R.id.balance, "Balance: 150 coins");
        assertEquals(150, user.balance);
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        // History is page 1 of the pager. Its single row shows 02 at index 0, 10 at index 4 and
        // the red 05 at index 5.
        View row = waitForRows(screen.getWindow().getDecorView(), R.id.bet_history, 1).getChildAt(0);
        assertEquals("02", number(row, 0));
        assertEquals("10", number(row, 4));
        assertEquals("05", number(row, 5));
    }

    @Test
    public void incompleteNumbersOrTooFewCoinsAreRefused() {
        User user = TestUsers.register(context, "ticket-poor");
        user.credit(50, "test");
        // Read first because the server is shared; the refused buy must leave this count unchanged
        // rather than at zero.
        int buys = api.calls("buyTicket");
        TicketDetailsActivity screen = open();
        waitForText(screen, R.id.balance, "Balance: 50 coins");
        View root = screen.getWindow().getDecorView();
        // Four whites and a red is one white short, so a single buy tap is refused with a toast
        // and no buyTicket call.
        pick(root, R.id.white_numbers, R.id.tv_white, 1, 2, 3, 4);
        pick(root, R.id.red_numbers, R.id.tv_red, 14);
        screen.findViewById(R.id.buy).performClick();
        // Runs pending main-looper work so the toast exists before it is read.
        shadowOf(context.getMainLooper()).idle();
        assertEquals("Pick five white numbers and one red number", ShadowToast.getTextOfLatestToast());
        assertEquals(buys, api.calls("buyTicket"));

        // White 35 completes the five, so the purchase reaches the coin check. At 50 coins it is
        // refused, since the first test shows a buy costs 100, and the balance stays 50.
        pick(root, R.id.white_numbers, R.id.tv_white, 35);
        screen.findViewById(R.id.buy).performClick();
        screen.findViewById(R.id.buy).performClick();
        waitForToast("Not enough coins");
        assertEquals(50, user.balance);
    }

    @Test
    public void pickedNumbersStayPickedWhenTheirRowsAreBoundAgain() {
        User user = TestUsers.register(context, "ticket-rebind");
        user.credit(100, "test");
        TicketDetailsActivity screen = open();
        waitForText(screen, R.id.balance, "Balance: 100 coins");
        View root = screen.getWindow().getDecorView();
        pick(root, R.id.white_numbers, R.id.tv_white, 1, 2, 3, 4, 5);
        pick(root, R.id.red_numbers, R.id.tv_red, 1);
        // Forcing every row to bind again checks that selections survive a rebind; red 1, at
        // position 0, must still show as selected.
        for (int id : new int[]{R.id.white_numbers, R.id.red_numbers}) {
            ((RecyclerView) root.findViewById(id)).getAdapter().notifyDataSetChanged();
        }
        shadowOf(context.getMainLooper()).idle();
        RecyclerView reds = (RecyclerView) root.findViewById(R.id.red_numbers);
        assertTrue(reds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_red).isSelected());
        screen.findViewById(R.id.buy).performClick();
        screen.findViewById(R.id.buy).performClick();
        // The buy going through, 100 down to 0, shows that all six picks survived the rebind.
        waitForText(screen, R.id.balance, "Balance: 0 coins");
    }

    @Test
    public void aMatchingBetShowsWonAndIsClaimedOnce() {
        User user = TestUsers.register(context, "ticket-winner");
        user.credit(100, "test");
        TicketDetailsActivity first = open();
        buy(first, user, 5, 2, 4, 6, 8, 10);
        waitForText(first, R.id.balance, "Balance: 0 coins");
        // Draws red 5 with whites 2, 4, 6, 30 and 31. The bet of red 5 and whites 2, 4, 6, 8, 10
        // therefore matches three whites and the red.
        api.tickets.draw(5, 2, 4, 6, 30, 31);

        // A fresh screen is opened so it loads the new draw and the bet's result.
        final TicketDetailsActivity screen = open();
        waitForText(screen, R.id.balance, "Balance: 0 coins");
        // The last winning ticket shows the draw: index 4 holds 31, and both it and the red at
        // index 5 are highlighted.
        ViewGroup lastWin = (ViewGroup) screen.findViewById(R.id.last_win_ticket);
        assertEquals("31", ((TextView) lastWin.getChildAt(4)).getText().toString());
        assertTrue(lastWin.getChildAt(4).isSelected());
        assertTrue(lastWin.getChildAt(5).isSelected());

        final RecyclerView bets = waitForRows(screen.getWindow().getDecorView(), R.id.bet_history, 1);
        View row = bets.getChildAt(0);
        // In the bet row, index 2 (06) matched and is selected, index 3 (08) did not, and the red
        // at index 5 matched.
        assertTrue(ball(row, 2).isSelected());
        assertFalse(ball(row, 3).isSelected());
        assertTrue(ball(row, 5).isSelected());
        View claim = row.findViewById(R.id.tips_get_reward);
        assertEquals(View.VISIBLE, claim.getVisibility());

        claim.performClick();
        // Peeking waits for the congratulations screen without consuming it; the get call
        // afterwards takes its intent.
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivityForResult() != null;
            }
        });
        // The claim credits 800 coins onto the zero balance.
        assertEquals(800, user.balance);
        Intent win = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A second claim on the same row is refused, and the balance stays 800.
        claim.performClick();
        waitForToast("Nothing to claim for this ticket");
        assertEquals(800, user.balance);

        // The dialog is run from the captured intent. It shows the amount and highlights the red
        // at index 5, and its confirm button finishes with RESULT_OK.
        Activity dialog = Robolectric.buildActivity(CongratulationsDialogActivity4.class, win).setup().get();
        assertEquals("You won 800 coins!", ((TextView) dialog.findViewById(R.id.winning_coins)).getText().toString());
        assertTrue(((ViewGroup) dialog.findViewById(R.id.ticket_number_layout)).getChildAt(5).isSelected());
        dialog.findViewById(R.id.ticket_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The result is handed to the ticket screen by hand because the dialog was built as a
        // separate activity. The row then shows its status and hides the claim button.
        shadowOf(screen).receiveResult(win, Activity.RESULT_OK, null);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bets.getChildAt(0).findViewById(R.id.status).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, bets.getChildAt(0).findViewById(R.id.tips_get_reward).getVisibility());
    }

    @Test
    public void betHistoryRedirectOpensOnTheHistoryTabWithTheDraws() {
        TestUsers.register(context, "ticket-history");
        // Draws red 9 with whites 1 to 5.
        api.tickets.draw(9, 1, 2, 3, 4, 5);
        // The redirect_bet_history action makes MainActivity start the ticket screen, which opens
        // on page 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("redirect_bet_history")).setup().get();
        TicketDetailsActivity screen = open(shadowOf(main).getNextStartedActivity());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        final RecyclerView draws = (RecyclerView) screen.findViewById(R.id.withdraw_history);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return draws.getChildCount() > 1;
            }
        });
        // The newest draw comes first: 01 at index 0, and the red 09 at index 5, highlighted.
        View latest = draws.getChildAt(0);
        assertEquals("01", number(latest, 0));
        assertEquals("09", number(latest, 5));
        assertTrue(ball(latest, 5).isSelected());
    }
}

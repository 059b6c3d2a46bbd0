package com.elvaro.giftbox.ticket;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.bean.TicketPurchaseBean;
import com.elvaro.giftbox.dialog.CongratulationsDialogActivity4;
import com.elvaro.giftbox.server.AppApi;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    private Application context;
    private AppApi api;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        api = StubServer.shared().app();
    }

    private FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private void waitForText(final View root, final int id, final String text) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) root.findViewById(id)).getText().toString().equals(text);
            }
        });
    }

    private void waitForRows(final View root, final int id, final int rows) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount() == rows;
            }
        });
    }

    private void waitForBalance(final User user, final int balance) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.balance == balance;
            }
        });
    }

    private static void pick(View root, int pickerId, int ballId, int... numbers) {
        RecyclerView picker = (RecyclerView) root.findViewById(pickerId);
        for (int number : numbers) {
            picker.findViewHolderForAdapterPosition(number - 1).itemView.findViewById(ballId).performClick();
        }
    }

    /** Picks the numbers on a shown ticket tab and taps buy twice (buy, confirm). */
    private View buy(User user, int red, int... whites) {
        FirstTabFragment first = FirstTabFragment.newInstance("Ticket");
        host(first);
        View root = first.getView();
        waitForText(root, R.id.balance, "Balance: " + user.balance + " coins");
        pick(root, R.id.white_numbers, R.id.tv_white, whites);
        pick(root, R.id.red_numbers, R.id.tv_red, red);
        root.findViewById(R.id.buy).performClick();
        root.findViewById(R.id.buy).performClick();
        return root;
    }

    private static View ball(View row, int index) {
        return ((ViewGroup) row.findViewById(R.id.ticket_number)).getChildAt(index);
    }

    @Test
    public void aTicketOfFiveWhiteAndOneRedNumberIsBoughtAndListed() {
        User user = TestUsers.register(context, "ticket-buyer");
        user.credit(250, "test");
        View root = buy(user, 5, 2, 4, 6, 8, 10);
        waitForText(root, R.id.balance, "Balance: 150 coins");
        assertEquals(150, user.balance);

        SecondTabFragment second = SecondTabFragment.newInstance("History");
        host(second);
        waitForRows(second.getView(), R.id.bet_history, 1);
        View row = ((RecyclerView) second.getView().findViewById(R.id.bet_history)).getChildAt(0);
        assertEquals("02", ((TextView) ball(row, 0)).getText().toString());
        assertEquals("10", ((TextView) ball(row, 4)).getText().toString());
        assertEquals("05", ((TextView) ball(row, 5)).getText().toString());
    }

    @Test
    public void incompleteNumbersOrTooFewCoinsAreRefused() {
        User user = TestUsers.register(context, "ticket-poor");
        user.credit(50, "test");
        int buys = api.calls("buyTicket");
        FirstTabFragment first = FirstTabFragment.newInstance("Ticket");
        host(first);
        View root = first.getView();
        waitForText(root, R.id.balance, "Balance: 50 coins");
        pick(root, R.id.white_numbers, R.id.tv_white, 1, 2, 3, 4);
        pick(root, R.id.red_numbers, R.id.tv_red, 1);
        root.findViewById(R.id.buy).performClick();
        shadowOf(context.getMainLooper()).idle();
        assertEquals("Pick five white numbers and one red number", ShadowToast.getTextOfLatestToast());
        assertEquals(buys, api.calls("buyTicket"));

        pick(root, R.id.white_numbers, R.id.tv_white, 5);
        root.findViewById(R.id.buy).performClick();
        root.findViewById(R.id.buy).performClick();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Not enough coins".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(50, user.balance);
    }

    @Test
    public void aMatchingBetShowsWonIsClaimedOnceAndTheDrawsAreListed() {
        User user = TestUsers.register(context, "ticket-winner");
        user.credit(100, "test");
        buy(user, 5, 2, 4, 6, 8, 10);
        waitForBalance(user, 0);
        api.tickets.draw(5, 2, 4, 6, 30, 31);

        FirstTabFragment first = FirstTabFragment.newInstance("Ticket");
        host(first);
        waitForText(first.getView(), R.id.balance, "Balance: 0 coins");
        View lastWin = first.getView().findViewById(R.id.last_win_ticket);
        assertEquals("31", ((TextView) ((ViewGroup) lastWin).getChildAt(4)).getText().toString());
        assertTrue(((ViewGroup) lastWin).getChildAt(4).isSelected());
        assertTrue(((ViewGroup) lastWin).getChildAt(5).isSelected());

        SecondTabFragment second = SecondTabFragment.newInstance("History");
        final FragmentActivity activity = host(second);
        final RecyclerView bets = (RecyclerView) second.getView().findViewById(R.id.bet_history);
        waitForRows(second.getView(), R.id.bet_history, 1);
        View row = bets.getChildAt(0);
        assertTrue(ball(row, 2).isSelected());
        assertFalse(ball(row, 3).isSelected());
        assertTrue(ball(row, 5).isSelected());
        View claim = row.findViewById(R.id.tips_get_reward);
        assertEquals(View.VISIBLE, claim.getVisibility());

        claim.performClick();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivityForResult() != null;
            }
        });
        assertEquals(800, user.balance);
        Intent win = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(800, win.getIntExtra("coin", 0));
        claim.performClick();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Nothing to claim for this ticket".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(800, user.balance);

        Activity dialog = Robolectric.buildActivity(CongratulationsDialogActivity4.class, win).setup().get();
        assertEquals("You won 800 coins!", ((TextView) dialog.findViewById(R.id.winning_coins)).getText().toString());
        assertTrue(((ViewGroup) dialog.findViewById(R.id.ticket_number_layout)).getChildAt(5).isSelected());
        dialog.findViewById(R.id.ticket_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        shadowOf(activity).receiveResult(win, Activity.RESULT_OK, null);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bets.getChildAt(0).findViewById(R.id.status).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, bets.getChildAt(0).findViewById(R.id.tips_get_reward).getVisibility());

        RecyclerView draws = (RecyclerView) second.getView().findViewById(R.id.withdraw_history);
        assertEquals(((TicketPurchaseBean) win.getSerializableExtra("ticketNumber")).getTicket().getRound(),
                ((TextView) draws.getChildAt(0).findViewById(R.id.round)).getText().toString());
        assertTrue(ball(draws.getChildAt(0), 0).isSelected());
    }
}

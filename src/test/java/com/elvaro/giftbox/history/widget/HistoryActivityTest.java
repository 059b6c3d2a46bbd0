/*
 * Robolectric tests of the history screen. They cover its reward, exchange and offer tabs, filled
 * from a registered user's records on the stub server, and the main-screen paths that open it.
 * They also cover a second open that shows the cached rows before the fresh ones, and the failure
 * toasts when the server cannot be reached. waitForRows polls the list adapter's count. row builds
 * one row view and joins its name and amount. Because one test points the app URL property at an
 * unreachable address, the @After points the app back at the stub server.
 */
package com.elvaro.giftbox.history.widget;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private HistoryActivity activity;

    @After
    public void pointAtServer() {
        StubServer.shared().pointAppHere();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.history_list);
    }

    /**
     * Waits for an exact count, so a list still showing old rows does not satisfy it.
     */
    private void waitForRows(final int count) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getAdapter().getCount() == count;
            }
        });
    }

    private String row(int position) {
        // The row is built through the adapter with no view to reuse, separate from what the
        // ListView has laid out.
        View row = list().getAdapter().getView(position, null, list());
        return ((TextView) row.findViewById(R.id.history_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.history_amount)).getText();
    }

    /** The main screen opens the history from the balance, two broadcasts and the drawer. */
    private Intent openedFromTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.balance).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // next start.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), opened.getComponent().getClassName());
        // Each of these broadcasts must open the same screen as the balance tap.
        for (String action : new String[]{"go_to_history_reward", "go_to_history_offer"}) {
            main.sendBroadcast(new Intent(action));
            // Idling the main looper delivers the broadcast before the started activity is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(opened.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
        }
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_history, 0);
        assertEquals(opened.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
        return opened;
    }

    @Test
    public void theClaimsExchangesAndOffersShowAndASecondOpenShowsTheCacheThenTheNews() {
        User user = TestUsers.register(context, "history-screen");
        // 6000 credited and 5000 spent, plus an exchange record placed at index 0 and a 300 offer.
        // The reward tab is expected to list the offer first and then the sign-in, with no row for
        // the spending.
        user.credit(6000, "Daily sign-in");
        user.spend(5000);
        user.exchanges.add(0, exchange("Amazon Gift Card $5", 5000));
        user.completeOffer("Install Space Game", 300);
        Intent intent = openedFromTheMainScreen();
        activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        waitForRows(2);
        // the tab strip starts below the action bar
        int[] tabs = new int[2];
        activity.findViewById(R.id.history_tab_reward).getLocationOnScreen(tabs);
        assertTrue(tabs[1] >= activity.getSupportActionBar().getHeight());
        assertEquals("Install Space Game +300", row(0));
        assertEquals("Daily sign-in +6000", row(1));
        activity.findViewById(R.id.history_tab_exchange).performClick();
        waitForRows(1);
        assertEquals("Amazon Gift Card $5 -5000", row(0));
        activity.findViewById(R.id.history_tab_offer).performClick();
        waitForRows(1);
        assertEquals("Install Space Game +300", row(0));

        user.credit(20, "Lucky wheel");
        // Only created, not set up: the first assertion sees the 2 cached rows before the refresh
        // brings the third, "Lucky wheel +20", to the top.
        activity = Robolectric.buildActivity(HistoryActivity.class, intent).create().get();
        assertEquals(2, list().getAdapter().getCount());
        waitForRows(3);
        assertEquals("Lucky wheel +20", row(0));
    }

    private static Map<String, Object> exchange(String name, int price) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("name", name);
        row.put("price", price);
        row.put("date", "2018-12-01 10:00");
        return row;
    }

    @Test
    public void withTheServerUnreachableTheFailureIsShown() {
        TestUsers.register(context, "history-screen-down");
        // Port 1 on localhost has nothing listening, so both the reward and the offer history
        // loads fail.
        System.setProperty(StubServer.APP_URL_PROPERTY, "http://localhost:1/");
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One toast is expected from each of the two failed loads.
                return ShadowToast.shownToastCount() == 2;
            }
        });
        assertEquals(true, ShadowToast.showedToast("Failed to load the reward history"));
        assertEquals(true, ShadowToast.showedToast("Failed to load the offer history"));
    }
}

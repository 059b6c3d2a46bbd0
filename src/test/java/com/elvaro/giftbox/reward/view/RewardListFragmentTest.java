/*
 * Exercises the reward list fragment. It covers loading cards from the stub server, caching them
 * in shared preferences, passing a card through a Parcel, reacting to network changes and caching
 * announcements. It also follows a tapped card through RewardDetailActivity and back to the main
 * screen. Most tests host the fragment in a bare FragmentActivity through open(), while the
 * redemption test takes it from MainActivity's pager instead. RewardEndpoints.CARDS is a shared
 * list that some tests extend, so each test instance copies it on construction and tearDown puts
 * it back, along with the app's server address.
 */
package com.elvaro.giftbox.reward.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvaro.giftbox.Singletons;
import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.bean.PrizeListBean;
import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.reward.RewardDetailActivity;
import com.elvaro.giftbox.reward.bean.RewardBean;
import com.elvaro.giftbox.reward.util.RewardDetailPrefs;
import com.elvaro.giftbox.server.RewardEndpoints;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.SpUtils;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardListFragmentTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this copy is taken before that test edits the
     * shared list.
     */
    private final List<Map<String, Object>> catalogue = new ArrayList<Map<String, Object>>(RewardEndpoints.CARDS);
    private ActivityController<FragmentActivity> controller;
    private RewardListFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Cleared before each test so that no test sees objects an earlier one set up.
        Singletons.reset();
    }

    @After
    public void tearDown() {
        RewardEndpoints.CARDS.clear();
        RewardEndpoints.CARDS.addAll(catalogue);
        // Undoes any test that pointed the app elsewhere through the URL property, as the
        // announcement test does.
        StubServer.shared().pointAppHere();
    }

    /**
     * The reward tab in a plain host: for its cache, network state and announcements the main
     * screen only hosts it (the tap and its result run through MainActivity below).
     */
    private void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = RewardListFragment.newInstance("");
        // commitNow adds the fragment synchronously, so its view exists as soon as open() returns.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
    }

    private ListView list() {
        return (ListView) fragment.getView().findViewById(R.id.listview);
    }

    private void waitForCards(final int count) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This is an exact match: the wait ends only at this count, so a wait for 3 does
                // not pass on 4 cards.
                return list().getAdapter().getCount() == count;
            }
        });
    }

    private String title(int position) {
        // A null convertView gives the adapter no row to recycle, so a new one is built.
        View card = list().getAdapter().getView(position, null, list());
        // Title and coin text are joined by one space, e.g. a card titled X costing 5000 gives "X
        // 5000 coins".
        return ((TextView) card.findViewById(R.id.card_title)).getText() + " "
                + ((TextView) card.findViewById(R.id.card_coin)).getText();
    }

    @Test
    public void theNextOpenShowsTheCachedCardsWhichAreRefreshedWhenTheListChanges() {
        TestUsers.register(context, "reward-list-cards");
        open();
        waitForCards(3);
        assertEquals("Amazon Gift Card 5000 coins", title(0));
        assertNotNull(SpUtils.getString(context, "reward_card_data"));
        // each card keeps the date the server gave it
        assertTrue(SpUtils.getString(context, "reward_card_data").contains("\"date\":\"2018-01-01\""));

        // Card 0 is copied with id 4 and a new name, so the original entry stays as it was; adding
        // the copy makes the server's list four cards long.
        Map<String, Object> steam = new LinkedHashMap<String, Object>(RewardEndpoints.CARDS.get(0));
        steam.put("card_id", 4);
        steam.put("card_type_name", "Steam Wallet");
        RewardEndpoints.CARDS.add(steam);
        controller.destroy();
        // The baseline is taken after the first screen is gone, so the count below covers only the
        // second open.
        int calls = StubServer.shared().app().calls("getChangeCardList");
        open();
        // Three cards are shown at once, before any wait: the second open shows the cached list
        // first.
        assertEquals(3, list().getAdapter().getCount());
        waitForCards(4);
        assertEquals("Steam Wallet 5000 coins", title(3));
        // The reopen makes exactly one list request, and the cache afterwards holds the added
        // card.
        assertEquals(calls + 1, StubServer.shared().app().calls("getChangeCardList"));
        assertTrue(SpUtils.getString(context, "reward_card_data").contains("Steam Wallet"));
    }

    @Test
    public void aCardPassedThroughAParcelKeepsItsIdPriceAndPrizes() {
        RewardBean card = RewardBean.buildRewardBeans(JsonUtils.toJson(Collections.singletonMap("cards", catalogue))).get(0);
        PrizeListBean prizes = new PrizeListBean();
        prizes.setFree_status(1);
        card.setPrizeListBean(prizes);
        // After writing, the position is reset to 0 so that createFromParcel reads from the start
        // of the parcel instead of its end.
        Parcel parcel = Parcel.obtain();
        card.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RewardBean copy = RewardBean.CREATOR.createFromParcel(parcel);
        assertEquals(1, copy.getCardId());
        assertEquals("$5", copy.getPrice());
        // The nested prize list survives the round trip along with the card's own fields.
        assertEquals(1, copy.getPrizeListBean().getFree_status());
    }

    /**
     * The main screen's first tab: a card tapped there opens its detail for a result; the detail
     * redeems it and the main screen takes the result and the new balance.
     */
    @Test
    public void aCardTappedOnTheRewardTabIsRedeemedAndTheMainScreenShowsTheNewBalance() {
        User user = TestUsers.register(context, "reward-tab");
        user.credit(6000, "Daily sign-in");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).select();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // The fragment for the selected page is taken from the pager's adapter, so that list() and
        // waitForCards() work on it.
        fragment = (RewardListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitForCards(3);
        final RewardCard card = (RewardCard) list().getAdapter().getView(0, null, list());

        // The first tap's coin request fails, so the fragment shows obtain_coin_fail and starts no
        // detail screen.
        StubServer.shared().app().failNext("getUserCoin");
        list().performItemClick(card, 0, 0);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return context.getString(R.string.obtain_coin_fail).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(main).peekNextStartedActivityForResult());

        list().performItemClick(card, 0, 0);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivityForResult below still
                // returns it.
                return shadowOf(main).peekNextStartedActivityForResult() != null;
            }
        });
        // The card's loading indicator is hidden again once the detail screen has been started.
        assertEquals(View.GONE, card.findViewById(R.id.card_loading).getVisibility());
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        final RewardDetailActivity detail = Robolectric.buildActivity(RewardDetailActivity.class, intent).setup().get();
        assertEquals("Amazon Gift Card", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("Spend it on anything at Amazon.", ((TextView) detail.findViewById(R.id.detail_desc)).getText().toString());
        Spinner countries = (Spinner) detail.findViewById(R.id.detail_country);
        assertEquals(54, countries.getCount());
        // Of the 54 countries, position 6 is the one later stored as "CA".
        countries.setSelection(6);
        ((EditText) detail.findViewById(R.id.detail_email)).setText("ann@mail.example");
        detail.findViewById(R.id.detail_redeem).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Worked: the 6000 credited minus the card's 5000 leaves 1000, the figure the confirmation
        // shows.
        assertEquals("Redeem the $5 card for 5000 coins? 1000 coins will be left.",
                ((TextView) confirm.findViewById(R.id.order_coin)).getText().toString());
        confirm.findViewById(R.id.base_ok).performClick();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        // The exchange is named from the reward_description extra, and the email and country are
        // kept for the next redemption.
        assertEquals(1000, user.balance);
        assertEquals("Amazon Gift Card $5", user.exchanges.get(0).get("name"));
        assertEquals("ann@mail.example", RewardDetailPrefs.getEmail(context));
        assertEquals("CA", SpUtils.getString(context, "reward_detail_country"));

        // Hands the detail screen's result code to the main screen, as onActivityResult would. The
        // main screen then switches to page 1 and reloads its balance.
        shadowOf(main).receiveResult(intent, shadowOf(detail).getResultCode(), null);
        assertEquals(1, pager.getCurrentItem());
        final TextView balance = (TextView) main.findViewById(R.id.balance);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1000".equals(balance.getText().toString());
            }
        });
        // Total coins stays at the 6000 credited while the balance drops to 1000.
        assertEquals("6000", ((TextView) main.findViewById(R.id.total_coins)).getText().toString());
    }

    @Test
    public void offlineTheRefreshStateShowsAndBackOnlineTheList() {
        TestUsers.register(context, "reward-list-offline");
        // a tab whose view is gone hears the network no more
        open();
        controller.destroy();
        // Only this second tab is alive when the broadcasts are sent.
        open();
        waitForCards(3);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same network can be restored after going offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        View refresh = fragment.getView().findViewById(R.id.refresh_layout);

        // The shadow now reports no active network. The broadcast tells receivers, and idling the
        // main looper runs them before the checks.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, list().getVisibility());

        // Back online, the list returns with its three cards and the refresh state hides.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, refresh.getVisibility());
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(3, list().getAdapter().getCount());
    }

    @Test
    public void theAnnouncementsScrollInTheNoticeAndAreKeptForTheNextOpen() {
        TestUsers.register(context, "reward-list-notice");
        open();
        final TextView notice = (TextView) fragment.getView().findViewById(R.id.notice);
        // Both announcements are joined, each followed by three spaces.
        final String expected = "Redeem your coins for gift cards   New: PayPal cash is in the catalogue   ";
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(notice.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rl_notice).getVisibility());
        // The interval from the server's answer is stored alongside the announcements.
        assertEquals(300000, SpUtils.getLong(context, "announce_server_interval"));

        controller.pause().stop().destroy();
        // Port 1 on localhost is not expected to answer, so what the second open shows comes from
        // the stored copy; tearDown restores the address.
        System.setProperty(StubServer.APP_URL_PROPERTY, "http://localhost:1/");
        open();
        assertEquals(expected, ((TextView) fragment.getView().findViewById(R.id.notice)).getText().toString());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rl_notice).getVisibility());
    }

}

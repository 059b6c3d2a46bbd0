package com.elvaro.giftbox.reward.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.reward.RewardDetailActivity;
import com.elvaro.giftbox.reward.manager.RewardManager;
import com.elvaro.giftbox.reward.monitor.NetStateObserver;
import com.elvaro.giftbox.server.RewardEndpoints;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardListFragmentTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<Map<String, Object>> catalogue = new ArrayList<Map<String, Object>>(RewardEndpoints.CARDS);
    private ActivityController<FragmentActivity> controller;
    private RewardListFragment fragment;

    @Before
    public void setUp() throws Exception {
        // the manager and the observer are process-wide and keep the context of their first user
        for (Class<?> single : new Class<?>[]{RewardManager.class, NetStateObserver.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void tearDown() {
        RewardEndpoints.CARDS.clear();
        RewardEndpoints.CARDS.addAll(catalogue);
        StubServer.shared().pointAppHere();
    }

    /** The reward tab in a plain host, as the main screen's first page. */
    private void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = RewardListFragment.newInstance("");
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
                return list().getAdapter().getCount() == count;
            }
        });
    }

    private String title(int position) {
        View card = list().getAdapter().getView(position, null, list());
        return ((TextView) card.findViewById(R.id.card_title)).getText() + " "
                + ((TextView) card.findViewById(R.id.card_coin)).getText();
    }

    @Test
    public void theCardsComeFromTheServerThenFromTheCacheWhichIsRefreshedWhenTheListChanges() {
        TestUsers.register(context, "reward-list-cards");
        open();
        waitForCards(3);
        assertEquals("Amazon Gift Card 5000 coins", title(0));
        assertNotNull(SpUtils.getString(context, "reward_card_data"));

        Map<String, Object> steam = new LinkedHashMap<String, Object>(RewardEndpoints.CARDS.get(0));
        steam.put("card_id", 4);
        steam.put("card_type_name", "Steam Wallet");
        RewardEndpoints.CARDS.add(steam);
        controller.destroy();
        int calls = StubServer.shared().app().calls("getChangeCardList");
        open();
        assertEquals(3, list().getAdapter().getCount());
        waitForCards(4);
        assertEquals("Steam Wallet 5000 coins", title(3));
        assertEquals(calls + 1, StubServer.shared().app().calls("getChangeCardList"));
        assertTrue(SpUtils.getString(context, "reward_card_data").contains("Steam Wallet"));
    }

    @Test
    public void tappingACardLoadsTheCoinsAndOpensItsDetailOrSaysTheCoinsFailed() {
        TestUsers.register(context, "reward-list-tap").credit(1200, "Daily sign-in");
        open();
        waitForCards(3);
        final RewardCard card = (RewardCard) list().getAdapter().getView(1, null, list());
        list().performItemClick(card, 1, 1);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(controller.get()).peekNextStartedActivityForResult() != null;
            }
        });
        Intent intent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(RewardDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("rewrad_card_id", 0));
        assertEquals(10000, intent.getIntExtra("reward_coin", 0));
        assertEquals("Google Play Gift Card", intent.getStringExtra("reward_title"));
        assertEquals("$10", intent.getStringExtra("reward_price"));
        assertEquals("Google Play Gift Card $10", intent.getStringExtra("reward_description"));
        assertEquals("Apps, games, books and films on Google Play.", intent.getStringExtra("reward_card_detail_desc"));
        assertEquals(View.GONE, card.findViewById(R.id.card_loading).getVisibility());
        assertEquals(1200, SpUtils.getLastCoins(context));

        StubServer.shared().app().failNext("getUserCoin");
        list().performItemClick(card, 1, 1);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return context.getString(R.string.obtain_coin_fail).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void offlineTheRefreshStateShowsAndBackOnlineTheList() {
        TestUsers.register(context, "reward-list-offline");
        open();
        waitForCards(3);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        View refresh = fragment.getView().findViewById(R.id.refresh_layout);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, list().getVisibility());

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
        final String expected = "Redeem your coins for gift cards   New: PayPal cash is in the catalogue   ";
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(notice.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rl_notice).getVisibility());
        assertEquals(300000, SpUtils.getLong(context, "announce_server_interval"));

        controller.pause().stop().destroy();
        System.setProperty(StubServer.APP_URL_PROPERTY, "http://localhost:1/");
        open();
        assertEquals(expected, ((TextView) fragment.getView().findViewById(R.id.notice)).getText().toString());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rl_notice).getVisibility());
    }

}

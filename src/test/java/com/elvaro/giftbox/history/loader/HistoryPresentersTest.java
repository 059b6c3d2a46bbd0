package com.elvaro.giftbox.history.loader;

import android.content.Context;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.bean.HistoryOfferBean;
import com.elvaro.giftbox.bean.HistoryRewardBean;
import com.elvaro.giftbox.bean.ProductExchangeHistoryBean;
import com.elvaro.giftbox.reward.bean.BalanceResponse;
import com.elvaro.giftbox.reward.util.ExchangeCardTask;
import com.elvaro.giftbox.server.AppApi;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoryPresentersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> shown = new ArrayList<String>();

    private final RewardHistoryPresenter.RewardHistoryView view = new RewardHistoryPresenter.RewardHistoryView() {
        @Override
        public void onRewardsLoaded(List<HistoryRewardBean> rewards, List<ProductExchangeHistoryBean> exchanged) {
            shown.add(rows(rewards, exchanged));
        }

        @Override
        public void onLoadFailed(String error, String response) {
            shown.add(error);
        }
    };

    private static String rows(List<HistoryRewardBean> rewards, List<ProductExchangeHistoryBean> exchanged) {
        StringBuilder rows = new StringBuilder();
        for (HistoryRewardBean reward : rewards) {
            rows.append(reward.getTitle()).append(" +").append(reward.getAmount()).append("; ");
        }
        for (ProductExchangeHistoryBean product : exchanged) {
            rows.append(product.getName()).append(" -").append(product.getPrice()).append("; ");
        }
        return rows.toString();
    }

    private void waitForRows(final int count) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.size() >= count;
            }
        });
    }

    @After
    public void pointAtServer() {
        StubServer.shared().pointAppHere();
    }

    @Test
    public void rewardHistoryShowsTheCacheFirstAndRefreshesOnlyWhenTheServerChanges() throws Exception {
        User user = TestUsers.register(context, "history-rewards");
        user.credit(6000, "Daily sign-in");
        exchangeCardOne();
        new RewardHistoryPresenter().loadRewards(context, view);
        waitForRows(1);
        assertEquals("Daily sign-in +6000; Amazon Gift Card $5 -5000; ", shown.get(0));

        // a new claim on the server: the next open shows the cache at once, the refresh the new rows
        user.credit(20, "Lucky wheel");
        final AppApi api = StubServer.shared().app();
        final int calls = api.calls("getHistoryReward");
        RewardHistoryPresenter presenter = new RewardHistoryPresenter();
        presenter.loadRewards(context, view);
        assertEquals(shown.get(0), shown.get(1));
        assertEquals(calls, api.calls("getHistoryReward"));
        final List<String> refreshed = new ArrayList<String>();
        RewardHistoryPresenter.RewardHistoryCallback callback = new RewardHistoryPresenter.RewardHistoryCallback() {
            @Override
            public void onRewardsLoaded(boolean success, List<HistoryRewardBean> rewards, List<ProductExchangeHistoryBean> exchanged) {
                refreshed.add(rows(rewards, exchanged));
            }
        };
        presenter.loadRewards(context, callback);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refreshed.size() == 1;
            }
        });
        assertEquals("Lucky wheel +20; Daily sign-in +6000; Amazon Gift Card $5 -5000; ", refreshed.get(0));

        // the same answer again: no refresh
        presenter.loadRewards(context, callback);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return api.calls("getHistoryReward") == calls + 2;
            }
        });
        Thread.sleep(300);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        assertEquals(1, refreshed.size());
    }

    private void exchangeCardOne() {
        final boolean[] done = new boolean[1];
        ExchangeCardTask.getInstance().exchangeCard(context, 1, null, null, new ExchangeCardTask.ExchangeResultListener() {
            @Override
            public void onSuccess(BalanceResponse response) {
                done[0] = true;
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    @Test
    public void aCompletedOfferIsInTheOfferHistory() {
        User user = TestUsers.register(context, "history-offers");
        user.completeOffer("Install Space Game", 300);
        final List<List<HistoryOfferBean>> offers = new ArrayList<List<HistoryOfferBean>>();
        new OfferHistoryPresenter().loadOffers(context, new OfferHistoryPresenter.HistoryOfferCallback() {
            @Override
            public void onOffersLoaded(List<HistoryOfferBean> loaded) {
                offers.add(loaded);
            }

            @Override
            public void onLoadFailed(String error, String response) {
                throw new AssertionError(error);
            }
        });
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return offers.size() == 1;
            }
        });
        assertEquals("Install Space Game", offers.get(0).get(0).getName());
        assertEquals(300, offers.get(0).get(0).getAmount());
        assertNotNull(SpUtils.getString(context, "history_offers"));
    }

    @Test
    public void withTheServerUnreachableBothHistoriesSayTheyFailed() {
        TestUsers.register(context, "history-down");
        System.setProperty(StubServer.APP_URL_PROPERTY, "http://localhost:1/");
        new RewardHistoryPresenter().loadRewards(context, view);
        new OfferHistoryPresenter().loadOffers(context, new OfferHistoryPresenter.HistoryOfferCallback() {
            @Override
            public void onOffersLoaded(List<HistoryOfferBean> loaded) {
                shown.add("offers");
            }

            @Override
            public void onLoadFailed(String error, String response) {
                shown.add(error);
            }
        });
        waitForRows(2);
        assertTrue(shown.contains("Failed to load the reward history"));
        assertTrue(shown.contains("Failed to load the offer history"));
    }
}

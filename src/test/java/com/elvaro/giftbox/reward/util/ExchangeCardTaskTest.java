package com.elvaro.giftbox.reward.util;

import android.content.Context;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.reward.bean.BalanceResponse;
import com.elvaro.giftbox.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExchangeCardTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Card 1 of the server's catalogue costs 5000 coins. */
    private BalanceResponse exchange() {
        final BalanceResponse[] answer = new BalanceResponse[1];
        ExchangeCardTask.getInstance().exchangeCard(context, 1, null, null, new ExchangeCardTask.ExchangeResultListener() {
            @Override
            public void onSuccess(BalanceResponse response) {
                answer[0] = response;
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    @Test
    public void withEnoughCoinsTheCardIsPaidAndKeptInTheHistory() {
        User user = TestUsers.register(context, "exchange-enough");
        user.credit(6000, "Daily sign-in");
        BalanceResponse response = exchange();
        assertTrue(ExchangeCardTask.getInstance().isPositive(response.getStatus()));
        assertEquals(1000, response.getBalance());
        assertEquals(1000, user.balance);
        assertEquals("Amazon Gift Card $5", user.exchanges.get(0).get("name"));
    }

    @Test
    public void withTooFewCoinsTheServerRefusesAndNothingChanges() {
        User user = TestUsers.register(context, "exchange-short");
        user.credit(100, "Daily sign-in");
        BalanceResponse response = exchange();
        assertEquals(0, response.getStatus());
        assertEquals("Not enough coins for this card", response.getErrorMsg());
        assertEquals(100, user.balance);
        assertTrue(user.exchanges.isEmpty());
    }
}

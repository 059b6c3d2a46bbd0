package com.elvaro.giftbox.reward.model;

import android.content.Context;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RewardLoaderTest {

    @Test
    public void theBalanceIsTheServersForThatUser() {
        Context context = RuntimeEnvironment.getApplication();
        User user = TestUsers.register(context, "balance-device");
        user.credit(250, "test");
        user.spend(40);
        user.frozen = 15;
        final String[] balance = new String[1];
        new RewardLoader().loadBalance(context, new RewardLoader.BalanceListener() {
            @Override
            public void onBalanceLoaded(int balance1, int total, int frozen) {
                balance[0] = balance1 + " " + total + " " + frozen;
            }

            @Override
            public void onBalanceFailed() {
                balance[0] = "failed";
            }
        });
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return balance[0] != null;
            }
        });
        assertEquals("210 250 15", balance[0]);
    }
}

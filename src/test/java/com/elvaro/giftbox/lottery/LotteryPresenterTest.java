package com.elvaro.giftbox.lottery;

import android.content.Context;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.bean.LotteryBean;
import com.elvaro.giftbox.bean.PrizeBean;
import com.elvaro.giftbox.bean.PrizeListBean;
import com.elvaro.giftbox.lottery.presenter.LotteryPresenterImpl;
import com.elvaro.giftbox.lottery.view.LotteryView;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LotteryPresenterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Object[] answer = new Object[1];
    private final LotteryPresenterImpl presenter = new LotteryPresenterImpl(new LotteryView() {
        @Override
        public void onPrizeListLoaded(PrizeListBean prizeList) {
            answer[0] = prizeList;
        }

        @Override
        public void onLotteryResult(LotteryBean lotteryBean) {
            answer[0] = lotteryBean;
        }

        @Override
        public void onLoadError(String error) {
            answer[0] = "load: " + error;
        }

        @Override
        public void onLotteryError(String error) {
            answer[0] = "spin: " + error;
        }
    });

    private Object await() {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        Object result = answer[0];
        answer[0] = null;
        return result;
    }

    private LotteryBean spin(User user, int balanceBefore) {
        presenter.spin(context);
        LotteryBean result = (LotteryBean) await();
        int amount = result.getPrize().getAmount();
        assertEquals(user.balance, result.getBalance());
        assertEquals(balanceBefore + amount, user.total);
        if (amount > 0) {
            assertEquals(amount, user.rewards.get(0).get("amount"));
        }
        return result;
    }

    @Test
    public void theWheelLoadsThenAFreeSpinAndAPaidOneCreditTheirPrizes() {
        User user = TestUsers.register(context, "wheel-device");
        presenter.loadPrizes(context);
        PrizeListBean wheel = (PrizeListBean) await();
        assertEquals(8, wheel.getPrizes().size());
        assertEquals(1, wheel.getFree_count());
        assertEquals(1, wheel.getFree_status());
        assertEquals(0, wheel.getBalance());

        LotteryBean free = spin(user, 0);
        assertEquals(free.getPrize().getAmount(), user.balance);
        assertEquals(0, free.getFree_count());
        assertTrue(free.getNext_free_time() > 0);
        boolean listed = false;
        for (PrizeBean prize : wheel.getPrizes()) {
            listed |= prize.getId() == free.getPrize().getId() && prize.getAmount() == free.getPrize().getAmount();
        }
        assertTrue(listed);

        user.credit(150, "test");
        int before = user.balance;
        int total = user.total;
        LotteryBean paid = spin(user, total);
        assertEquals(before - 100 + paid.getPrize().getAmount(), paid.getBalance());
    }

    @Test
    public void aSpinWithoutFreeSpinOrCoinsIsRefusedAndServerErrorsReachTheView() {
        User user = TestUsers.register(context, "wheel-poor-device");
        presenter.spin(context);
        int won = ((LotteryBean) await()).getPrize().getAmount();
        user.spend(won);
        presenter.loadPrizes(context);
        assertEquals(0, ((PrizeListBean) await()).getFree_status());

        presenter.spin(context);
        assertEquals("spin: Not enough coins for a spin", await());
        assertEquals(0, user.balance);

        StubServer.shared().app().failNext("getPrizeList");
        presenter.loadPrizes(context);
        assertEquals("load: server error", await());
    }
}

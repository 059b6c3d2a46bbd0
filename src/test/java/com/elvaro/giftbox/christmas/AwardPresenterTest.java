package com.elvaro.giftbox.christmas;

import android.content.Context;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.bean.ChristmasBean;
import com.elvaro.giftbox.christmas.contract.AwardView;
import com.elvaro.giftbox.christmas.presenter.AwardPresenter;
import com.elvaro.giftbox.server.ServerClock;
import com.elvaro.giftbox.server.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AwardPresenterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> shown = new ArrayList<String>();
    private final ChristmasBean[] data = new ChristmasBean[1];

    /** The main screen's name for the view: onChristmasInfo. */
    private final AwardView view = new AwardView() {
        @Override
        public void onChristmasInfo(ChristmasBean bean) {
            data[0] = bean;
        }

        @Override
        public void showLoading() {
            shown.add("loading");
        }

        @Override
        public void hideLoading() {
            shown.add("loaded");
        }
    };

    @After
    public void realTime() {
        ServerClock.set(0);
    }

    private static long at(int month, int day, int hour) {
        return LocalDateTime.of(2030, month, day, hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private ChristmasBean load(int type) {
        data[0] = null;
        new AwardPresenter(view).startLoading(context, type);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return data[0] != null;
            }
        });
        return data[0];
    }

    @Test
    public void beforeChristmasTheTimeLeftComesWithLoadingShownThenHidden() {
        TestUsers.register(context, "christmas-before-device");
        ServerClock.set(at(12, 20, 12));
        ChristmasBean bean = load(28);
        assertEquals(0, bean.getChristmas_day());
        assertEquals((4 * 24 + 12) * 3600000L, bean.getChristmas_remain_time());
        assertEquals(1, bean.getShow_box());
        assertEquals(0, bean.getStatus());
        assertEquals("[loading, loaded]", shown.toString());
    }

    @Test
    public void onTheDayTheGiftOpensOnceAndThenIsAlreadyReceived() {
        User user = TestUsers.register(context, "christmas-day-device");
        ServerClock.set(at(12, 25, 10));
        assertEquals(0, load(0).getStatus());
        assertEquals(0, user.balance);

        ChristmasBean opened = load(28);
        assertEquals(1, opened.getChristmas_day());
        assertEquals(1, opened.getStatus());
        assertEquals(-14 * 3600000L, opened.getChristmas_remain_time());
        assertEquals(500, user.balance);

        ChristmasBean again = load(28);
        assertEquals(2, again.getStatus());
        assertEquals("You have already received the Christmas gift", again.getPrompt_msg());
        assertEquals(500, user.balance);
    }
}

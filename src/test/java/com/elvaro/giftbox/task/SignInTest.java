package com.elvaro.giftbox.task;

import android.content.Context;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.bean.DailyDetailBean;
import com.elvaro.giftbox.server.ServerClock;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.task.a.TaskListCallback;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.ApiUrlBuilder;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The signIn call as the sign-in screen makes it (TaskModelImpl.dailyDetailSign: the task id through
 * AwardApi.requestAction, the answer as a DailyDetailBean).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void realTime() {
        ServerClock.set(0);
    }

    private DailyDetailBean signInOn(int day) {
        ServerClock.set(LocalDate.of(2030, 3, day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 3600000);
        final DailyDetailBean[] bean = new DailyDetailBean[1];
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AwardApi.requestAction(context, new TaskListCallback() {
                    @Override
                    public void onTaskListLoaded(List<ApiRequest.RequestParam> params) {
                        ApiRequest.request(context, ApiUrlBuilder.build("signIn"), new ApiRequest.ResponseCallback<String>() {
                            @Override
                            public void onSuccess(String json) {
                                bean[0] = JsonUtils.fromJson(json, DailyDetailBean.class);
                            }

                            @Override
                            public void onFailure(String message) {
                                throw new AssertionError(message);
                            }
                        }, params);
                    }
                }, 7);
            }
        });
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bean[0] != null;
            }
        });
        return bean[0];
    }

    @Test
    public void theDaysFirstSignInCreditsItsCoinsOnce() {
        User user = TestUsers.register(context, "sign-device");
        DailyDetailBean first = signInOn(1);
        assertEquals(1, first.getStatus());
        assertEquals("[10, 20, 30, 40, 50, 60, 100]", first.getSignlist().toString());
        assertEquals(0, first.getCurrent_index());
        assertEquals(10, first.getBalance());
        assertEquals(10, user.balance);

        DailyDetailBean again = signInOn(1);
        assertEquals(0, again.getStatus());
        assertEquals(0, again.getCurrent_index());
        assertEquals(first.getSignlist(), again.getSignlist());
        assertEquals(10, user.balance);
    }

    @Test
    public void theStreakGoesOnDayByDayAndStartsAgainAfterAMissedDay() {
        User user = TestUsers.register(context, "sign-streak-device");
        signInOn(1);
        DailyDetailBean second = signInOn(2);
        assertEquals(1, second.getCurrent_index());
        assertEquals(30, user.balance);

        DailyDetailBean afterGap = signInOn(4);
        assertEquals(1, afterGap.getStatus());
        assertEquals(0, afterGap.getCurrent_index());
        assertEquals(40, user.balance);
    }
}

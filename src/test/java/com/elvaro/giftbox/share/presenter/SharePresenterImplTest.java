package com.elvaro.giftbox.share.presenter;

import android.content.Context;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.share.view.ShareView;
import com.facebook.share.model.ShareLinkContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The Facebook share task (type 5) as the task tab reports it: a share is credited once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePresenterImplTest {
    private final List<String> answers = new ArrayList<String>();

    @Test
    public void aShareIsCreditedOnceADay() {
        Context context = RuntimeEnvironment.getApplication();
        User user = TestUsers.register(context, "share-device");
        SharePresenter presenter = new SharePresenterImpl(new ShareView() {
            @Override
            public void showShareLink(ShareLinkContent content) {
                answers.add(String.valueOf(content.getContentUrl()));
            }

            @Override
            public void onShareReward(int reward) {
                answers.add("reward " + reward);
            }

            @Override
            public void onMessage(String message) {
                answers.add(message);
            }
        });
        presenter.requestShareContent();
        presenter.reportShareSuccess(context, 202, 30);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() == 2;
            }
        });
        presenter.reportShareSuccess(context, 202, 30);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() == 3;
            }
        });
        assertEquals("https://play.google.com/store/apps/details?id=com.elvaro.giftbox", answers.get(0));
        assertEquals("reward 30", answers.get(1));
        assertEquals(JsonStatusType.SERVER_EXCEPTION, answers.get(2));
        assertEquals(30, user.balance);
    }
}

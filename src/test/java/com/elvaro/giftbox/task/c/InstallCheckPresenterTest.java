package com.elvaro.giftbox.task.c;

import android.content.Context;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.task.view.UploadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The order-id upload as OrderIdConfirmDialog makes it: the presenter, the model and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallCheckPresenterTest {
    private final List<String> answers = new ArrayList<String>();

    private final UploadCallback view = new UploadCallback() {
        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void onUploadSuccess(int status) {
            answers.add("accepted");
        }

        @Override
        public void onUploadFailed(String msg) {
            answers.add(msg);
        }
    };

    private String upload(Context context, String orderId, int taskId) {
        final int before = answers.size();
        new InstallCheckPresenter(view).checkInstall(context, orderId, taskId);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() > before;
            }
        });
        return answers.get(before);
    }

    @Test
    public void anOrderIdCreditsItsTaskOnce() {
        Context context = RuntimeEnvironment.getApplication();
        User user = TestUsers.register(context, "amazon-order-device");
        assertEquals("accepted", upload(context, "111-2223334-4445556", 502));
        assertEquals(120, user.balance);
        assertEquals("Product 2", user.offers.get(0).get("name"));

        assertEquals("This order id was used already", upload(context, "111-2223334-4445556", 503));
        assertEquals("This task is done already", upload(context, "111-2223334-9999999", 502));
        assertEquals("Please enter a valid Amazon order id", upload(context, "", 503));
        assertEquals("Please enter a valid Amazon order id", upload(context, "12345", 503));
        assertEquals(120, user.balance);
        assertEquals(1, user.offers.size());
    }
}

package com.elvaro.giftbox.task.c;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.bean.AmazonTaskBean;
import com.elvaro.giftbox.bean.AmazonUserBean;
import com.elvaro.giftbox.task.AmazonTaskAdapter;
import com.elvaro.giftbox.task.view.TasksView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The Amazon task list as AmazonTasksActivity gets it: the presenter, the model and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonTaskPresenterTest {
    private final List<AmazonTaskBean> shown = new ArrayList<AmazonTaskBean>();
    private final List<String> errors = new ArrayList<String>();
    private int answers;

    private final TasksView view = new TasksView() {
        @Override
        public void showTasks(int workNum, AmazonUserBean user, List<AmazonTaskBean> tasks, String imageUrl) {
            shown.clear();
            shown.addAll(tasks);
            answers++;
        }

        @Override
        public void onUserInfo(AmazonUserBean user) {
        }

        @Override
        public void onRewardChanged(int reward) {
        }

        @Override
        public void showError(String errMsg) {
            errors.add(errMsg);
            answers++;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    };

    private void await(final int count) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers == count;
            }
        });
    }

    @Test
    public void theListShowsTheTasksAndGrowsByAPage() {
        Context context = RuntimeEnvironment.getApplication();
        TestUsers.register(context, "amazon-list-device");
        AmazonTaskPresenter presenter = new AmazonTaskPresenter(view);
        presenter.loadTasks(context);
        await(1);
        assertEquals(10, shown.size());

        View row = new AmazonTaskAdapter(shown, context).getView(0, null, new FrameLayout(context));
        assertEquals("Product 1", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("$11.99", ((TextView) row.findViewById(R.id.price)).getText().toString());
        assertEquals("+110 coins", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        assertEquals("Buy", ((TextView) row.findViewById(R.id.type)).getText().toString());

        presenter.loadTaskPage(context, 2);
        await(2);
        assertEquals(20, shown.size());
        assertEquals("Product 11", shown.get(10).getTask_name());
        presenter.refreshTasks(context);
        await(3);
        assertEquals(10, shown.size());
    }

    @Test
    public void anUnknownUserGetsTheServersMessage() {
        new AmazonTaskPresenter(view).loadTasks(RuntimeEnvironment.getApplication());
        await(1);
        assertEquals("[unknown user]", errors.toString());
    }
}

package com.elvaro.giftbox.task.view;

import com.elvaro.giftbox.bean.AmazonTaskBean;
import com.elvaro.giftbox.bean.AmazonUserBean;

import java.util.List;

/**
 * The Amazon task screen's view: the presenter's task.e.TasksView under the names the screen uses.
 */
public interface TasksView extends com.elvaro.giftbox.task.e.TasksView {

    /** imageUrl is the banner the server names with the tasks. */
    void showTasks(int workNum, AmazonUserBean user, List<AmazonTaskBean> tasks, String imageUrl);

    void onUserInfo(AmazonUserBean user);

    void onRewardChanged(int reward);

    void showError(String errMsg);

    @Override
    default void onTasksLoaded(int code, AmazonUserBean user, List<AmazonTaskBean> tasks, String msg) {
        showTasks(code, user, tasks, msg);
    }

    @Override
    default void onUserLoaded(AmazonUserBean user) {
        onUserInfo(user);
    }

    @Override
    default void onStatus(int status) {
        onRewardChanged(status);
    }

    @Override
    default void onMessage(String msg) {
        showError(msg);
    }
}

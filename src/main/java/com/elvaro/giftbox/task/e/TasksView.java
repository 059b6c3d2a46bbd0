package com.elvaro.giftbox.task.e;

import com.elvaro.giftbox.bean.AmazonTaskBean;
import com.elvaro.giftbox.bean.AmazonUserBean;

import java.util.List;

/**
 * What AmazonTaskPresenter tells its view.
 */
public interface TasksView {

    void showLoading();

    void hideLoading();

    void onTasksLoaded(int code, AmazonUserBean user, List<AmazonTaskBean> tasks, String msg);

    void onUserLoaded(AmazonUserBean user);

    void onStatus(int status);

    void onMessage(String msg);
}

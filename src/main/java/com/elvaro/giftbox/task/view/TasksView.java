package com.elvaro.giftbox.task.view;

import com.elvaro.giftbox.bean.AmazonTaskBean;
import com.elvaro.giftbox.bean.AmazonUserBean;

import java.util.List;

/**
 * What AmazonTaskPresenter tells the Amazon task screen.
 */
public interface TasksView {

    void showLoading();

    void hideLoading();

    /** imageUrl is the banner the server names with the tasks. */
    void showTasks(int workNum, AmazonUserBean user, List<AmazonTaskBean> tasks, String imageUrl);

    void onUserInfo(AmazonUserBean user);

    void onRewardChanged(int reward);

    void showError(String errMsg);
}

/*
 * Connects a TasksView to an AmazonModelImpl built in the constructor. The presenter passes itself
 * as the callback for tasks, user info, status and messages, and each of these four results goes
 * to the matching view method. loadTasks and loadTaskPage show loading before asking the model;
 * refreshTasks does not.
 */
package com.elvaro.giftbox.task.presenter;

import android.content.Context;

import com.elvaro.giftbox.bean.AmazonTaskBean;
import com.elvaro.giftbox.bean.AmazonUserBean;
import com.elvaro.giftbox.task.view.TasksView;
import com.elvaro.giftbox.task.model.AmazonModel;
import com.elvaro.giftbox.task.model.AmazonModelImpl;

import java.util.List;

/**
 * Forwards each model result to the view first and then hides the loading indicator.
 */
public class AmazonTaskPresenter implements AmazonTaskContract, AmazonModelImpl.TasksCallback,
        AmazonModelImpl.UserCallback, AmazonModelImpl.StatusCallback {

    private TasksView view;
    private AmazonModel model;

    public AmazonTaskPresenter(TasksView view) {
        this.view = view;
        model = new AmazonModelImpl();
    }

    @Override
    public void onTasksLoaded(int code, AmazonUserBean userInfo, List<AmazonTaskBean> list, String imageUrl) {
        // Code, user info, list and image URL reach showTasks unchanged and in the same order.
        view.showTasks(code, userInfo, list, imageUrl);
        view.hideLoading();
    }

    @Override
    public void onUserLoaded(AmazonUserBean userBean) {
        view.onUserInfo(userBean);
        view.hideLoading();
    }

    @Override
    public void onStatus(int status) {
        // A status from the model is reported to the view as a reward change.
        view.onRewardChanged(status);
        view.hideLoading();
    }

    @Override
    public void onMessage(String msg) {
        // Every model message is shown through showError, so the view treats it as an error.
        view.showError(msg);
        view.hideLoading();
    }

    @Override
    public void loadTasks(Context context) {
        view.showLoading();
        model.loadTasks(context,this);
    }

    @Override
    public void refreshTasks(Context context) {
        // Refresh does not call showLoading, yet its results still call hideLoading.
        model.loadTasks(context,this);
    }

    @Override
    public void loadTaskPage(Context context,int taskPage) {
        // taskPage is passed to the model unchanged.
        view.showLoading();
        model.loadTaskPage(context,taskPage,this);
    }
}

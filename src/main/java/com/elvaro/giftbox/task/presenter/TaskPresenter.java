/*
 * Connects one TaskView to a TaskModelImpl built in the constructor and passes itself to every
 * model call as the listener. Results come back through the listener methods below and are relayed
 * to the view. Attendance, Facebook login, Facebook install and timed gold collection are wrapped
 * in the loading indicator; preload, video loading and validity checks are not. TaskAdCache drives
 * the preload path, where onPreloaded reaches its listener through onTaskStatus.
 */
package com.elvaro.giftbox.task.presenter;

import android.content.Context;

import com.elvaro.giftbox.bean.DailyAttendanceBean;
import com.elvaro.giftbox.bean.FixedTimeReceiveGoldBean;
import com.elvaro.giftbox.bean.TaskBaseBean;
import com.elvaro.giftbox.task.manager.LoopMeManager;
import com.elvaro.giftbox.task.manager.SignManager;
import com.elvaro.giftbox.task.view.TaskView;
import com.elvaro.giftbox.task.model.TaskModel;
import com.elvaro.giftbox.task.model.TaskModelImpl;
import com.elvaro.giftbox.utils.Logger;

import java.util.List;

/**
 * Passes TaskModel callbacks on to a TaskView. Each action that calls showLoading has
 * hideLoading called on both its success and failure paths.
 */
public class TaskPresenter implements SignManager.SignCallback, SignManager.SignListener, LoopMeManager.LoopMeLoadListener, TaskActions, TaskModelImpl.CheckTasksListener,
        TaskModelImpl.FbInstallListener, TaskModelImpl.FbLoginListener, TaskModelImpl.FixedTimeReceiveGoldListener, TaskModelImpl.LoopMeListener, TaskModelImpl.VideoRewardListener, TaskModelImpl.DailyAttendanceListener, TaskModelImpl.LoadTasksListener, TaskModelImpl.TaskStatusListener, TaskModelImpl.WallListener {

    /**
     * Both references are set once in the constructor and never replaced, so one presenter serves
     * one view for its whole life.
     */
    private TaskView view;
    private TaskModel model;

    public TaskPresenter(TaskView view) {
        this.view = view;
        model = new TaskModelImpl();
    }

    @Override
    public void preLoadTasks(Context context) {
        // There is no showLoading here. Preloading reports only through onTaskStatus.
        model.preLoadTasks(context,this);
    }

    @Override
    public void loadTasks(Context context) {
        // The call ends in onTasksLoaded or onTasksFailed, and each of these hides the loading
        // shown here.
        view.showLoading();
        model.loadTasks(context,this);
    }

    @Override
    public void loadVideo(Integer taskType, Context context) {
        // Loading a video does not change the loading indicator.
        model.loadVideo(taskType,context,this);
    }


    @Override
    public void dailyAttendance(Context context,int taskId,int amount) {
        view.showLoading();
        // The model takes the listener before taskId and amount here. In fixedTimeReceiveGold the
        // listener comes last instead.
        model.dailyAttendance(context,this,taskId,amount);
    }

    @Override
    public void fbLogin(Context context,int taskId,int amount) {
        view.showLoading();
        model.fbLogin(context,this,taskId,amount);
    }

    @Override
    public void fbInstall(Context context,int taskId,int amount) {
        // FacebookInstallMonitor calls this from its package-added receiver when this presenter is
        // its listener, so loading can appear as soon as that broadcast arrives.
        view.showLoading();
        model.fbInstall(context,this,taskId,amount);
    }

    @Override
    public void fixedTimeReceiveGold(Context context,int taskId, int cycle) {
        view.showLoading();
        // cycle travels with taskId to the model. The result returns through onReceiveGoldSuccess
        // or onReceiveGoldFailed.
        model.fixedTimeReceiveGold(context,taskId,cycle, this);
    }

    @Override
    public void checkTaskValid(Context context) {
        // There is no loading indicator for this check. Results arrive through onTasksChecked.
        model.checkTaskValid(context,this);
    }

    @Override
    public void onPreloaded(int status) {
        // This is not paired with showLoading, so no hideLoading call follows.
        view.onTaskStatus(status);
    }


    @Override
    public void onTasksLoaded(List<TaskBaseBean> tasks, List<TaskBaseBean> loopTimes) {
        // Loading is hidden before the tasks are shown.
        view.hideLoading();
        view.showTasks(tasks,loopTimes);
    }

    @Override
    public void onTasksFailed(int status, String errMsg) {
        // The status code and message both go to the view's generic error display.
        view.hideLoading();
        view.showError(status,errMsg);
    }

    @Override
    public void release(Context context) {

    }


    @Override
    public void onAttendanceSuccess(Context context, DailyAttendanceBean bean, int amount) {
        view.hideLoading();
        view.onAttendanceSuccess(context,bean,amount);
    }



    @Override
    public void onLoopMeReady() {
        // The call is passed straight to the view with no change to loading, since no action here
        // showed loading for it.
        view.onLoopMeReady();
    }

    @Override
    public void onLoopMeFailed() {

    }

    @Override
    public void onVideoClosed() {

    }

    @Override
    public void onVideoReward(Context context,String milliseconds) {

        // The reward is only logged. The view is never told.
        Logger.log(context,milliseconds);
    }


    @Override
    public void onReceiveGoldSuccess(FixedTimeReceiveGoldBean bean) {
        view.hideLoading();
        view.onReceiveGoldSuccess(bean);
    }

    @Override
    public void onReceiveGoldFailed(String msg) {
        view.hideLoading();
        view.onReceiveGoldFailed(msg);
    }

    @Override
    public void onLoginSuccess(int balance) {
        view.hideLoading();
        view.onLoginSuccess(balance);
    }

    @Override
    public void onLoginFailed(int code, String s) {
        // Login and install failures use the generic showError, while attendance and gold failures
        // have their own view callbacks.
        view.hideLoading();
        view.showError(code,s);
    }

    @Override
    public void onInstallSuccess(int balance) {
        view.hideLoading();
        view.onInstallSuccess(balance);
    }

    @Override
    public void onInstallFailed(int code, String s) {
        view.hideLoading();
        view.showError(code,s);
    }


    @Override
    public void onAttendanceFailed(int code,String errMsg) {
        view.hideLoading();
        // The code and message go to the dedicated attendance failure callback, not to showError.
        view.onAttendanceFailed(code,errMsg);
    }

    @Override
    public void onTasksChecked(boolean isValid, List<TaskBaseBean> tasks, List<TaskBaseBean> loopTime) {
        // Invalid results are dropped, and the view keeps whatever list it already shows.
        if (isValid){
            view.showTasks(tasks,loopTime);
        }
    }
}

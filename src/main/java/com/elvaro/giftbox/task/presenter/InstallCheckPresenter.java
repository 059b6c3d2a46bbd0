/*
 * Links an UploadCallback to an InstallCheckModelImpl. checkInstall passes the order id and task
 * id to the model with the presenter itself as the CheckListener, so results route back through
 * onCheckResult or onCheckFailed.
 */
package com.elvaro.giftbox.task.presenter;

import android.content.Context;

import com.elvaro.giftbox.task.view.UploadCallback;
import com.elvaro.giftbox.task.model.InstallCheckModel;
import com.elvaro.giftbox.task.model.InstallCheckModelImpl;

/**
 * Each check shows loading. Both the result path and the failure path hide it before the view is
 * told.
 */
public class InstallCheckPresenter implements InstallChecker, InstallCheckModelImpl.CheckListener {

    private UploadCallback view;
    private InstallCheckModel model;

    public InstallCheckPresenter(UploadCallback view) {
        this.view = view;
        model = new InstallCheckModelImpl();
    }

    @Override
    public void checkInstall(Context context, String orderId,int taskId) {
        view.showProgress();
        model.checkInstall(context,orderId,taskId,this);
    }

    @Override
    public void onCheckResult(int status) {
        view.hideProgress();
        // Any status the model returns counts as an upload success and is passed on unchanged.
        view.onUploadSuccess(status);
    }

    @Override
    public void onCheckFailed(String msg) {
        view.hideProgress();
        view.onUploadFailed(msg);
    }
}

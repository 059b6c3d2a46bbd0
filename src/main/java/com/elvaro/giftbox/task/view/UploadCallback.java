package com.elvaro.giftbox.task.view;

/**
 * What InstallCheckPresenter tells the order-id dialog.
 */
public interface UploadCallback {

    void showProgress();

    void hideProgress();

    void onUploadSuccess(int status);

    void onUploadFailed(String msg);
}

package com.elvaro.giftbox.task.e;

/**
 * What InstallCheckPresenter tells its view.
 */
public interface UploadCallback {

    void showLoading();

    void hideLoading();

    void onCheckResult(int status);

    void onCheckFailed(String msg);
}

package com.elvaro.giftbox.task.view;

/**
 * The order-id dialog's view: the presenter's task.e.UploadCallback under the names the dialog uses.
 */
public interface UploadCallback extends com.elvaro.giftbox.task.e.UploadCallback {

    void showProgress();

    void hideProgress();

    void onUploadSuccess(int status);

    void onUploadFailed(String msg);

    @Override
    default void showLoading() {
        showProgress();
    }

    @Override
    default void hideLoading() {
        hideProgress();
    }

    @Override
    default void onCheckResult(int status) {
        onUploadSuccess(status);
    }

    @Override
    default void onCheckFailed(String msg) {
        onUploadFailed(msg);
    }
}

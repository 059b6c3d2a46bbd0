/*
 * Asks the user to confirm an order id for a task and submits it through an InstallChecker, with
 * this dialog as the UploadCallback that receives the result. The order id and task setters must
 * be called before commit is pressed, because its click handler reads both. Success notifies other
 * screens by broadcast and closes the host activity; failure closes the dialog and shows the
 * message.
 */
package com.elvaro.giftbox.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.AmazonTaskBean;
import com.elvaro.giftbox.task.presenter.InstallCheckPresenter;
import com.elvaro.giftbox.task.presenter.InstallChecker;
import com.elvaro.giftbox.task.view.UploadCallback;
import com.elvaro.giftbox.utils.ToastUtils;

public class OrderIdConfirmDialog extends ResizableDialog implements
        UploadCallback {

    /**
     * Built with this dialog as its callback, so upload results arrive in onUploadSuccess or
     * onUploadFailed.
     */
    private InstallChecker submitter = new InstallCheckPresenter(
            this);

    private String orderId;
    private AmazonTaskBean amazonTask;

    public OrderIdConfirmDialog(Activity activity) {
        super(activity);
    }

    public void setOrderId(String id) {
        this.orderId = id;
    }

    public void setAmazonTask(AmazonTaskBean task) {
        this.amazonTask = task;
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(
                R.layout.dialog_order_id_confirm,
                null);
        return view;
    }

    public void showDialog() {
        dialogView.setTitle(activity.getString(R.string.confirmation));
        dialogView.setContentViewVisible(View.VISIBLE);

        // Commit sends the order id and the task's id; the dialog stays open until a result
        // callback closes it.
        dialogView.setPositiveButton(activity.getString(R.string.commit),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        submitter.checkInstall(activity,
                                orderId, amazonTask.getTask_id());
                    }
                });

        // The negative button only closes the dialog and leaves the activity open.
        dialogView.setNegativeButton(activity.getString(R.string.check),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        show();

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onUploadSuccess(int val) {
        ToastUtils.show(
                activity,
                activity.getString(R.string.upload_success));
        // Sends the currency update broadcast and the two task product broadcasts, then dismisses
        // the dialog before finishing the activity.
        activity.sendBroadcast(new Intent(
                "com.elvaro.giftcard.update.currency"));
        activity.sendBroadcast(new Intent("update_task_product"));
        activity.sendBroadcast(new Intent(
                "update_task_product_history"));
        dismiss();
        activity.finish();
    }

    @Override
    public void onUploadFailed(String strInfo) {
        dismiss();
        ToastUtils.show(activity, strInfo);
    }

}

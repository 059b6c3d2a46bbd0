/*
 * Shows a tip dialog whose message and buttons depend on the status code passed to showStatus. The
 * three cases are a terms notice with a button that opens a feedback email, a network failure with
 * cancel and retry, and a no-data message with cancel and retry. createContentView inflates the
 * layout and keeps the message view, which showStatus then fills in. Retry dismisses the dialog
 * and calls the optional RetryCallback, while cancel also finishes the host activity.
 */
package com.elvaro.giftbox.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.utils.NetworkUtils;
import com.elvaro.giftbox.utils.SpUtils;
import com.zz.push.util.DeviceInfo;

public class TipDialog extends ResizableDialog {

    private TextView tipMessage;

    public TipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.guide_tip_dialog_layout,
                null);
        // tipMessage is assigned only here, so showStatus relies on createContentView having run
        // before it.
        tipMessage = (TextView) view.findViewById(R.id.tip_msg);

        return view;
    }

    public interface RetryCallback {
        public void onRetry();
    }

    /**
     * This callback may stay null; the retry handlers check it before calling onRetry, so retry
     * then just closes the dialog.
     */
    private RetryCallback retryCallback;

    public void setRetryCallback(RetryCallback callback) {
        retryCallback = callback;
    }

    /**
     * -1 -> options; -2 -> network failure; otherwise -> no available data
     * 
     * @param status status code
     */
    public void showStatus(int status) {
        // With cancel hidden, the only button sends feedback, and the dialog is dismissed before
        // the email is composed.
        if (status == -1) { // show options
            dialogView.setCancelLayoutVisible(View.GONE);

            tipMessage.setText(getContext().getString(
                    R.string.terms_of_service));

            dialogView.setPositiveButton(getContext().getString(
                    R.string.text_email),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismiss();
                            sendFeedbackEmail();
                        }
                    });

        } else if (status == -2) { // failed view
            // Status -2 and every other status both offer cancel, which finishes the activity, and
            // retry; they differ only in the message text.
            dialogView.setCancelLayoutVisible(View.VISIBLE);

            tipMessage.setText(getContext().getString(
                    R.string.check_network));
            dialogView.setNegativeButton(
                    getContext().getString(R.string.btn_cancel),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismiss();
                            activity.finish();
                        }
                    });

            dialogView.setPositiveButton(getContext()
                    .getString(R.string.text_retry),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismiss();
                            if (retryCallback != null) {
                                retryCallback.onRetry();
                            }
                        }
                    });

        } else { // no available data
            dialogView.setCancelLayoutVisible(View.VISIBLE);
            tipMessage.setText(getContext().getString(
                    R.string.no_available_data));

            // These calls pass resource ids rather than strings, using the other overloads of the
            // button setters.
            dialogView.setNegativeButton(R.string.btn_cancel,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismiss();
                            activity.finish();
                        }
                    });

            dialogView.setPositiveButton(R.string.text_retry,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismiss();
                            if (retryCallback != null) {
                                retryCallback.onRetry();
                            }
                        }
                    });

        }
    }

    /**
     * Builds the email subject from the app version name. The body lists device brand, OS version,
     * screen density, version, and the stored user id and account, one field per CRLF-separated
     * line. Subject and body are then passed to NetworkUtils.sendEmail.
     */
    private void sendFeedbackEmail() {

        String emailAccount = SpUtils.getString(activity,
                "giftbox_account");
        String userId = SpUtils.getString(activity,
                "giftbox_uid");

        String title = "[EarnCash "
                + NetworkUtils.getVersionName(activity)
                + " android feedback]";

        StringBuilder sb = new StringBuilder(
                "Device Brand:"
                        + NetworkUtils
                                .getDeviceInfo(this.activity)
                                .getBrand());
        sb.append("\r\nOs Version:"
                + DeviceInfo.getOsVersion(this.activity));

        // The three extra line breaks leave blank lines between the OS version and the screen
        // density.
        sb.append("\r\n\r\n\r\nScreen Density:"
                + DeviceInfo.getScreenDensity(this.activity));
        sb.append("\r\nVersion:"
                + NetworkUtils.getVersionName(this.activity));
        sb.append("\r\nUserId:" + userId);
        sb.append("\r\nAccount:" + emailAccount);

        NetworkUtils
                .sendEmail(this.activity, title,
                        sb.toString(),
                        null, "feedback@app.example");
    }

}

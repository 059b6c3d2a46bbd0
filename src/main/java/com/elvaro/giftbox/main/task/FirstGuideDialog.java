/*
 * Shows one guide step as a dialog without a window title, holding a title, a message and two
 * buttons, and reports the outcome to an OnGuideListener. The public constructor builds the texts
 * from a task bean, while the package-private one takes them ready-made.
 */
package com.elvaro.giftbox.main.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TaskBaseBean;

/**
 * The guide's first step: the daily offer. Next goes on (onConfirm), skip ends the guide
 * (onComplete), back closes the step (onCancel).
 */
public class FirstGuideDialog extends Dialog implements View.OnClickListener {

    private final OnGuideListener listener;

    public FirstGuideDialog(Activity activity, TaskBaseBean task, OnGuideListener listener) {
        // The message formats guide_first with the task's amount.
        this(activity, task.getTask_name(), activity.getString(R.string.guide_first, task.getTask_amount()), listener);
    }

    FirstGuideDialog(Activity activity, String title, String message, final OnGuideListener listener) {
        super(activity);
        this.listener = listener;
        // This must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide);
        ((TextView) findViewById(R.id.guide_title)).setText(title);
        ((TextView) findViewById(R.id.guide_message)).setText(message);
        findViewById(R.id.guide_confirm).setOnClickListener(this);
        findViewById(R.id.guide_skip).setOnClickListener(this);
        // Only a cancel, such as the back key, reaches onCancel. The button clicks call dismiss,
        // which does not fire this listener.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so a listener that opens the next step
        // finds this one already closed.
        dismiss();
        if (view.getId() == R.id.guide_confirm) {
            listener.onConfirm();
        } else {
            // Any clicked view other than confirm counts as skip.
            listener.onComplete();
        }
    }

    public interface OnGuideListener {
        void onComplete();

        void onConfirm();

        void onCancel();
    }
}

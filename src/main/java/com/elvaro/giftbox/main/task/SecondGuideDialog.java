/*
 * The guide's second step, shown as a FirstGuideDialog: the task's name is the title, and the
 * guide_second text, filled with the task's amount, is the body.
 */
package com.elvaro.giftbox.main.task;

import android.app.Activity;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TaskBaseBean;

/**
 * The guide's second step: inviting friends.
 */
public class SecondGuideDialog extends FirstGuideDialog {

    public SecondGuideDialog(Activity activity, TaskBaseBean task, OnGuideListener listener) {
        super(activity, task.getTask_name(), activity.getString(R.string.guide_second, task.getTask_amount()), listener);
    }

    /**
     * Adds nothing to the parent listener; it only names the type per step.
     */
    public interface OnGuideListener extends FirstGuideDialog.OnGuideListener {
    }
}

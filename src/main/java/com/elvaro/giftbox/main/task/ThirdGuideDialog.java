/*
 * The guide's third step, shown as a FirstGuideDialog with a fixed title; its body is the
 * guide_third text, filled with the names of the bonus tasks passed in.
 */
package com.elvaro.giftbox.main.task;

import android.app.Activity;
import android.text.TextUtils;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TaskBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's last step: the bonus tasks below the header.
 */
public class ThirdGuideDialog extends FirstGuideDialog {

    public ThirdGuideDialog(Activity activity, List<TaskBaseBean> bonusTasks, OnGuideListener listener) {
        super(activity, activity.getString(R.string.guide_third_title), activity.getString(R.string.guide_third, names(bonusTasks)), listener);
    }

    /**
     * Collects at most three names, in list order. Tasks with an empty or null name are skipped
     * and don't count toward the three, so for names null, A, B, C, D the result is "A, B, C". The
     * loop still visits every task. The names are joined with a comma and a space.
     */
    private static String names(List<TaskBaseBean> tasks) {
        List<String> names = new ArrayList<String>();
        for (TaskBaseBean task : tasks) {
            if (!TextUtils.isEmpty(task.getTask_name()) && names.size() < 3) {
                names.add(task.getTask_name());
            }
        }
        return TextUtils.join(", ", names);
    }

    public interface OnGuideListener extends FirstGuideDialog.OnGuideListener {
    }
}

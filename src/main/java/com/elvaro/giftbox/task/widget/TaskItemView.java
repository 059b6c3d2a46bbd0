/*
 * Binds one TaskBaseBean into a row inflated from task_item_view. setBean picks the text for the
 * amount view. The active fixed-time gold task shows an hours:minutes:seconds countdown while
 * TaskFragment.remainTime is above zero. Otherwise the row shows "+amount" for a positive amount,
 * or nothing. Icon and tag images load only when the bean has a URL for them.
 */
package com.elvaro.giftbox.task.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TaskBaseBean;
import com.elvaro.giftbox.bean.TaskType;
import com.elvaro.giftbox.utils.DensityUtils;
import com.elvaro.giftbox.utils.ImageLoader;
import com.elvaro.giftbox.utils.TimeFormat;

/**
 * One task row: icon, name, description, coins and tag. The fixed-time gold (type 23) shows the
 * time left until it can be claimed (TaskFragment.remainTime; the list is redrawn each second).
 */
public class TaskItemView extends RelativeLayout {

    private ImageView iconView;
    private ImageView tagView;
    private TextView nameText;
    private TextView descText;
    private TextView amountText;

    public TaskItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.task_item_view, this, true);
        iconView = (ImageView) findViewById(R.id.task_icon);
        tagView = (ImageView) findViewById(R.id.task_tags_icon);
        nameText = (TextView) findViewById(R.id.task_name);
        descText = (TextView) findViewById(R.id.task_desc);
        amountText = (TextView) findViewById(R.id.task_amount);
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    /** Vertical padding in dp. */
    public void setItemPadding(int top, int bottom) {
        // Only top and bottom change: they are converted from dp to px, while left and right keep
        // their current pixel values.
        setPadding(getPaddingLeft(), DensityUtils.dp2px(getContext(), top), getPaddingRight(), DensityUtils.dp2px(getContext(), bottom));
    }

    public void setBean(TaskBaseBean task) {
        nameText.setText(task.getTask_name());
        descText.setText(task.getTask_desc());
        // With an empty URL the image view keeps whatever it already showed.
        if (!TextUtils.isEmpty(task.getTask_icon())) {
            ImageLoader.loadImage(getContext(), iconView, task.getTask_icon());
        }
        if (!TextUtils.isEmpty(task.getTask_tags_icon())) {
            ImageLoader.loadImage(getContext(), tagView, task.getTask_tags_icon());
        }
        // The static value is read once, so all three parts of the countdown come from the same
        // instant.
        long remain = TaskFragment.remainTime;
        // Once remain reaches 0, this row falls through to the coin amount like any other task.
        if (task.getTask_type_id() == TaskType.RECEIVE_GOLD_ACTIVE && remain > 0) {
            amountText.setText(TimeFormat.hours(remain) + ":" + TimeFormat.minutes(remain) + ":" + TimeFormat.seconds(remain));
        } else if (task.getTask_amount() > 0) {
            amountText.setText("+" + task.getTask_amount());
        } else {
            // The text is cleared explicitly so an earlier bind's text does not stay on the row.
            amountText.setText("");
        }
    }
}

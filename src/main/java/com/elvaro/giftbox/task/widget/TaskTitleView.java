/*
 * A directory header row. It keeps the bean last passed to setData, so the "more" link can hand
 * that bean to the registered listener when clicked.
 */
package com.elvaro.giftbox.task.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TaskBaseBean;

/**
 * The header of a task directory: its name, its tips and, when shown, a "more" link that opens
 * the directory.
 */
public class TaskTitleView extends LinearLayout {

    private TextView nameText;
    private TextView tipsText;
    private TextView moreText;
    private TaskBaseBean task;
    private OnItemClickListener listener;

    public TaskTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.task_title_view, this, true);
        nameText = (TextView) findViewById(R.id.task_name);
        tipsText = (TextView) findViewById(R.id.task_title_tips);
        moreText = (TextView) findViewById(R.id.show_more);
        // The click handler is set once, in the constructor. It reads the task and listener fields
        // only at click time, so setData and setOnItemClickListener may be called in either order.
        moreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes null if setData was never called. A click with no listener does
                    // nothing.
                    listener.onItemClick(task);
                }
            }
        });
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setData(TaskBaseBean task) {
        this.task = task;
        nameText.setText(task.getTask_name());
        // Only the name and tips are shown. Whether "more" appears is decided separately by
        // setShowMore.
        tipsText.setText(task.getTask_title_tips());
    }

    public void setShowMore(boolean showMore) {
        // GONE rather than INVISIBLE, so a hidden link takes no space in the row.
        moreText.setVisibility(showMore ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(TaskBaseBean task);
    }
}

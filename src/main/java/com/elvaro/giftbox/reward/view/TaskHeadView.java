package com.elvaro.giftbox.reward.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TaskBaseBean;

import java.util.List;

/**
 * The task list's header: the three top tasks (daily offer, lucky wheel, friend), in the order the
 * server lists them. A click listener set on the header goes to the three.
 */
public class TaskHeadView extends LinearLayout {

    private final TextView[] slots = new TextView[3];

    public TaskHeadView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.task_head_view, this, true);
        slots[0] = (TextView) findViewById(R.id.daily_offer);
        slots[1] = (TextView) findViewById(R.id.lucky_wheel);
        slots[2] = (TextView) findViewById(R.id.friend);
    }

    public void setTasks(List<TaskBaseBean> tasks) {
        for (int i = 0; i < slots.length && i < tasks.size(); i++) {
            TaskBaseBean task = tasks.get(i);
            slots[i].setText(task.getTask_amount() > 0
                    ? getContext().getString(R.string.task_head_amount, task.getTask_name(), task.getTask_amount())
                    : task.getTask_name());
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        for (TextView slot : slots) {
            slot.setOnClickListener(listener);
        }
    }
}

/*
 * Shows wall tasks in a RecyclerView, mixing normal task rows with ad rows chosen by task type.
 * Normal rows pick a background from their neighbours, so consecutive normal tasks read as one
 * card with distinct top and bottom pieces where ads or list edges break the run. Clicking a
 * normal row starts its task through WallManager. Ad rows build a fresh TaskAdView on each bind.
 * addTasks is the only way data enters, and it rebinds the whole list.
 */
package com.elvaro.giftbox.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TaskType;
import com.elvaro.giftbox.task.widget.TaskAdView;
import com.elvaro.giftbox.utils.DensityUtils;
import com.elvaro.giftbox.utils.ImageLoader;
import com.elvaro.giftbox.wall.bean.WallTaskBean;
import com.elvaro.giftbox.wall.manager.WallManager;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<WallTaskBean> items;
    private Context context;
    public TaskDetailsAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is a normal task and anything else an ad, matching getItemViewType's 1 and
        // 2.
        if (viewType == 1) {
            return new NormalTaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wall_item_task_normal,null,false));
        } else {
            return new AdTaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wall_item_task_ad,null,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items.size() == 0) return;
        if (holder instanceof NormalTaskHolder) {
            NormalTaskHolder normalHolder = (NormalTaskHolder) holder;
            WallTaskBean task = items.get(position);
            normalHolder.title.setText(task.getApp().getName());
            normalHolder.desc.setText(task.getApp().getDescription());
            ImageLoader.loadImage(context, normalHolder.icon, task.getApp().getIcon(), R.drawable.ic_default, R.drawable.ic_default);
            // The two getters are combined first by their own types, left to right, and only then
            // turned into text.
            normalHolder.amount.setText(task.getOffer_amount() + task.getQuantity() +  "");
            //set background
            ((NormalTaskHolder) holder).container.setBackgroundResource(R.drawable.task_item_mid_bg);
            // bg_white_click_corner when ads or list edges sit on both sides, top when the row
            // starts a run, middle inside a run, bottom when it ends one; e.g. for [ad, task,
            // task, ad] position 1 gets the top and position 2 the bottom background.
            if (items.size() == 1
                    || position > 0 && items.get(position - 1).getTask_type_id() == TaskType.AD && position < items.size() - 1 && items.get(position + 1).getTask_type_id() == TaskType.AD
                    || (position == 0 && position < items.size() - 1 && items.get(position + 1).getTask_type_id() == TaskType.AD)
                    || (position == items.size() - 1 && position > 0 && items.get(position - 1).getTask_type_id() == TaskType.AD)) {
                ((NormalTaskHolder) holder).container.setBackgroundResource(R.drawable.bg_white_click_corner);
            } else if (position == 0 && position < items.size() - 1 && items.get(position + 1).getTask_type_id() != TaskType.AD || position > 0 && items.get(position - 1).getTask_type_id() == TaskType.AD && position < items.size() - 1 && items.get(position + 1).getTask_type_id() != TaskType.AD) {
                ((NormalTaskHolder) holder).container.setBackgroundResource(R.drawable.task_item_top_bg);
            } else if (position > 0 && items.get(position - 1).getTask_type_id() != TaskType.AD && position < items.size() - 1 && items.get(position + 1).getTask_type_id() != TaskType.AD) {
                ((NormalTaskHolder) holder).container.setBackgroundResource(R.drawable.task_item_mid_bg);
            } else if (position > 0 && items.get(position - 1).getTask_type_id() != TaskType.AD && position < items.size() - 1 && items.get(position + 1).getTask_type_id() == TaskType.AD || (position == items.size() - 1 && position > 0 && items.get(position - 1).getTask_type_id() != TaskType.AD)) {
                ((NormalTaskHolder) holder).container.setBackgroundResource(R.drawable.task_item_bottom_bg);
            }
            ((NormalTaskHolder) holder).divider.setVisibility(View.VISIBLE);
            // A row that starts a run, at the list head or right after an ad, hides its divider.
            if (position == 0 || (position > 0 && items.get(position - 1).getTask_type_id() == TaskType.AD)) {
                ((NormalTaskHolder) holder).divider.setVisibility(View.GONE);
            }
        } else {
            AdTaskHolder adHolder = (AdTaskHolder) holder;
            // The container is emptied before adding, so a recycled holder does not stack the
            // previous bind's views.
            TaskAdView adView = new TaskAdView(context);
            adView.setBean(items.get(position));
            ((AdTaskHolder) holder).adContainer.removeAllViews();
            // An 8 dp spacer separates the ad from a normal task directly above it.
            if (position > 0 && items.get(position - 1).getTask_type_id() != TaskType.AD) {
                View divider = new View(context);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 8.0F));
                adHolder.adContainer.addView(divider, layoutParam);
            }
            adHolder.adContainer.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * isNew replaces the list, otherwise the new tasks are appended; either way every row is
     * rebound.
     */
    public void addTasks(List<WallTaskBean> list, boolean isNew) {
        if (isNew) items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getTask_type_id() == TaskType.AD ? 2 : 1;
    }

    class NormalTaskHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title, desc, amount;
        private RelativeLayout container;
        private View divider;
        public NormalTaskHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
            amount = itemView.findViewById(R.id.amount);
            container = itemView.findViewById(R.id.container);
            divider = itemView.findViewById(R.id.divider);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so the task matches the row's current
                    // place after list changes.
                    WallManager.getInstance(context).startTask(items.get((getAdapterPosition())));
                }
            });
        }
    }

    class AdTaskHolder extends RecyclerView.ViewHolder {
        private LinearLayout adContainer;
        public AdTaskHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad);
        }
    }

}

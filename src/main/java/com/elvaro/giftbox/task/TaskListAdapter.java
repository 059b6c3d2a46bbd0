/*
 * Builds rows for a ListView from a mixed list in which each entry is an ad, a directory with a
 * title and some children, or a single task. getView ignores convertView and assembles a new
 * vertical LinearLayout on every call. It puts an 8 dp spacer above the first row and below every
 * row but the last. Clicks on titles, children and single tasks all go to the OnTaskClickListener
 * given to setListener. setTasks and clearTasks replace or drop the list and refresh the view.
 */
package com.elvaro.giftbox.task;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TaskBaseBean;
import com.elvaro.giftbox.bean.TaskType;
import com.elvaro.giftbox.task.widget.TaskAdView;
import com.elvaro.giftbox.task.widget.TaskItemView;
import com.elvaro.giftbox.task.widget.TaskTitleView;
import com.elvaro.giftbox.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter implements View.OnClickListener {

	private List<TaskBaseBean> tasks;
	private LayoutInflater inflater;
	private Context context;
	private TaskCallback callback;
	private OnTaskClickListener listener;

	public TaskListAdapter(Activity context) {
		this.context = context;
		tasks = new ArrayList<>();
		inflater = LayoutInflater.from(context);
	}
	
	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	/**
	 * Keeps the caller's list itself rather than a copy.
	 */
	public void setTasks(List<TaskBaseBean> tasks) {
		this.tasks = tasks;
		notifyDataSetChanged();
	}

	/**
	 * This empties the very list passed to setTasks, which the caller may still hold, and then
	 * drops it. getCount then reports 0, and the list view is told.
	 */
	public void clearTasks() {
		if (tasks != null) {
			tasks.clear();
			tasks = null;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Reports zero once clearTasks has dropped the list.
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout container = null;
		// With an empty list no row is built and null is returned.
		if(tasks.size() != 0) {
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            // Ad views and directory child rows get 7 dp side margins; titles, single tasks and
            // spacers are added without them.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dp2px(context, 7.0F);
            params.rightMargin = DensityUtils.dp2px(context, 7.0F);

            if (position == 0) {
                addDivider(container);
            }

            final TaskBaseBean t = tasks.get(position);
            if (t.getTask_type_id() == TaskType.AD) {
                TaskAdView ad = new TaskAdView(context);
                ad.setBean(t);
                container.addView(ad, params);
            } else {
                // Shows a title view followed by the first of its children.
                if (t.getTask_is_dir() == 1) { //如果为目录
                    container.setOrientation(LinearLayout.VERTICAL);
                    TaskTitleView titleView = new TaskTitleView(context);
                    titleView.setBackground(R.drawable.task_title_top_bg);
                    // When the first child is an ad, no task row joins the title from below, so
                    // the title takes bg_white_corner instead of the top background.
                    if (t.getTask_childrens().size() > 0 && t.getTask_childrens().get(0).getTask_type_id() == TaskType.AD) {
                        titleView.setBackground(R.drawable.bg_white_corner);
                    }
                    container.addView(titleView);
                    titleView.setData(t);
                    if (t.getTask_show_more() == 1) {
                        titleView.setShowMore(true);
                    }
                    titleView.setOnItemClickListener(new TaskTitleView.OnItemClickListener() {
                        @Override
                        public void onItemClick(TaskBaseBean task) {
                            listener.onTaskClick(task);
                        }
                    });


                    //找出需要显示的
                    for (int index = 0; index < t.getTask_childrens().size() && index < t.getTask_childs_imp_size(); index++) {
                        List<TaskBaseBean> children = t.getTask_childrens();
                        // maxIndex is the last shown index: the smaller of the child count and the
                        // visible size, minus one.
                        int maxIndex = children.size() < t.getTask_childs_imp_size() ? children.size() - 1 : t.getTask_childs_imp_size() - 1;

                        // add ad to imp task list
                        TaskBaseBean taskBean = t.getTask_childrens().get(index);
                        if (taskBean.getTask_type_id() == TaskType.AD) {
                            TaskAdView ad = new TaskAdView(context);
                            ad.setChildren(true);
                            ad.setBean(taskBean);
                            container.addView(ad,params);
                        } else {
                            TaskItemView item = new TaskItemView(context);
                            container.addView(item,params);
                            item.setBackgroundResource(R.drawable.task_item_mid_bg);
                            // The background follows neighbours among the shown children, and the
                            // first child continues the title's card, so it never takes the top
                            // background. E.g. children [task, ad, task] give index 0 the bottom
                            // background and index 2 bg_white_click_corner. When only one of
                            // several children is shown, no branch matches and it keeps the middle
                            // background.
                            if (index > 0 && children.get(index - 1).getTask_type_id() == TaskType.AD && index < maxIndex && children.get(index + 1).getTask_type_id() == TaskType.AD || (index == maxIndex && index > 0 && children.get(index - 1).getTask_type_id() == TaskType.AD)) {
                                item.setBackgroundResource(R.drawable.bg_white_click_corner);
                            } else if (index > 0 && children.get(index - 1).getTask_type_id() == TaskType.AD && index < maxIndex && children.get(index + 1).getTask_type_id() != TaskType.AD) {
                                item.setBackgroundResource(R.drawable.task_item_top_bg);
                            } else if (index > 0  && children.get(index - 1).getTask_type_id() != TaskType.AD && index < maxIndex && children.get(index + 1).getTask_type_id() != TaskType.AD || (index == 0 && index < maxIndex && children.get(index + 1).getTask_type_id() != TaskType.AD )) {
                                item.setBackgroundResource(R.drawable.task_item_mid_bg);
                            } else if (children.size() == 1 || (index == 0 && index < maxIndex && children.get(index + 1).getTask_type_id() == TaskType.AD)|| (index == maxIndex && index > 0 && children.get(index - 1).getTask_type_id() != TaskType.AD)||(index > 0 && children.get(index - 1).getTask_type_id() != TaskType.AD && index < maxIndex && children.get(index + 1).getTask_type_id() == TaskType.AD)) {
                                item.setBackgroundResource(R.drawable.task_item_bottom_bg);
                            }
                            item.setItemPadding(5,5);
                            item.setBean(taskBean);
                            // Captured for the click handler, which looks the child up again in
                            // the directory's list when clicked.
                            final int innerPostion = index;
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onTaskClick(t.getTask_childrens().get(innerPostion));
                                }
                            });

                        }
                    }
                    // Every row but the last ends with a spacer.
                    if (position != tasks.size() - 1) {
                        addDivider(container);
                    }

                } else { //非目录
                    TaskItemView item = new TaskItemView(context);
                    // A single task is a standalone card with bg_white_corner, and clicking it
                    // passes the task to the listener.
                    item.setBackground(R.drawable.bg_white_corner);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onTaskClick(t);
                        }
                    });
                    item.setBean(t);
                    container.addView(item);
                    if (position != tasks.size() - 1) {
                        addDivider(container);
                    }
                }
            }
        }
		return container;
	}

	/**
	 * Adds an empty view 8 dp high, converted to pixels, spanning the container width.
	 */
	private void addDivider(LinearLayout container) {
		View divider = new View(context);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtils.dp2px(context,8.0F));
		container.addView(divider,layoutParam);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void setListener(OnTaskClickListener listener) {
		this.listener = listener;
	}

	public interface TaskCallback {
	}

	public interface OnTaskClickListener {
		public void onTaskClick(TaskBaseBean task);
	}

}

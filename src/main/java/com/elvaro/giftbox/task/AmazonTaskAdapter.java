/*
 * Binds Amazon task beans into recycled list rows, and animates a row the first time its position
 * appears below the furthest row already shown. The row slides up 100 dp while fading in. getView
 * reuses an AmazonViewHolder kept as the row's tag and asks the optional ScrollStateListener for
 * the scroll speed, so faster scrolling gives shorter animations and very fast scrolling gives
 * none. animatedPositions and lastAnimatedPosition persist across calls, so a row animates at most
 * once and scrolling back up never animates.
 */
package com.elvaro.giftbox.task;

import android.content.Context;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.AmazonTaskBean;
import com.elvaro.giftbox.utils.DensityUtils;
import com.elvaro.giftbox.utils.ImageLoader;
import com.elvaro.giftbox.utils.ScrollStateListener;

import java.util.List;

public class AmazonTaskAdapter extends BaseAdapter {

	/**
	 * Positions already handled; together with lastAnimatedPosition it keeps a row from animating
	 * twice.
	 */
	protected SparseBooleanArray animatedPositions;
	protected int lastAnimatedPosition = -1;
	private List<AmazonTaskBean> tasks;
	private Context context;
	private LayoutInflater inflater;
	private long animationDuration;

	private ScrollStateListener speedProvider;

	/**
	 * Each animation start increments this and posts one decrement, so it counts only the rows
	 * bound before the handler's queue catches up.
	 */
	private int animationCount = 0;

	/**
	 * Keeps the last speed read; with no speed provider it stays 0, which maps to the full 500 ms.
	 */
	private double speed;

	private static final Handler handler = new Handler();

	private Runnable decrementCount = new Runnable() {
		@Override
		public void run() {
			animationCount--;
		}
	};

	private DecelerateInterpolator interpolator = new DecelerateInterpolator();

	public void setSpeedProvider(ScrollStateListener speedProvider) {
		this.speedProvider = speedProvider;
	}

	public AmazonTaskAdapter(List<AmazonTaskBean> tasks, Context context) {
		this.tasks = tasks;
		this.context = context;
		inflater = LayoutInflater.from(context);
		lastAnimatedPosition = -1;
		animatedPositions = new SparseBooleanArray(this.tasks.size());
	}

	@Override
	public int getCount() {
		return tasks.size();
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
		AmazonViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_amazon_task, null);
			holder = new AmazonViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (AmazonViewHolder) convertView.getTag();
		}

		if (convertView != null) {
			if (!animatedPositions.get(position) && position > lastAnimatedPosition) {
				if (speedProvider != null) {
					speed = speedProvider.getSpeed();
				}
				// Speed below 3 gives 500 ms, above 15 gives 0, otherwise 3/speed*500, e.g. speed
				// 6 gives 250 ms and speed 15 gives 100 ms.
				animationDuration = speed < 3 ? 500 : (speed > 15 ? 0 : (long) (3 / speed * 500));
				animationDuration = animationDuration > 500 ? 500 : animationDuration;
				// Recorded even when no animation runs, so rows skipped during a fast fling are
				// not animated later.
				lastAnimatedPosition = position;
				// Speeds up to 15 give at least 100 ms, so this mainly drops the 0 ms case.
				if (animationDuration > 50) {
					AnimationSet as = new AnimationSet(false);
					as.setDuration(animationDuration);
					as.setFillBefore(true);
					// Each row already animating in this pass delays the next by a third of the
					// duration, e.g. the third row at 300 ms starts 200 ms late; fill-before holds
					// the start state during that delay.
					as.setStartOffset(animationCount * animationDuration / 3);
					// Moves from 100 dp below its place, converted to pixels, up to its laid-out
					// position, while the alpha animation fades it from transparent to opaque.
					TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, DensityUtils.dp2px(context, 100.0F), Animation.RELATIVE_TO_SELF, 0);
					translate.setInterpolator(interpolator);
					as.addAnimation(translate);
					as.addAnimation(new AlphaAnimation(0, 1));
					convertView.startAnimation(as);
					animationCount++;
					handler.post(decrementCount);
				}
				animatedPositions.put(position, true);
			}
		}

		AmazonTaskBean bean = tasks.get(position);
		// A null, empty or literal "null" icon skips loading and clears a recycled view's
		// previous image.
		if (!(bean.getTask_icon() == null || bean.getTask_icon().equals("") || bean.getTask_icon().equals("null"))) {
			ImageLoader.loadImage(context, holder.icon, bean.getTask_icon());
		} else {
			holder.icon.setImageDrawable(null);
		}
		holder.name.setText(bean.getTask_name());
		holder.desc.setText(bean.getTask_desc());
		holder.price.setText(bean.getProduct_old_price());
		holder.amount.setText(context.getString(R.string.task_amount, bean.getTask_amount()));

		// Business types 0, 1 and 2 pick the label and button background; any other value sets
		// neither.
		switch (bean.getBusiness_type()) {
			case 0:
				holder.type.setText(context.getString(R.string.task_browse));
				holder.type.setBackgroundResource(R.drawable.giftcard_bt_orange_selector);
				break;
			case 1:
				holder.type.setText(context.getString(R.string.task_buy));
				holder.type.setBackgroundResource(R.drawable.giftcard_bt_free_selector);
				break;
			case 2:
				holder.type.setText(context.getString(R.string.task_review));
				holder.type.setBackgroundResource(R.drawable.giftcard_bt_red_selector);
				break;
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip the lookups.
	 */
	class AmazonViewHolder {
		private ImageView icon;
		private TextView name;
		private TextView desc;
		private TextView price;
		private TextView amount;
		private TextView type;
	}

}

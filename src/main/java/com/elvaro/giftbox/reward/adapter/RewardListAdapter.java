/*
 * Supplies a list view with one RewardCard per RewardBean from a caller-supplied list. getView
 * checks the position against the list, then getCardView either builds a new card with a
 * ViewHolder stored in its tag or reuses a recycled view whose tag is already a ViewHolder, and
 * binds the reward at that position to the card.
 */
package com.elvaro.giftbox.reward.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvaro.giftbox.reward.bean.RewardBean;
import com.elvaro.giftbox.reward.view.RewardCard;

import java.util.ArrayList;
import java.util.List;

public class RewardListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so it may be
     * null; getCount, getRewardAt and getView each treat null as no rows.
     */
    private List<RewardBean> rewards = new ArrayList<>();

    public RewardListAdapter(Context context, List<RewardBean> rewards) {
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    public int getCount() {
        return rewards == null ? 0 : rewards.size();
    }

    @Override
    public Object getItem(int i) {
        return getRewardAt(i);
    }

    public RewardBean getRewardAt(int position) {
        return rewards == null ? null : rewards.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (rewards == null || i < 0 || i > rewards.size()) {
            return view;
        }

        return getCardView(i, view, viewGroup);
    }

    private View getCardView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        View convertView = view;
        // A recycled view is reused only when its tag is a ViewHolder; any other view is dropped
        // and a fresh card is built and tagged.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            RewardCard card = new RewardCard(context);
            convertView = card;
            viewHolder = new ViewHolder();
            viewHolder.card = card;
            card.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.card.setReward(rewards.get(i));
        return convertView;
    }

    class ViewHolder {
        public RewardCard card;
    }
}

/*
 * One reward-list row. setReward fills the views from a RewardBean, and select and deselect only
 * show or hide the loading view.
 */
package com.elvaro.giftbox.reward.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.reward.bean.RewardBean;
import com.elvaro.giftbox.utils.ImageLoader;

/**
 * One row of the reward list: the card's banner, name, value and the coins it costs. While
 * selected (the coins are loading after a tap) it shows a spinner.
 */
public class RewardCard extends FrameLayout {
    private ImageView bannerView;
    private TextView titleView;
    private TextView priceView;
    private TextView coinView;
    private View loadingView;

    public RewardCard(Context context) {
        super(context);
        // Inflates into this FrameLayout, so the views that follow are found among its children.
        LayoutInflater.from(context).inflate(R.layout.reward_card, this);
        bannerView = (ImageView) findViewById(R.id.card_banner);
        titleView = (TextView) findViewById(R.id.card_title);
        priceView = (TextView) findViewById(R.id.card_price);
        coinView = (TextView) findViewById(R.id.card_coin);
        loadingView = findViewById(R.id.card_loading);
    }

    public void setReward(RewardBean reward) {
        titleView.setText(reward.getTitle());
        priceView.setText(reward.getPrice());
        // The coin count is formatted into the reward_card_coins string.
        coinView.setText(getContext().getString(R.string.reward_card_coins, reward.getCoin()));
        // The default banner is set first, so a reused card doesn't keep the previous image while
        // a new one loads or when there is no banner URL.
        bannerView.setImageResource(R.drawable.reward_card_banner);
        if (!TextUtils.isEmpty(reward.getBanner())) {
            ImageLoader.loadImage(getContext(), bannerView, reward.getBanner());
        }
    }

    public void select() {
        // Touches only the loading view; the row's other content stays as setReward left it.
        loadingView.setVisibility(View.VISIBLE);
    }

    public void deselect() {
        loadingView.setVisibility(View.GONE);
    }
}

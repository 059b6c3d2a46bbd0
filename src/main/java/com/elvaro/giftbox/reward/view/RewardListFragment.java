/*
 * Shows a list of reward cards with a scrolling announcement bar and a tap-to-refresh state.
 * onCreateView binds the views, builds state in initData and then wires the listeners. rewards is
 * one list shared with rewardAdapter, so updates edit it in place and then notify the adapter.
 * Rewards come from the manager's cache, from a check against cached card JSON, or through
 * onRewardsLoaded. Tapping a card first fetches the coin state and opens RewardDetailActivity only
 * when that succeeds, while network changes switch between the list and the refresh layout.
 */
package com.elvaro.giftbox.reward.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.announcement.listener.AnnouncementListener;
import com.elvaro.giftbox.announcement.monitor.ForegroundMonitor;
import com.elvaro.giftbox.bean.AnnouncementBean;
import com.elvaro.giftbox.reward.RewardDetailActivity;
import com.elvaro.giftbox.reward.adapter.RewardListAdapter;
import com.elvaro.giftbox.reward.bean.RewardBean;
import com.elvaro.giftbox.reward.util.BalanceInsufficientDialog;
import com.elvaro.giftbox.reward.manager.RewardManager;
import com.elvaro.giftbox.reward.monitor.NetStateListener;
import com.elvaro.giftbox.reward.monitor.NetStateObserver;
import com.elvaro.giftbox.reward.presenter.RewardPresenter;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardListFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AnnouncementListener, BalanceInsufficientDialog.BalanceInsufficientListener,
        NetStateListener, RewardListCallback {

    // UI
    private ListView listView;
    private ImageView refreshClick;
    private MarqueueTextView noticeText;
    private ImageView noticeIcon;
    private RelativeLayout noticeLayout;
    private RelativeLayout refreshLayout;
    private RewardListAdapter rewardAdapter;

    /**
     * Created together with rewardAdapter in initData, and the adapter wraps this same list, so
     * the rest of the class only clears and refills it to keep the adapter in step.
     */
    private List<RewardBean> rewards;
    private RewardManager rewardManager;
    private BalanceInsufficientDialog balanceDialog;
    /**
     * Notified when the balance dialog is confirmed. It stays null until setRefreshListener is
     * called, and while it is null onConfirm does nothing.
     */
    private RefreshListener refreshListener;
    private RewardPresenter cardRefresher;

    /**
     * Builds the fragment with the given tag stored in its arguments under "tag".
     */
    public static RewardListFragment newInstance(String tag) {
        RewardListFragment fragment = new RewardListFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: bindViews sets the view fields, initData builds the list and adapter and
        // may already update them, and setListeners then attaches the adapter to the list view.
        View v = inflater.inflate(R.layout.fragment_reward, container, false);
        bindViews(v);
        initData();
        setListeners();
        return v;
    }

    private void bindViews(View v) {
        listView = (ListView) v.findViewById(R.id.listview);
        refreshClick = (ImageView) v.findViewById(R.id.refresh_click);
        refreshLayout = (RelativeLayout) v.findViewById(R.id.refresh_layout);
        noticeLayout = (RelativeLayout) v.findViewById(R.id.rl_notice);
        noticeText = (MarqueueTextView) v.findViewById(R.id.notice);
        noticeIcon = (ImageView) v.findViewById(R.id.iv_notice);

        ((AnimationDrawable) noticeIcon.getDrawable()).start();
        // Restores the last announcement text that showAnnouncements saved, so the notice bar
        // shows before new announcements arrive. With nothing saved, the layout keeps its default
        // visibility.
        String noticeContent = SpUtils.getString(getActivity(), "announce_ment");
        if (!TextUtils.isEmpty(noticeContent)) {
            noticeText.setText(noticeContent);
            noticeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        rewards = new ArrayList<RewardBean>();
        rewardManager = RewardManager.getInstance(getActivity());
        // The dialog reports back through this fragment's onCancel and onConfirm.
        balanceDialog = new BalanceInsufficientDialog(getActivity(), this);
        NetStateObserver.getInstance(getActivity()).addListener(this);
        cardRefresher = new RewardPresenter(getActivity(), this);
        rewardAdapter = new RewardListAdapter(getActivity(), rewards);

        // The card-data check starts before the cached list is loaded. If it completes with a
        // list, updateRewards replaces whatever is shown at that moment.
        loadCardData();
        loadCachedRewards();
    }

    private void setListeners() {
        listView.setOnItemClickListener(this);
        listView.setAdapter(rewardAdapter);
        refreshLayout.setOnClickListener(this);
    }

    private void loadCachedRewards() {
        // A null or empty cache makes cardRefresher load the rewards. Otherwise the cached entries
        // are appended to the shared list and shown at once.
        List<RewardBean> cachedRewards = rewardManager.getRewards();
        if (cachedRewards == null || cachedRewards.size() == 0) {
            cardRefresher.loadRewards();
        } else {
            rewards.addAll(cachedRewards);
            rewardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * Confirming the balance dialog hands control to the host's refresh listener, while cancelling
     * does nothing.
     */
    @Override
    public void onConfirm() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Switches from the refresh state back to the list before replacing its contents.
     */
    @Override
    public void onRewardsLoaded(List<RewardBean> result) {
        showContent();
        updateRewards(result);
    }

    /**
     * Passes each reward field as an extra and starts the detail screen with request code 0.
     * FLAG_ACTIVITY_NEW_TASK is added only when the given context is not an Activity.
     */
    private void startDetail(Context context, RewardBean rewardBean) {
        Intent intent = new Intent(getActivity(), RewardDetailActivity.class);
        intent.putExtra("reward_coin", rewardBean.getCoin());
        intent.putExtra("reward_title", rewardBean.getTitle());
        intent.putExtra("reward_description", rewardBean.getDescription());
        intent.putExtra("reward_banner", rewardBean.getBanner());
        intent.putExtra("reward_price", rewardBean.getPrice());
        intent.putExtra("rewrad_card_id", rewardBean.getCardId());
        intent.putExtra("reward_card_detail_desc", rewardBean.getDetail_desc());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivityForResult(intent, 0);
    }

    /**
     * Reads the cached card JSON under "reward_card_data". When it is present, the manager checks
     * it for updates, and only a successful, non-null result replaces the shown rewards.
     */
    private void loadCardData() {
        String cachedJson = SpUtils.getString(getActivity(), "reward_card_data");
        if (cachedJson != null) {
            rewardManager.checkForUpdates(cachedJson, new RewardManager.UpdateCallback() {
                @Override
                public void onRewardsUpdated(boolean success, List<RewardBean> rewards) {
                    if (success && rewards != null) {
                        updateRewards(rewards);
                    }
                }
            });
        }
    }

    /**
     * Selecting the card is visual feedback for the fetch, and both outcomes deselect it. Only
     * onCoinsUpdated opens the detail screen, and its coin values are not used here. onFinished
     * shows the failure toast instead.
     */
    private void obtainCoin(final Context context, final RewardBean rewardBean, final RewardCard rewardCard) {
        RewardManager.getInstance(context).loadRewardCoins(new RewardManager.CoinStateListener() {
            @Override
            public void onCoinsUpdated(int coins, int limit, int extra, int delta) {
                if (rewardCard != null)
                    rewardCard.deselect();
                startDetail(context, rewardBean);
            }

            @Override
            public void onFinished() {
                if (rewardCard != null)
                    rewardCard.deselect();
                Toast.makeText(context, context.getString(R.string.obtain_coin_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Hides the list, shows the refresh layout and spins refreshClick, and showContent undoes each
     * of these steps.
     */
    private void showRefreshing() {
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.giftbox_click_refresh_progress);
        refreshClick.startAnimation(animation);
    }

    /**
     * The null checks let this run even when the view fields are unset.
     */
    private void showContent() {
        if (refreshLayout != null && refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (listView != null && listView.getVisibility() == View.GONE) {
            listView.setVisibility(View.VISIBLE);
        }
        if (refreshClick != null) {
            refreshClick.clearAnimation();
        }
    }

    /**
     * Edits the shared list in place rather than assigning a new one, because rewardAdapter holds
     * that same list. The argument must not be null, since toString is called on it first. The
     * parameter shadows the field, hence the explicit this.rewards.
     */
    private void updateRewards(List<RewardBean> rewards) {

        Logger.info("xha", rewards.toString());

        if (this.rewards != null && this.rewards.size() > 0) {
            this.rewards.clear();
        }
        this.rewards.addAll(rewards);
        if (this.rewards != null && this.rewards.size() > 0) {
            listView.requestLayout();
            rewardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the interval in milliseconds, so 30 becomes 30000. It joins every announcement's
     * content with three trailing spaces, so "A" and "B" give "A   B   ". The text is shown and
     * saved under "announce_ment" for bindViews. A null or empty list hides the notice bar without
     * clearing the saved text.
     */
    @Override
    public void showAnnouncements(List<AnnouncementBean> announcementBeans, int interval) {
        SpUtils.putLong(getActivity(), "announce_server_interval", interval * 1000);
        StringBuffer announcementContent = new StringBuffer();
        if (announcementBeans != null && announcementBeans.size() > 0) {
            for (AnnouncementBean announcementBean : announcementBeans) {
                announcementContent.append(announcementBean.getContent() + "   ");
            }
            noticeLayout.setVisibility(View.VISIBLE);
            String content = announcementContent.toString();
            noticeText.setText(content);
            SpUtils.putString(getActivity(), "announce_ment", content);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetStateChanged(boolean available) {
        if (!available) {
            showRefreshing();
        } else {
            showContent();
            listView.requestLayout();
            rewardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only refreshLayout gets this listener, and its tap reloads through cardRefresher without
        // calling showRefreshing.
        if (v.equals(refreshLayout)) {
            cardRefresher.loadRewards();
        }
    }

    @Override
    public void onDestroyView() {
        // Tears down what initData set up by clearing the manager's data and, below, the shared
        // list.
        super.onDestroyView();
        if (rewardManager != null) {
            rewardManager.clear();
        }
        // Pairs with addListener in initData.
        NetStateObserver.getInstance(getActivity()).removeListener(this);
        if(rewards != null) {
            rewards.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the foreground monitor while the fragment is not in front, and onResume restarts
        // it.
        ForegroundMonitor.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ForegroundMonitor.getInstance().resume(getActivity());
        // Registers this fragment again on every resume, and showAnnouncements is its
        // AnnouncementListener entry point.
        ForegroundMonitor.getInstance().register(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only RewardCard rows react. The card stays selected until a callback in obtainCoin
        // deselects it. The position indexes rewards directly, which matches the list the adapter
        // shows.
        if (view instanceof RewardCard) {
            ((RewardCard) view).select();
            RewardBean rewardBean = rewards.get(position);
            obtainCoin(getActivity(), rewardBean, (RewardCard) view);
        }
    }

    /**
     * Set by the host and read only by onConfirm.
     */
    public void setRefreshListener(RefreshListener l) {
        this.refreshListener = l;
    }
}

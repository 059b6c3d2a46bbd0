/*
 * A single shared instance logs the user in, loads reward cards and the coin balance, and keeps
 * both in SpUtils storage. login trusts a stored account and uid when the ab-test value is nonzero
 * and no guide is pending, reporting success at once and refreshing in the background; otherwise
 * it asks UserLoaderImpl. loadRewards prefers the stored card JSON and falls back to RewardLoader,
 * checkForUpdates compares stored card JSON with fresh cards field by field, and loadRewardState
 * and loadRewardCoins fetch the balance, the latter with the gain since the last stored balance.
 * Instance fields keep the last results until clear.
 */
package com.elvaro.giftbox.reward.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elvaro.giftbox.analytics.Analytics;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.main.task.GuideHelper;
import com.elvaro.giftbox.reward.bean.ProductBean;
import com.elvaro.giftbox.reward.bean.RewardBean;
import com.elvaro.giftbox.reward.model.RewardLoader;
import com.elvaro.giftbox.user.UserLoaderImpl;
import com.elvaro.giftbox.utils.ActivityHelper;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.NetworkUtils;
import com.elvaro.giftbox.utils.SpUtils;

import java.util.List;

public class RewardManager {
    //登录状态回调接口
    public interface StatusCallback {
        /**
         * Successful logins pass 1 as error; failures pass -2 when there is no network, or else
         * the loader's code.
         */
        void onLoginResult(boolean success, int error);
    }

    //reward数据获取回调接口
    public interface DoneCallback {
        void onComplete();
    }

    //reward卡片回调接口
    public interface RewardLoadCallback {
        void onRewardsLoaded(List<RewardBean> reward);
    }

    //reward更新回调接口
    public interface UpdateCallback {
        void onRewardsUpdated(boolean needUpdate, List<RewardBean> reward);
    }

    //coin获取回调接口
    public interface CoinStateListener {
        /**
         * delta is the gain since the last stored balance and is never negative.
         */
        void onCoinsUpdated(int coins, int limit, int extra, int delta);

        void onFinished();
    }

    private Context context;
    private int rewardPoints;
    private static RewardManager instance;
    private int rewardLimit;
    private int rewardExtra;
    private boolean initialized;
    private List<RewardBean> rewards;
    private List<ProductBean> products;

    private RewardManager(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the instance with its context; later calls return it and ignore their
     * argument.
     */
    public static RewardManager getInstance(Context context) {
        if (instance == null) {
            instance = new RewardManager(context);
        }
        return instance;
    }

    public void login(final StatusCallback statusCallback) {
        String account = SpUtils.getString(context, "giftbox_account");
        String uid = SpUtils.getString(context, "giftbox_uid");
        int testStatus = SpUtils.getInt(context, "giftbox_ab_test");
        boolean isGuide = GuideHelper.isGuide(context);
        // Takes the stored path only when the ab-test value is nonzero, uid and account are each
        // non-null and neither empty nor a single space, and no guide is pending; for example a
        // stored uid of "" sends the call to the network.
        if (testStatus != 0 && uid != null && !uid.equals(" ") && !uid.equals("")
                && account != null && !account.equals(" ") && !account.equals("") && !isGuide) {
            // Success is reported before the background refresh, so the caller does not wait on
            // the network; refreshed values only matter on later calls.
            statusCallback.onLoginResult(true, 1);
            //开启后台线程更新 Account
            syncAccountInBackground();
        } else {
            if (NetworkUtils.isNetworkAvailable(context)) {
                UserLoaderImpl userLoader = new UserLoaderImpl();
                userLoader.loadUser(context, new UserLoaderImpl.UserCallback() {
                    @Override
                    public void onSuccess(String uid, String account, int status, boolean guide) {
                        // Storing these values lets the next login take the stored path, as long
                        // as status is nonzero and guide is false.
                        SpUtils.putString(context, "giftbox_account", account);
                        SpUtils.putString(context, "giftbox_uid", uid);
                        Logger.debug("devA", "testStatus = " + status);
                        SpUtils.putInt(context, "giftbox_ab_test", status);
                        GuideHelper.setGuide(context, guide);
                        Analytics.logEvent("User_Register", "aid", ActivityHelper.getAid(context), "seriesNo", ActivityHelper.getSeriesNo(context));
                        statusCallback.onLoginResult(true, 1);
                    }

                    @Override
                    public void onFailure(int code) {
                        statusCallback.onLoginResult(false, code);
                    }
                });
            } else {
                statusCallback.onLoginResult(false, -2);
            }
        }
    }

    private void syncAccountInBackground() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            UserLoaderImpl userLoader = new UserLoaderImpl();
            userLoader.loadUser(context, new UserLoaderImpl.UserCallback() {
                @Override
                public void onSuccess(final String uid, final String account, final int status, final boolean guide) {
                    // The stored values are rewritten on a ThreadUtils worker; failures are
                    // ignored, so the old values stay.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            SpUtils.putString(context, "giftbox_account", account);
                            SpUtils.putString(context, "giftbox_uid", uid);
                            SpUtils.putInt(context, "giftbox_ab_test", status);
                            GuideHelper.setGuide(context, guide);
                        }
                    });
                }

                @Override
                public void onFailure(int code) {
                }
            });
        }
    }

    public void loadRewards(final RewardLoadCallback callback) {
        // Any non-null stored string skips the network entirely; it goes through buildRewards, so
        // bad JSON yields an empty list, not null. Only when nothing is stored and a network is
        // available does RewardLoader run, and the callback gets null on a loader error or with no
        // network.
        String reward = SpUtils.getString(context, "reward_card_data");
        if (reward != null) {
            rewards = RewardBean.buildRewards(reward);
            if (callback != null)
                callback.onRewardsLoaded(rewards);
        } else if (NetworkUtils.isNetworkAvailable(context)) {
            RewardLoader rewardLoader = new RewardLoader();
            rewardLoader.loadRewards(context, new RewardLoader.RewardDataListener() {
                @Override
                public void onRewardsLoaded(List<RewardBean> r) {
                    // The callback runs before the cards are written back as JSON, which the next
                    // call then reads instead of the network.
                    rewards = r;
                    if (callback != null) {
                        callback.onRewardsLoaded(rewards);
                    }
                    SpUtils.putString(context, "reward_card_data", JsonUtils.toJson(rewards).toString());
                    String productsJson = JsonUtils.toJson(products).toString();
                    SpUtils.putString(context, "reward_product_data", productsJson);
                }

                @Override
                public void onError(String error) {
                    if (callback != null) {
                        callback.onRewardsLoaded(null);
                    }
                }
            });
        } else if (callback != null) {
            callback.onRewardsLoaded(null);
        }
    }

    /**
     * Only a successful load sets initialized and the three balance fields and stores the balance
     * as the last coin count; failure or no network still calls onComplete and leaves the fields
     * as they were.
     */
    public void loadRewardState(final DoneCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            RewardLoader rewardLoader = new RewardLoader();
            rewardLoader.loadBalance(context, new RewardLoader.BalanceListener() {
                @Override
                public void onBalanceLoaded(int balance, int limit, int extra) {
                    initialized = true;
                    rewardPoints = balance;
                    rewardLimit = limit;
                    rewardExtra = extra;
                    SpUtils.setLastCoins(context, rewardPoints);
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onBalanceFailed() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * The listener gets onCoinsUpdated on success, and onFinished only on failure or with no
     * network.
     */
    public void loadRewardCoins(final CoinStateListener listener) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            RewardLoader rewardLoader = new RewardLoader();
            rewardLoader.loadBalance(context, new RewardLoader.BalanceListener() {
                @Override
                public void onBalanceLoaded(int balance, int limit, int extra) {
                    if (listener != null) {
                        // computeCoinDelta also stores this balance, so a second call with the
                        // same balance gives a delta of 0.
                        listener.onCoinsUpdated(balance, limit, extra, computeCoinDelta(balance));
                    }
                }

                @Override
                public void onBalanceFailed() {
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            });
        } else if (listener != null) {
            listener.onFinished();
        }
    }

    //计算相对上次保存的coin的增量, 并保存当前coin
    private int computeCoinDelta(int balance) {
        // When SpUtils reports -1 as the last count the delta is 0 whatever the balance; otherwise
        // it is balance minus the stored count, clamped at 0, and the balance is stored either
        // way. For example stored 40 and balance 55 give 15, while balance 30 gives 0.
        int coinDelta;
        if (balance <= 0 && SpUtils.getLastCoins(context) == -1) {
            coinDelta = 0;
        } else if (balance > 0 && SpUtils.getLastCoins(context) == -1) {
            coinDelta = 0;
        } else {
            coinDelta = balance - SpUtils.getLastCoins(context);
        }
        coinDelta = coinDelta <= 0 ? 0 : coinDelta;
        SpUtils.setLastCoins(context, balance);
        return coinDelta;
    }

    /**
     * data is expected to be stored card JSON in the array form buildRewards reads. Fresh cards
     * are compared with it on a ThreadUtils worker and the result is posted to the UI thread; an
     * error or no network gives (false, null).
     */
    public void checkForUpdates(final String data, final UpdateCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            RewardLoader rewardloader = new RewardLoader();
            rewardloader.loadRewards(context, new RewardLoader.RewardDataListener() {

                @Override
                public void onRewardsLoaded(final List<RewardBean> reward) {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            List<RewardBean> mRewards = RewardBean.buildRewards(data);
                            final boolean isNeedUpdate = isRewardListDifferent(mRewards, reward);
                            Logger.debug("devB", "isNeedUpdate = " + isNeedUpdate);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onRewardsUpdated(isNeedUpdate, reward);
                                    }
                                }
                            });
                            // The stored card JSON is replaced only when the lists differ, and
                            // this write runs on the worker, possibly after the callback is
                            // posted.
                            if (isNeedUpdate) {
                                SpUtils.putString(context, "reward_card_data", JsonUtils.toJson(reward).toString());
                            }
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    if (callback != null) {
                        callback.onRewardsUpdated(false, null);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onRewardsUpdated(false, null);
            }
        }
    }

    /**
     * The lists count as different when only the old one is null, when their sizes differ, or when
     * the new one is null; otherwise cards are compared pairwise by index, so the same cards in
     * another order count as changed.
     */
    private boolean isRewardListDifferent(List<RewardBean> mRewards, List<RewardBean> newRewards) {
        if (mRewards == null && newRewards != null || (newRewards != null && (mRewards.size() != newRewards.size()))) {
            return true;
        } else if (newRewards == null) {
            return true;
        }
        for (int i = 0; i < mRewards.size(); i++) {
            RewardBean mInfo = mRewards.get(i);
            RewardBean newInfo = newRewards.get(i);
            if (!isSameReward(mInfo, newInfo)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSameReward(RewardBean mInfo, RewardBean newInfo) {
        // Needs equal toString text, then equal coin, description, price, title, banner, card id,
        // tag and type, then equal color_img and detail_desc. date is in none of these checks, so
        // two cards that differ only in date count as the same.
        if (mInfo.toString().equals(newInfo.toString())) {
            if (!(mInfo.getCoin() != newInfo.getCoin() ||
                    !mInfo.getDescription().equals(newInfo.getDescription()) ||
                    !mInfo.getPrice().equals(newInfo.getPrice()) ||
                    !mInfo.getTitle().equals(newInfo.getTitle()) ||
                    !mInfo.getBanner().equals(newInfo.getBanner()) ||
                    mInfo.getCardId() != newInfo.getCardId() ||
                    mInfo.getTag() != newInfo.getTag() ||
                    mInfo.getType() != newInfo.getType()
            )) {
                // color_img and detail_desc must both be equal; two nulls count as equal.
                if (!(TextUtils.equals(mInfo.getColor_img(), newInfo.getColor_img()) &&
                        TextUtils.equals(mInfo.getDetail_desc(), newInfo.getDetail_desc()))) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(int points) {
        rewardPoints = points;
    }

    public int getRewardLimit() {
        return rewardLimit;
    }

    public List<RewardBean> getRewards() {
        return rewards;
    }

    /**
     * Empties the same list objects in place, so a list returned earlier by getRewards becomes
     * empty too; rewardPoints is reset only when initialized, and the limit and extra values are
     * kept.
     */
    public void clear() {
        if (rewards != null) {
            rewards.clear();
        }
        if (products != null) {
            products.clear();
        }
        if (initialized) {
            rewardPoints = 0;
            initialized = false;
        }
    }
}

/*
 * Each time attach runs, it first asks the view to check its guide and then starts three
 * independent loads. These are the coin balance through RewardManager, the attendance
 * notifications when AttendanceManager says they are due, and the Christmas data. Each answer goes
 * straight to the view, the answers may arrive in any order, and only the balance load drives the
 * loading indicator.
 */
package com.elvaro.giftbox.main.presenter;

import android.content.Context;

import com.elvaro.giftbox.attendance.notification.AttendanceNotificationLoader;
import com.elvaro.giftbox.attendance.util.AttendanceManager;
import com.elvaro.giftbox.bean.ChristmasBean;
import com.elvaro.giftbox.bean.NotificationInformationsBean;
import com.elvaro.giftbox.christmas.model.ChristmasDataLoader;
import com.elvaro.giftbox.main.view.MainView;
import com.elvaro.giftbox.reward.manager.RewardManager;
import com.elvaro.giftbox.utils.SpUtils;

/**
 * Balance from RewardManager, the user's notifications when due and the Christmas state, each
 * handed to the main view.
 */
public class MainPresenterImpl implements MainPresenter {
    private MainView view;

    public MainPresenterImpl(MainView view) {
        this.view = view;
    }

    @Override
    public void attach(Context context) {
        view.checkGuide();
        // The indicator covers only the balance load, and both of its callbacks hide it.
        view.showLoading();
        RewardManager.getInstance(context).loadRewardCoins(new RewardManager.CoinStateListener() {
            @Override
            public void onCoinsUpdated(int coins, int limit, int extra, int delta) {
                view.hideLoading();
                // The indicator is hidden before the new values are handed on. coins, limit, extra
                // and delta are passed through unchanged.
                view.onBalanceChanged(coins, limit, extra, delta);
            }

            @Override
            public void onFinished() {
                // onFinished hides the indicator as well, so hideLoading may run twice for one
                // load.
                view.hideLoading();
            }
        });
        // Notifications are loaded only when due, as at start (AttendanceManager).
        if (AttendanceManager.isDue(context)) {
            // The user id stored in preferences selects whose notifications are fetched.
            new AttendanceNotificationLoader().loadNotification(context, SpUtils.getString(context, "giftbox_uid"),
                    new AttendanceNotificationLoader.Callback() {
                        @Override
                        public void onSuccess(NotificationInformationsBean notifications) {
                            view.onNotificationsLoaded(notifications);
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            // A failure here only sets the status text. It does not touch the
                            // loading indicator.
                            view.onStatusText(errorMessage);
                        }
                    });
        }
        // Type 0 only reads the data: TaskType.CHRISTMAS_ACTIVE (28) would open the gift on the day.
        new ChristmasDataLoader().startLoading(context, 0, new ChristmasDataLoader.ChristmasDataCallback() {
            @Override
            public void onDataLoaded(ChristmasBean christmasBean) {
                view.onChristmasInfo(christmasBean);
            }

            @Override
            public void onLoadFailed(String noticeMsg) {
                // Christmas failures also go to the status text, the same way as notification
                // failures.
                view.onStatusText(noticeMsg);
            }
        });
    }
}

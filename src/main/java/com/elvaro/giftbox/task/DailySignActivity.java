/*
 * Shows the daily sign-in screen with the coin balance, a strip of sign-in days, a notification
 * toggle and ads. onCreate reads the detail id, shows the loading view and asks taskModel for the
 * sign data. The reply arrives in onDailyDetailLoaded, which fills the views, shows a reward
 * dialog on a successful status and stores the balance. A failure arrives in onDailyDetailFailed
 * instead, which shows a refresh layout whose tap repeats the request. A Facebook native ad and a
 * banner from AdFactory load independently into adLayout.
 */
package com.elvaro.giftbox.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.ad.FacebookAdLoader;
import com.elvaro.giftbox.ad.FacebookAdManager;
import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdFactory;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.ViewAd;
import com.elvaro.giftbox.analytics.Analytics;
import com.elvaro.giftbox.bean.DailyDetailBean;
import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.common.AppConstants;
import com.elvaro.giftbox.main.widget.SignRewardDialog;
import com.elvaro.giftbox.task.model.TaskModel;
import com.elvaro.giftbox.task.model.TaskModelImpl;
import com.elvaro.giftbox.task.widget.DailySignView;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.utils.BalanceStore;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.SpUtils;
import com.elvaro.giftbox.wall.widget.LoadingView;
import com.zz.push.notification.PushManager;

import java.util.List;

public class DailySignActivity extends BaseActivity implements View.OnClickListener,
        FacebookAdLoader.AdLoadedListener, AdEventListener, TaskModelImpl.DailyDetailListener {
    private static final String TAG = DailySignActivity.class.getSimpleName();

    private TaskModel taskModel;

    private LoadingView loadingView;
    private RelativeLayout contentLayout;
    private RelativeLayout refreshLayout;
    private ScrollView scrollView;

    private ImageView backButton;
    private TextView coinsText;
    private TextView signDescText;
    private ToggleButton notifyToggle;
    private LinearLayout signContainer;
    /**
     * Built in code rather than found in the layout, and showSignList places it in signContainer.
     */
    private DailySignView signView;
    private TextView signInfoText;
    private FrameLayout adLayout;

    // data
    private int signDetailId;
    /**
     * Banner placed in adLayout, whose ad events arrive in onAdEvent.
     */
    private ViewAd bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_sign_detail_main);

        // readIntent must run before requestSignData, which sends signDetailId. bindViews must run
        // before showLoading, which uses its fields.
        readIntent();
        taskModel = new TaskModelImpl();
        bindViews();
        // A loaded native ad arrives in onAdLoaded and is added to adLayout.
        FacebookAdLoader.getInstance(this).loadAdForLocker(this, "YOUR_DAILY_AD_PLACEMENT_ID", "daily_ad");
        showLoading();
        requestSignData();
        Analytics.logEvent("Offer_Daily_Offer");
        loadBannerAd();
    }

    private void loadBannerAd() {
        // Any previous banner gets destroy before being replaced. This method is private and called
        // only from onCreate.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Any failure while creating or loading the banner, including a factory result that is not
        // a ViewAd, is logged, and the screen carries on without a banner.
        try {
            AdType type = AdType.ADMOD_BANNER;
            bannerAd = (ViewAd) AdFactory.create(type.toString(), type, this);
            bannerAd.setContainer(adLayout);
            bannerAd.setListener(this);
            bannerAd.loadAd(this);
        } catch (Exception e) {
            Logger.info(TAG, "loadNativeAd() -> " + e.toString());
        }
    }

    /**
     * refreshLayout gets its click listener only in onDailyDetailFailed, so it reacts to taps only
     * after a load has failed.
     */
    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        backButton = (ImageView) findViewById(R.id.daily_detail_back);
        backButton.setOnClickListener(this);
        coinsText = (TextView) findViewById(R.id.daily_detail_total_coins);
        signDescText = (TextView) findViewById(R.id.daily_detail_sign_desc);
        notifyToggle = (ToggleButton) findViewById(R.id.daily_detail_notify_tip);
        notifyToggle.setOnClickListener(this);
        signContainer = (LinearLayout) findViewById(R.id.daily_detail_seven_sign);
        loadingView = (LoadingView) findViewById(R.id.daily_detail_loading);
        contentLayout = (RelativeLayout) findViewById(R.id.daily_detail_content);
        signView = new DailySignView(this);
        refreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
        signInfoText = (TextView) findViewById(R.id.sign_desc);
        adLayout = (FrameLayout) findViewById(R.id.ad_layout);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) return;

        // A missing extra gives 0.
        signDetailId = intent.getIntExtra("daily_detail", 0);
        if (signDetailId <= 0) {
        }
    }

    /**
     * Replies come back to this activity through onDailyDetailLoaded or onDailyDetailFailed.
     */
    private void requestSignData() {
        taskModel.dailyDetailSign(this, this, signDetailId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs before every request: it hides the content and refresh layouts and starts the loading
     * view.
     */
    public void showLoading() {
        if (contentLayout.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
        }
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        refreshLayout.setVisibility(View.GONE);
        loadingView.start();
    }

    public void hideLoading() {
        loadingView.stop();
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showSignList(DailyDetailBean bean) {
        // Returns early on a null bean or an empty sign list, leaving the views as they were.
        if (bean == null) return;

        List<Integer> signList = bean.getSignlist();
        if (signList == null || signList.size() == 0) return;

        // coins
        coinsText.setText("" + bean.getBalance());

        // current sign description
        String signDesc = getResources().getString(R.string.daily_detail_sign_day);
        // current_index is zero-based, so index 0 reads as 1 day and index 2 as 3 days. The suffix
        // is appended before String.format fills in the count.
        if (bean.getCurrent_index() + 1 > 1) {
            signDesc += " days";
        } else {
            signDesc += " day";
        }
        signDesc = String.format(signDesc, bean.getCurrent_index() + 1);
        signDescText.setText(signDesc);

        // days
        if (signContainer.getChildCount() > 0) {
            // signView is reused on every load, and a view can have only one parent, so it has to
            // be removed before it is added again.
            signContainer.removeAllViews();
        }

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        signContainer.addView(signView, params);
        signView.setDays(bean.getSignlist(), bean.getCurrent_index());

        syncNotifyToggle();
    }

    private void syncNotifyToggle() {
        // The notify tip counts as on when no choice has been saved.
        if (SpUtils.getBoolean(this, AppConstants.KEY_NOTIFY_TIP, true)) {
            notifyToggle.setChecked(true);
        } else {
            notifyToggle.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The ToggleButton has already flipped when onClick runs, so isChecked is the new state.
        // Off disables push, on subscribes, and the new state is then saved.
        if (v.equals(notifyToggle)) {// notification tips
            if (!notifyToggle.isChecked()) {
                PushManager.getInstance(this).disable();
            } else {
                PushManager.getInstance(this).subscribe("YOUR_PUSH_APP_KEY", "200");
            }
            SpUtils.putBoolean(this, AppConstants.KEY_NOTIFY_TIP, notifyToggle.isChecked());
        } else if (v.equals(backButton)) {
            finish();
        } else if (v.equals(refreshLayout)) {
            // A retry after a failure repeats the same loading sequence as onCreate.
            showLoading();
            requestSignData();
        }
    }

    @Override
    public void onDailyDetailLoaded(Context context, DailyDetailBean result) {
        // Fills the views first. On REQUEST_SUCCESS, a reward dialog shows the sign-list entry at
        // current_index, which must be a valid index.
        hideLoading();
        showSignList(result);
        if (result.getStatus() == JsonStatusType.REQUEST_SUCCESS) {
            SignRewardDialog dialog = new SignRewardDialog(this);
            dialog.show(result.getSignlist().get(result.getCurrent_index()), new SignRewardDialog.Callback() {
                @Override
                public void onClose() {

                }
            });
        }
        // showLoading hides contentLayout before each request, so after such a request this branch
        // runs and refreshes the sign info text.
        if (contentLayout.getVisibility() == View.GONE) {
            contentLayout.setVisibility(View.VISIBLE);
            signInfoText.setText(result.getSign_info());
        }
        refreshLayout.setVisibility(View.GONE);
        // Both balance updates run on every loaded result, whatever its status.
        BalanceStore.getInstance().updateBalance(this, 0);
        SpUtils.saveBalance(this, result.getBalance());
    }

    @Override
    public void onDailyDetailFailed(String reason) {
        // Besides showing the refresh layout, this makes it clickable, so a tap sends the request
        // again.
        hideLoading();
        //hide content layout and show refresh layout
        contentLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setOnClickListener(this);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A null ad is ignored. Otherwise the native ad view is built and added to adLayout.
        if (ad != null) {
            adLayout.addView(FacebookAdManager.getInstance(this).createAdView(this,
                    "YOUR_DAILY_AD_PLACEMENT_ID", "daily_ad",
                    (NativeAd) ad, 3));
        }
    }

    @Override
    public void onAdEvent(final int event, final AbstractAd ad, AdParams params) {
        // Events may arrive off the main thread, so handling is posted to the UI thread, and event
        // and ad are final for the Runnable. Only event code 1001 calls showAd, and every other
        // code is just logged.
        Logger.debug(TAG, "received ad event:" + event + ", params: "
                + (params == null ? "null" : params.toString()));
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case 1001:
                        ad.showAd(DailySignActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}

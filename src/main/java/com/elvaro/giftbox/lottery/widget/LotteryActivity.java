/*
 * Runs a prize wheel screen: it asks the presenter for the prize list, shows a loading panel until
 * it arrives, then shows the wheel, the balance, the free spins left and a countdown to the next
 * free spin. A pointer tap starts the plate spinning at once and asks the presenter for a result.
 * onLotteryResult turns the prize id into a slot target and saves the amounts to SpUtils. The
 * plate's rotation-finished callback reads those amounts back to show a reward overlay, play a
 * sound and open a congratulations screen. A 500 ms Timer task hides the overlay through the
 * Handler and then runs a reward callback on the UI thread. Back navigation is ignored while the
 * plate rotates.
 */
package com.elvaro.giftbox.lottery.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.ad.FacebookAdLoader;
import com.elvaro.giftbox.analytics.Analytics;
import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.bean.LotteryBean;
import com.elvaro.giftbox.bean.PrizeBean;
import com.elvaro.giftbox.bean.PrizeListBean;
import com.elvaro.giftbox.common.AppConstants;
import com.elvaro.giftbox.dialog.CongratulationsDialogActivity3;
import com.elvaro.giftbox.dialog.LotteryFailDialog;
import com.elvaro.giftbox.guide.rating.RatingDialogHelper;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.lottery.LotteryManager;
import com.elvaro.giftbox.lottery.presenter.LotteryPresenter;
import com.elvaro.giftbox.lottery.share.LotteryShareHandler;
import com.elvaro.giftbox.lottery.presenter.LotteryPresenterImpl;
import com.elvaro.giftbox.lottery.view.LotteryPlateView;
import com.elvaro.giftbox.lottery.view.LotteryView;
import com.elvaro.giftbox.main.task.GiftCallback;
import com.elvaro.giftbox.main.task.GuideHelper;
import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.main.widget.RiseNumberTextView;
import com.elvaro.giftbox.reward.monitor.NetStateListener;
import com.elvaro.giftbox.reward.monitor.NetStateObserver;
import com.elvaro.giftbox.reward.util.BalanceInsufficientDialog;
import com.elvaro.giftbox.reward.view.DotsTextView;
import com.elvaro.giftbox.task.widget.DailyView;
import com.elvaro.giftbox.utils.ToastUtils;
import com.elvaro.giftbox.utils.SpUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the LotteryView the presenter reports to, and also listens for ad loads,
 * balance-dialog buttons and network changes.
 */
public class LotteryActivity extends BaseActivity implements View.OnClickListener, FacebookAdLoader.AdLoadedListener, LotteryView, BalanceInsufficientDialog.BalanceInsufficientListener, NetStateListener {

    private TextView msgText;
    private TextView timerText;
    private TextView leftTimeText;
    private RelativeLayout refreshLayout;
    private Toolbar toolbar;
    private RelativeLayout toolbarLayout;
    private TextView toolbarTitle;
    private ImageView plateFrame;
    private ImageView pointerPlate;
    private LotteryPlateView plateView;
    private DotsTextView loadingText;
    private RelativeLayout lotteryCheckLayout;
    private RelativeLayout lotteryContainer;
    /**
     * Slot index of the last matched prize, written by onLotteryResult; onAdLoaded sends it to the
     * plate again as a negated target unless it is -1.
     */
    private int targetIndex;
    private AnimationDrawable frameAnimation;
    private RiseNumberTextView balanceText;
    private AudioManager audioManager;
    private SoundPool soundPool;
    private int soundId;
    private PrizeListBean prizeList;
    private LotteryPresenter presenter;
    private BalanceInsufficientDialog balanceDialog;
    private RelativeLayout rewardOverlay;
    private AnimationDrawable overlayAnimation;
    private ActivityHandler handler = new ActivityHandler(this);
    private boolean firstRun = true;
    /**
     * Grows by 500 on each RewardTimerTask tick and is set back to 0 only in hideRewardOverlay;
     * being static, it is shared by every instance of this activity.
     */
    private static long elapsedMillis = 0;
    private Timer timer;
    private RewardTimerTask rewardTask;
    private CountDownTimer countDownTimer;
    private DailyView dailyView;
    /**
     * Filled just before the win sound plays; volumeRatio is current over maximum music-stream
     * volume, so 6 of 15 plays at 0.4.
     */
    float volume;
    float maxVolume;
    float volumeRatio;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        // Paired with removeListener in onDestroy; onNetStateChanged reloads prizes when the
        // network returns.
        NetStateObserver.getInstance(this).addListener(this);
        SpUtils.put(this, "enter_lottery_face", true);

        // Holds up to 5 simultaneous streams on the music stream; soundId is played from the
        // rotation-finished callback when a spin wins.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(this, R.raw.crystalring, 0);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // initViews creates the presenter and starts the first prize load; initTimer then prepares
        // the Timer and task that startRewardTimer schedules.
        initViews();
        initTimer();

        initShare();

        Analytics.logEvent("Offer_Wheel", new String[0]);

    }

    private void initShare(){

        // onActivityResult forwards results to this manager, which is how the share dialog's
        // callback gets invoked.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
    }

    /**
     * Every share outcome is only logged under the "wss" tag; none of them changes the screen
     * state.
     */
    private FacebookCallback shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            onShareSuccess(result);
        }

        public void onShareSuccess(Sharer.Result result){

            Log.i("wss", "onLoadPrizesSuccess:" + result.getPostId());
        }

        @Override
        public void onCancel() {

            Log.i("wss", "onCancel");
        }

        @Override
        public void onError(FacebookException error) {

            Log.i("wss", "onError:" + error.getMessage());
        }
    };

    /**
     * Binds views, creates the presenter, shows the loading panel and requests prizes, then wires
     * the plate and pointer listeners. balanceDialog is built last, but the pointer listener only
     * uses it when clicked.
     */
    private void initViews() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) toolbarLayout.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbarLayout.findViewById(R.id.toolbar_title);
        //找出关联的actionbar
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null when no action bar is set; the title is drawn by
        // toolbarTitle, so the built-in one is hidden.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbarTitle.setText(getString(R.string.lottery));

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.toolbar_back));
        // Ignores the toolbar back arrow while the plate spins, so a spin in progress cannot be
        // left mid-result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the back button event
                if (!plateView.isRotating()) {
                    onBackPressed();
                }
            }
        });

        refreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);

        msgText = (TextView) findViewById(R.id.msg);
        timerText = (TextView) findViewById(R.id.timer);
        leftTimeText = (TextView) findViewById(R.id.left_time);

        dailyView = new DailyView(this, DailyView.Style.CIRCLE);

        loadingText = (DotsTextView) findViewById(R.id.loading);
        lotteryCheckLayout = (RelativeLayout) findViewById(R.id.lottery_check_layout);
        lotteryContainer = (RelativeLayout) findViewById(R.id.lottery_container);

        plateView = (LotteryPlateView) findViewById(R.id.plate);
        plateFrame = (ImageView) findViewById(R.id.plate_frame);
        pointerPlate = (ImageView) findViewById(R.id.pointer_plate);
        balanceText = (RiseNumberTextView) findViewById(R.id.balance);
        rewardOverlay = (RelativeLayout) findViewById(R.id.reward_overlay);
        overlayAnimation = (AnimationDrawable) rewardOverlay.getBackground();

        // Must exist before loadPrizes below and before any pointer tap, since both go through it.
        presenter = new LotteryPresenterImpl(this);

        showLoading();

        presenter.loadPrizes(this);

        // Runs when the plate stops; the pointer is re-enabled on every stop, even when finished
        // is false.
        plateView.setOnRotatingListener(new LotteryPlateView.OnRotatingListener() {
            @Override
            public void onRotatingFinished(boolean finished) {

                pointerPlate.setEnabled(true);

                // The reward path runs only when the spin finished and a balance has been shown,
                // meaning a prize list was loaded at least once.
                if(finished && !"".equals(balanceText.getText().toString())) {

                    // lottery_balance and current_lottery_coin are written by onLotteryResult from
                    // the server's balance and prize amount; lottery_amount is only read here.
                    int originCoin = SpUtils.getInt(LotteryActivity.this, "lottery_balance");
                    int currentCoin = SpUtils.getInt(LotteryActivity.this, "current_lottery_coin");
                    int amount = SpUtils.getInt(LotteryActivity.this, "lottery_amount");

                    // Net win, for example a prize of 50 with lottery_amount 0 gives 50; zero or a
                    // negative value takes the no-reward branch.
                    final int reward = currentCoin - amount;

                    if(reward > 0) {

                        // About 2500 ms after the overlay appears, the callback shows the guide on
                        // its first run and clears the guide flag; after that it opens the share
                        // flow for the reward.
                        showRewardOverlay(reward, new RewardCallback() {
                            @Override
                            public void onReward() {

                                if (GuideHelper.isGuide(LotteryActivity.this)) {
                                    GuideHelper.showGuide(LotteryActivity.this, new GiftCallback() {
                                    });
                                    GuideHelper.setGuide(LotteryActivity.this, false);
                                } else {
                                    new LotteryShareHandler(LotteryActivity.this).share(reward, shareDialog);
                                }
                            }
                        });

                        // The displayed balance changes only once the wheel has stopped, not when
                        // the result arrives.
                        balanceText.setText(originCoin + "");
                        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        volumeRatio = volume / maxVolume;
                        soundPool.play(soundId, volumeRatio, volumeRatio, 1, 0, 1.0f);

                        // The congratulations screen receives the net win as "earn"; the rating
                        // helper counts the win and schedules its dialog with the new balance.
                        Intent intent = new Intent(LotteryActivity.this, CongratulationsDialogActivity3.class);
                        intent.putExtra("earn", reward);
                        startActivity(intent);
                        RatingDialogHelper.incrementWinCount(LotteryActivity.this);
                        new RatingDialogHelper(LotteryActivity.this).scheduleCongratsDialog(originCoin);

                    } else{
                        // With no win, the frame lights restart, the guide flag is cleared and the
                        // new balance is shown.
                        startFrameAnimation();
                        GuideHelper.setGuide(LotteryActivity.this, false);
                        balanceText.setText(originCoin + "");
                    }
                }

                // A countdown that hit zero during a spin skips its reload in onFinish, so the
                // reload happens here once the wheel stops.
                if(timerText.getText().toString().equals("00:00:00")) {
                    presenter.loadPrizes(LotteryActivity.this);
                }
            }
        });

        // A spin needs a loaded list with free_status 1; otherwise it shows a toast and the
        // balance dialog. With no list at all it shows the no-network toast.
        pointerPlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prizeList != null) {
                    if (prizeList.getFree_status() == 1) {
                        // Disabled until the rotation-finished callback re-enables it, which
                        // blocks a second tap. The plate starts rotating before the request so it
                        // spins while the result is awaited.
                        pointerPlate.setEnabled(false);
                        stopFrameAnimation();
                        startSpin();
                        presenter.spin(LotteryActivity.this);
                    } else {
                        ToastUtils.show(LotteryActivity.this, getString(R.string.no_left_time));
                        balanceDialog.show();
                    }
                } else {
                    ToastUtils.show(LotteryActivity.this, JsonStatusType.NO_NETWORK);
                }
            }
        });

        initPlateFrame();
        startFrameAnimation();

        balanceDialog = new BalanceInsufficientDialog(this, this);
    }

    private void initTimer() {
        // Built here and again by startRewardTimer after each cancel, because cancelRewardTimer
        // sets both fields to null.
        timer = new Timer();
        rewardTask = new RewardTimerTask();
    }

    /**
     * Spins on its own only while the guide flag is set; it is called after every prize load, so a
     * failed load with no earlier list shows the no-network toast.
     */
    private void spinIfReady() {
        if(GuideHelper.isGuide(this)) {
            if (prizeList != null && pointerPlate != null) {
                pointerPlate.setEnabled(false);
                stopFrameAnimation();
                startSpin();
                presenter.spin(LotteryActivity.this);
            } else {
                ToastUtils.show(this, JsonStatusType.NO_NETWORK);
            }
        }
    }

    /**
     * The slot count comes from SpUtils, where onPrizeListLoaded stores the list size; the plate
     * uses it with an acceleration of 0.0004.
     */
    public void startSpin() {
        if (plateView != null) {
            int itemCount = SpUtils.getInt(this, "lottery_item_count");

            plateView.setItemCount(itemCount);
            plateView.setAcceleration(0.0004);
            plateView.startRotation();
        }
    }

    /**
     * The frame background is an animation-list drawable, and its AnimationDrawable is kept so the
     * lights can be started and stopped.
     */
    public void initPlateFrame() {
        plateFrame.setBackgroundResource(R.drawable.lottery_plate_frame);
        frameAnimation = (AnimationDrawable) plateFrame.getBackground();
    }

    public void startFrameAnimation() {
        // The running checks make repeated start or stop calls harmless.
        if (frameAnimation != null && !frameAnimation.isRunning()) {
            frameAnimation.start();
        }
    }

    public void stopFrameAnimation() {
        if (frameAnimation != null && frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
    }

    /**
     * Shows the spinner and hides the wheel and refresh panel; it does nothing once any of the
     * three checked views is null.
     */
    public void showLoading() {
        if (lotteryCheckLayout != null && loadingText != null && lotteryContainer != null) {
            if (lotteryCheckLayout.getVisibility() == View.GONE) {
                lotteryCheckLayout.setVisibility(View.VISIBLE);
                loadingText.start();
            }
            if (lotteryContainer.getVisibility() == View.VISIBLE) {
                lotteryContainer.setVisibility(View.GONE);
            }
            if (refreshLayout.getVisibility() == View.VISIBLE) {
                refreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPrizeListLoaded(PrizeListBean prizeList) {

        // The loading panel is hidden on any response, even an empty one.
        if (lotteryCheckLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
        }

        if (prizeList != null && prizeList.getPrizes() != null) {
            // The stored count is read back by startSpin and findPrizeIndex.
            SpUtils.put(this, "lottery_item_count", prizeList.getPrizes().size());
            plateView.setPrizes(prizeList.getPrizes());

            if (balanceText != null) {
                balanceText.setText(prizeList.getBalance() + "");
            }

            leftTimeText.setText(getString(R.string.left_time, prizeList.getFree_count()));
            msgText.setText(prizeList.getLucky_desc());

            // Replaced only by a valid list; after a failed reload the previous list stays in use.
            this.prizeList = prizeList;

            // With no free spins left, the countdown runs to next_free_time, given in
            // milliseconds; otherwise the timer text is hidden.
            if (prizeList.getFree_count() == 0) {
                startCountdown(prizeList.getNext_free_time());
            } else {
                timerText.setVisibility(View.GONE);
            }

            Log.i("fb_ad", "fb_time = " + this.prizeList.getFb_ad_count());

            if (lotteryContainer != null && lotteryContainer.getVisibility() == View.GONE) {
                lotteryContainer.setVisibility(View.VISIBLE);
            }

            refreshLayout.setVisibility(View.GONE);
        } else {
            // A null list or null prizes shows the refresh panel in place of the wheel.
            refreshLayout.setVisibility(View.VISIBLE);
            lotteryContainer.setVisibility(View.GONE);
        }

        spinIfReady();
    }

    /**
     * Takes the remaining milliseconds, makes the timer text visible and ticks every second.
     */
    private void startCountdown(long millis) {

        timerText.setVisibility(View.VISIBLE);

        // Ticks once per second with the remaining time; a countdown already running is replaced.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText(formatDuration(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // Shows 00:00:00 and reloads only if the plate is idle; otherwise the
                // rotation-finished callback sees that text and reloads.
                timerText.setText(formatDuration(0));
                if(!plateView.isRotating()) {
                    presenter.loadPrizes(LotteryActivity.this);
                }
            }
        };

        countDownTimer.start();
    }

    /**
     * Splits the milliseconds into hours, minutes and seconds padded to two digits, so 3725000
     * gives 1, 2 and 5 and returns "01:02:05". Hours are not wrapped at 24, so 90000000 gives
     * "25:00:00", and partial seconds are dropped, so 999 gives "00:00:00".
     */
    public static String formatDuration(long millisUntilFinished) {
        String hh, mm, ss;
        long hours = millisUntilFinished / 1000 / 60 / 60;
        long minutes = (millisUntilFinished / 1000 / 60) % 60;
        long seconds = (millisUntilFinished / 1000) % 60;

        if (hours < 10) {
            hh = "0" + hours;
        } else {
            hh = "" + hours;
        }

        if (minutes < 10) {
            mm = "0" + minutes;
        } else {
            mm = "" + minutes;
        }

        if (seconds < 10) {
            ss = "0" + seconds;
        } else {
            ss = "" + seconds;
        }

        return hh + ":" + mm + ":" + ss;
    }

    @Override
    public void onLotteryResult(LotteryBean lotteryBean) {
        // The prize id maps to its position in the loaded list, and the plate receives that
        // position negated as its target. A -1 means no prize or an id not in the list: the wheel
        // stops and a toast is shown instead.
        int index = lotteryBean != null && lotteryBean.getPrize() != null ? findPrizeIndex(lotteryBean.getPrize().getId()) : -1;

        if (index != -1) {
            if (lotteryBean != null && lotteryBean.getPrize() != null) {
                plateView.setTarget(-index);
                plateView.setRequestSuccess(true);

                // Kept so onAdLoaded can send the same target to the plate again.
                targetIndex = index;
                // Read back by the rotation-finished callback to work out the win once the plate
                // stops.
                SpUtils.put(this, "current_lottery_coin", lotteryBean.getPrize().getAmount());
                SpUtils.put(this, "lottery_balance", lotteryBean.getBalance());

                leftTimeText.setText(getString(R.string.left_time, lotteryBean.getFree_count()));
                // Updates the loaded list so the next pointer tap checks the new free status.
                prizeList.setFree_status(lotteryBean.getFree_status());

                // When this spin used the last free spin, the countdown starts right away from the
                // result's next_free_time.
                if (lotteryBean.getFree_count() == 0) {
                    startCountdown(lotteryBean.getNext_free_time());
                }

                // An ad is requested only for winning spins; its load comes back through
                // onAdLoaded.
                if(lotteryBean.getPrize().getAmount() > 0) {
                    loadLotteryAd();
                }

                // Tells any receiver for "update_prizes_history" that a new prize was recorded.
                sendBroadcast(new Intent("update_prizes_history"));
            } else {
                targetIndex = -1;
            }
        } else {
            plateView.stopRotation();
            ToastUtils.show(this, getString(R.string.lottery_error));
        }
    }

    /**
     * Stops the dots animation before hiding the panel; nothing happens when the panel is already
     * hidden.
     */
    public void hideLoading() {
        if (lotteryCheckLayout != null && loadingText != null) {
            if (lotteryCheckLayout.getVisibility() == View.VISIBLE) {
                loadingText.stop();
                lotteryCheckLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadError(String error) {
        // Clearing the guide flag keeps spinIfReady from auto-spinning after a later reload. The
        // refresh panel's click listener is attached here, and onClick reloads from it.
        GuideHelper.setGuide(this, false);
        lotteryContainer.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        hideLoading();

        refreshLayout.setOnClickListener(this);
    }

    @Override
    public void onLotteryError(String error) {
        // The plate stops and a dialog that cannot be cancelled reports the failure; the guide
        // flag is cleared.
        plateView.stopRotation();
        LotteryFailDialog dialog = new LotteryFailDialog(this);
        dialog.setMessage(getString(R.string.get_information_from_prize_fail));
        dialog.setCancelable(false);
        dialog.show();
        GuideHelper.setGuide(this, false);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Sends the stored target again once the ad arrives, unless targetIndex is -1.
        if (targetIndex != -1) {
            plateView.setTarget(-targetIndex);
            plateView.setRequestSuccess(true);
        }

        // The ad is handed to LotteryManager as a NativeAd, and tag_ad_type 1 records the type;
        // onDestroy clears the manager.
        if (ad != null) {
            LotteryManager.getInstance().setAd((NativeAd) ad);
            SpUtils.put(this, "tag_ad_type", 1);
        }
    }

    /**
     * Invoked on the UI thread by RewardTimerTask once the overlay time has passed.
     */
    public interface RewardCallback {
        public void onReward();
    }

    /**
     * Runs on the looper of the thread that builds the activity and receives message 0 from
     * RewardTimerTask; the overlay is hidden only while the activity still exists and is not
     * finishing.
     */
    class ActivityHandler extends Handler {
        WeakReference<LotteryActivity> activityRef;
        private Object lock = new Object();

        public ActivityHandler(LotteryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LotteryActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (msg.what == 0) {
                    synchronized (lock) {
                        hideRewardOverlay();
                    }
                }
            }
        }
    }

    /**
     * Runs on the Timer thread every 500 ms, counting in the shared elapsedMillis.
     */
    class RewardTimerTask extends TimerTask {

        private RewardCallback callback;
        /**
         * Set when the task is scheduled and cleared on cancel; startRewardTimer returns early
         * while it is set.
         */
        private boolean triggered;

        public void setCallback(RewardCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // 累计滴答间隔（500ms）
            elapsedMillis += 500;

            // 定制时长大于阀值，触发事件
            if (elapsedMillis >= 3000) {
                if (handler != null) {
                    // 主线程中执行UI操作
                    handler.sendEmptyMessage(0);
                }

                // This runs on the Timer thread while the main thread may also cancel, so
                // cancelRewardTimer is synchronized.
                cancelRewardTimer();

                // The callback is this task's own field, so it still runs after cancelRewardTimer
                // has set rewardTask to null.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onReward();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onNetStateChanged(boolean on) {
        if (on) {
            if (!plateView.isRotating()) {
                if (presenter != null) {
                    showLoading();
                    presenter.loadPrizes(LotteryActivity.this);
                }
            }
        }
    }

    /**
     * Returns the first list position whose id matches, or -1 when the stored count is 0, the list
     * has no prizes or no id matches.
     */
    private int findPrizeIndex(int prizeId) {
        List<PrizeBean> prizes = null;
        int index = -1;
        int prizeCount = SpUtils.getInt(this, "lottery_item_count");
        if (prizeCount != 0) {
            prizes = prizeList.getPrizes();
            if (prizes != null) {
                int size = prizes.size();
                for (int i = 0; i < size; i++) {
                    if (prizes.get(i).getId() == prizeId) {
                        index = i;
                        break;
                    }
                }
            }
        }

        return index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if(!plateView.isRotating()) {
                    SpUtils.put(this, AppConstants.KEY_BALANCE, balanceText.getText().toString());
                    finish();
                }
                break;
            case R.id.refresh_layout:
                showLoading();
                presenter.loadPrizes(LotteryActivity.this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Facebook share dialog receive its result so shareCallback is invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if(!plateView.isRotating()) {
            SpUtils.put(this, AppConstants.KEY_BALANCE, balanceText.getText().toString());
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Views used by callbacks are set to null so showLoading and hideLoading skip their work
        // if called after destruction.
        stopFrameAnimation();
        frameAnimation = null;
        balanceText = null;
        loadingText = null;
        // Releases the sound pool, stops the countdown and the reward timer, unregisters the
        // network listener and clears the ad held by LotteryManager.
        soundPool.release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        cancelRewardTimer();

        NetStateObserver.getInstance(this).removeListener(this);

        LotteryManager.getInstance().clear();
    }

    /**
     * The balance dialog's cancel needs no action; confirm opens MainActivity with the "task"
     * extra set.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("task", true);
        startActivity(intent);
    }

    /**
     * Acts only when the overlay is hidden, so a second call while it shows does not restart the
     * timer.
     */
    private void showRewardOverlay(int reward, RewardCallback callback) {
        if (rewardOverlay != null) {
            if (rewardOverlay.getVisibility() == View.GONE) {
                rewardOverlay.setVisibility(View.VISIBLE);

                startRewardTimer(callback);

                if (overlayAnimation != null && !overlayAnimation.isRunning()) {
                    overlayAnimation.start();
                }

                ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.6f, 0, 1.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(900);
                scaleAnimation.setRepeatCount(0);
                scaleAnimation.setFillBefore(true);
                scaleAnimation.setStartOffset(200);
            }
        }
    }

    /**
     * Runs on the main thread from the Handler; it resets elapsedMillis so the next overlay counts
     * from zero, cancels the timer and restarts the frame lights.
     */
    private void hideRewardOverlay() {
        if (rewardOverlay != null) {
            if (rewardOverlay.getVisibility() == View.VISIBLE) {
                if (overlayAnimation != null && overlayAnimation.isRunning()) {
                    overlayAnimation.stop();
                    overlayAnimation = null;
                }
                rewardOverlay.setVisibility(View.GONE);
                elapsedMillis = 0;

                cancelRewardTimer();

                startFrameAnimation();
            }
        }
    }

    /**
     * Cancels first, then builds a new task and Timer when needed, since java.util.Timer rejects a
     * cancelled timer or a task already scheduled or cancelled.
     */
    private synchronized void startRewardTimer(RewardCallback callback) {
        cancelRewardTimer();

        if (rewardTask == null) {
            rewardTask = new RewardTimerTask();
        }

        rewardTask.setCallback(callback);

        if (timer == null) {
            timer = new Timer();
        }

        // Locking the task makes the triggered check and the scheduling one step, so one task is
        // never scheduled twice.
        if (timer != null && rewardTask != null) {
            synchronized (rewardTask) {
                // 定时器已触发
                if (rewardTask.triggered) return;

                rewardTask.triggered = true;
                // No initial delay and a 500 ms period, matching the step that run adds to
                // elapsedMillis.
                timer.schedule(rewardTask, 0, 500);
            }
        }
    }

    /**
     * Synchronized on the activity because it is called from the Timer thread in run and from the
     * main thread; setting both fields to null makes startRewardTimer build fresh ones.
     */
    private synchronized void cancelRewardTimer() {
        // 定时任务
        if (rewardTask != null) {
            synchronized (rewardTask) {
                rewardTask.cancel();
                rewardTask.triggered = false;
                rewardTask = null;
            }
        }

        // 定时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void loadLotteryAd() {
        // Passes this activity as the listener, so a loaded ad arrives in onAdLoaded.
        FacebookAdLoader.getInstance(this).loadAdForLocker(this, "YOUR_PLACEMENT_ID", "lottery_ad");
    }
}

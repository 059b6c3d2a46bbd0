/*
 * Shows the Christmas award screen: on creation it starts downloading the background music, binds
 * the views, asks the presenter to load the Christmas activity data, and sets up the toolbar and
 * the jumping gift. Results come back through onChristmasInfo, which restarts the countdown and
 * either opens the gift with a frame animation followed by a result dialog (status 1) or shows the
 * result dialog straight away, but only for loads started by a gift tap. The music player exists
 * only after the download completes; onPause pauses it, onResume resumes it and onDestroy releases
 * it. onDestroy also sets destroyed, so a download that ends later creates no player. Tapping the
 * gift reloads, or shows a network failure dialog when offline, and a retry from the opened-gift
 * dialog restarts the jump animation.
 */
package com.elvaro.giftbox.christmas;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.ChristmasBean;
import com.elvaro.giftbox.bean.TaskType;
import com.elvaro.giftbox.download.DownloadListener;
import com.elvaro.giftbox.download.Downloader;
import com.elvaro.giftbox.christmas.presenter.AwardPresenter;
import com.elvaro.giftbox.christmas.presenter.AwardRequester;
import com.elvaro.giftbox.christmas.view.AwardView;
import com.elvaro.giftbox.dialog.AwardFailDialog;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.reward.view.DotsTextView;
import com.elvaro.giftbox.utils.ImageLoader;
import com.elvaro.giftbox.utils.NetworkUtils;
import com.elvaro.giftbox.utils.TimeFormat;

import java.io.File;
import java.io.IOException;

public class AwardActivity extends BaseActivity implements View.OnClickListener, AwardView, AwardFailDialog.OnRetryListener {
    private Toolbar toolbar;
    private RelativeLayout titleLayout;//顶部
    private TextView titleText;
    private DotsTextView loadingView;//加载状态
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private ImageView giftView;//圣诞礼物
    /**
     * Set only in showGiftOpened, from the gift view's background after gift_open is applied.
     */
    private AnimationDrawable giftAnimation;//礼物打开后帧动画

    /**
     * Stays null until the music download completes, so the pause and resume paths check for null
     * first.
     */
    private MediaPlayer mediaPlayer;//音乐

    /**
     * Created in initPresenter; startLoading is called once on creation and again on each gift tap
     * while online.
     */
    private AwardRequester presenter;

    /**
     * Starts false, so the load made in onCreate shows no dialog for statuses other than 1;
     * onClick sets it, and nothing here clears it, so every later non-opened result also shows the
     * dialog.
     */
    private boolean giftClicked;//是否点击礼物触发的此次请求

    /**
     * Replaced on every onChristmasInfo and cancelled in onDestroy so it stops writing to the time
     * fields.
     */
    private CountDownTimer countDownTimer;//倒计时器

    private boolean destroyed;//onDestroy has run: a download that ends later makes no player

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);
        downloadAndPlayMusic();//下载并播放音乐
        // The views must be bound before the presenter starts, because showLoading, hideLoading
        // and onChristmasInfo write to them.
        bindViews();
        initPresenter();
        setupToolbar();
    }

    private void initPresenter() {
        presenter = new AwardPresenter(this);
        // This first load has giftClicked false, so it opens the gift for status 1 and otherwise
        // shows no dialog.
        presenter.startLoading(this, TaskType.CHRISTMAS_ACTIVE);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowTitleEnabled(false);
        }
        titleText.setText(getString(R.string.award));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.toolbar_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The gift is the only view this activity registers itself on, which matches the single
        // case in onClick.
        giftView.setOnClickListener(this);

        startGiftAnimation();
    }

    private void startGiftAnimation() {
        // Resets the background to the closed gift, replacing the frame animation that
        // showGiftOpened sets, so a retry shows the unopened gift again.
        giftView.setBackgroundResource(R.drawable.award_christmas_gift);
        Animation jump = AnimationUtils.loadAnimation(this, R.anim.gift_jump);
        giftView.startAnimation(jump);
    }

    private void bindViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) titleLayout.findViewById(R.id.toolbar);
        titleText = (TextView) titleLayout.findViewById(R.id.toolbar_title);
        loadingView = (DotsTextView) findViewById(R.id.loading);
        hourText = (TextView) findViewById(R.id.hour);
        minuteText = (TextView) findViewById(R.id.minute);
        secondText = (TextView) findViewById(R.id.second);
        giftView = (ImageView) findViewById(R.id.christmas_gift);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the player is released, so a download that completes afterwards skips
        // creating a new player in onComplete.
        destroyed = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        // Stops the jump animation that startGiftAnimation started.
        giftView.clearAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //播放音乐
        File file = new File(ImageLoader.cacheDir, "christmas1.mp3");
        // Until the download has completed, mediaPlayer is still null and this resume does
        // nothing; onComplete starts playback itself in that case.
        if (file.exists()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null && !mediaPlayer.isPlaying())
                        mediaPlayer.start();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused rather than released, so onResume can continue the same player from where it
        // stopped.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    /**
     * 下载并播放音乐
     */
    private void downloadAndPlayMusic() {
        // An existing file skips the request but still reaches onComplete, so playback starts on
        // every launch. The address is the setting giftbox.christmas.music.
        Downloader.download(System.getProperty("giftbox.christmas.music", "http://downloads.example/explain/Christmas2.mp3"), new File(ImageLoader.cacheDir, "christmas1.mp3"), new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, long speed) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onComplete() {
                // The file is checked again because the listener is also told of completion when
                // the file already existed.
                final File file = new File(ImageLoader.cacheDir, "christmas1.mp3");
                if (file.exists() && !destroyed) {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A new player is built, prepared synchronously and started on the
                                // worker thread on each completion callback that passes the check
                                // above.
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(file.getAbsolutePath());
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                // When the first play ends, this restarts the track and turns on
                                // looping, so later plays repeat without calling this listener
                                // again.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mediaPlayer.start();
                                        mediaPlayer.setLooping(true);
                                    }
                                });

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onChristmasInfo(final ChristmasBean bean) {
        // Each gift tap brings a new result, so the previous timer is cancelled to keep two timers
        // from writing the same fields.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down from the absolute remaining time, ticking every 1000 ms, and each tick
        // splits the remaining milliseconds into the hour, minute and second fields.
        countDownTimer = new CountDownTimer(Math.abs(bean.getChristmas_remain_time()), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                hourText.setText(TimeFormat.hours(millisUntilFinished));
                minuteText.setText(TimeFormat.minutes(millisUntilFinished));
                secondText.setText(TimeFormat.seconds(millisUntilFinished));
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
        int status = bean.getStatus();
        if (status == 1) {//status=1：打开礼物，随后弹出对话框提示领取的结果
            giftView.clearAnimation();//停止礼物动画
            //打开礼物动画
            showGiftOpened(bean);
        } else {//其他状态：仅在点击礼物触发的请求时弹出对话框
            // Loads that come from the screen opening stay silent; only a load the user started by
            // tapping reports its status.
            if (giftClicked)
                new AwardFailDialog(this).showAwardFail(bean.getStatus(), bean.getPrompt_msg());
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    @Override
    public void hideLoading() {
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.christmas_gift:
                giftClicked = true;
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    // Offline taps show the dialog with status 0 and the network error text, and
                    // make no request.
                    new AwardFailDialog(this).showAwardFail(0, getString(R.string.award_fail_network_error));
                } else {
                    presenter.startLoading(this, TaskType.CHRISTMAS_ACTIVE);
                }
                break;
        }
    }

    private void showGiftOpened(final ChristmasBean bean) {
        giftView.setBackgroundResource(R.drawable.gift_open);
        // The cast requires the gift_open resource to be a frame animation; any other drawable
        // type throws ClassCastException here.
        giftAnimation = (AnimationDrawable) giftView.getBackground();
        giftAnimation.start();
        // The delay is the total frame time plus 500 ms per frame, so the dialog appears after the
        // animation has finished. For example, 3 frames of 100 ms each give 3 × (100 + 500) = 1800
        // ms.
        int sum = 0;
        int frames = giftAnimation.getNumberOfFrames();
        for (int i = 0; i < frames; i++) {
            sum += (giftAnimation.getDuration(i) + 500);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AwardFailDialog myDialog = new AwardFailDialog(AwardActivity.this);
                // Only this dialog gets the retry listener; the dialogs shown from onChristmasInfo
                // and onClick have none, so onRetry follows only an opened gift.
                myDialog.setListener(AwardActivity.this);
                myDialog.showAwardFail(bean.getStatus(), bean.getPrompt_msg());
            }
        }, sum);

    }

    @Override
    public void onRetry() {
        // Brings back the closed gift and its jump animation after the open frame animation.
        startGiftAnimation();
    }
}

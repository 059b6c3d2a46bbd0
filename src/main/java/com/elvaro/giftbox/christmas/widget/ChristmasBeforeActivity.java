/*
 * Shows the time left before the Christmas gift opens. onCreate asks the presenter for the
 * activity data without opening the gift, and the presenter reports back through the AwardView
 * methods of this activity: showLoading and hideLoading drive the loading dots, and
 * onChristmasInfo starts a one-second countdown over the remaining time that ends on the arrival
 * text. The timer is kept in a field so onDestroy can cancel it.
 */
package com.elvaro.giftbox.christmas.widget;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.ChristmasBean;
import com.elvaro.giftbox.christmas.presenter.AwardPresenter;
import com.elvaro.giftbox.christmas.view.AwardView;
import com.elvaro.giftbox.reward.view.DotsTextView;
import com.elvaro.giftbox.utils.TimeFormat;

/**
 * Before Christmas: the time left until the gift can be opened, counting down.
 */
public class ChristmasBeforeActivity extends BaseActivity implements AwardView {
    /** Asks for the data only: type 28 (TaskType.CHRISTMAS_ACTIVE) would open the gift. */
    private static final int DATA_ONLY = 0;
    /**
     * One day is 86,400,000 ms. The L suffix makes the final multiplication long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private DotsTextView loadingView;
    private TextView timeLeftText;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_christmas_before);
        loadingView = (DotsTextView) findViewById(R.id.loading);
        timeLeftText = (TextView) findViewById(R.id.christmas_time_left);
        findViewById(R.id.christmas_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter answers through onChristmasInfo and the two loading methods of this
        // activity.
        new AwardPresenter(this).startLoading(this, DATA_ONLY);
    }

    @Override
    public void onChristmasInfo(ChristmasBean bean) {
        // The remaining time is counted by its absolute value in milliseconds, with one tick per
        // second.
        countDownTimer = new CountDownTimer(Math.abs(bean.getChristmas_remain_time()), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole days come from integer division. For example, 90,061,000 ms left gives 1
                // day, and the remainder of 3,661,000 ms is passed on for the hours.
                timeLeftText.setText(getString(R.string.christmas_time_left, millisUntilFinished / DAY,
                        TimeFormat.hours(millisUntilFinished % DAY), TimeFormat.minutes(millisUntilFinished),
                        TimeFormat.seconds(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                timeLeftText.setText(R.string.christmas_arrived);
            }
        };
        countDownTimer.start();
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
    protected void onDestroy() {
        super.onDestroy();
        // This is still null if no data ever arrived. Cancelling stops ticks that would otherwise
        // keep writing to the text of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

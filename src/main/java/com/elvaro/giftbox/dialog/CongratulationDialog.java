/*
 * Shows a top-aligned congratulation dialog whose five digit views count up to the user's balance,
 * with a native ad loaded into a container inside it. build inflates the layout, finds the views,
 * configures the window and starts the digit animations. show then loads a fresh ad and displays
 * the dialog, so build must be called first. Ad events come back through onAdEvent, which shows
 * the ad on the UI thread.
 */
package com.elvaro.giftbox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdFactory;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.ViewAd;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.main.widget.RiseNumberTextView;
import com.elvaro.giftbox.reward.manager.RewardManager;
import com.elvaro.giftbox.utils.DensityUtils;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.SpUtils;

/**
 * 以动态数字显示余额的恭喜Dialog
 */

public class CongratulationDialog implements AdEventListener {

    private Activity activity;

    private int balance;
    private Dialog dialog;
    private FrameLayout adContainer;

    private RiseNumberTextView thousandsView;
    private RiseNumberTextView onesView;
    private RiseNumberTextView tensView;
    private RiseNumberTextView hundredsView;
    private RiseNumberTextView tenThousandsView;

    public CongratulationDialog(Activity activity) {
        this.activity = activity;
    }

    public CongratulationDialog build() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogLayoutView = inflater.inflate(
                R.layout.dialog_congratulations1, null, false);

        // Setting the minimum width to the screen width makes the dialog content span the whole
        // screen width.
        dialogLayoutView.setMinimumWidth(DensityUtils.getScreenWidth(activity));

        // 金钱数额
        onesView = (RiseNumberTextView) dialogLayoutView
                .findViewById(R.id.secret);
        tensView = (RiseNumberTextView) dialogLayoutView
                .findViewById(R.id.ten);
        hundredsView = (RiseNumberTextView) dialogLayoutView
                .findViewById(R.id.hundred);
        thousandsView = (RiseNumberTextView) dialogLayoutView
                .findViewById(R.id.thousand);
        tenThousandsView = (RiseNumberTextView) dialogLayoutView
                .findViewById(R.id.ten_thousand);

        adContainer = (FrameLayout) dialogLayoutView
                .findViewById(R.id.ad_layout);

        dialog = new Dialog(activity, R.style.CongratulationDialogStyle);
        dialog.setContentView(dialogLayoutView);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        // With gravity at top and x and y set to 0, the window sits flush against the top edge,
        // centered horizontally.
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.x = 0; // 新位置X坐标 ，仍然在中央
        lp.y = 0;

        dialogWindow.setAttributes(lp);
        
        // The animations start here, during build, rather than in show.
        animateDigits();
        
        return this;
    }
    
    /**
     * 金钱数额渐变效果
     * 相关View在布局文件中用RiseNumberTextView替换TextView标签
     */
    private void animateDigits() {
        // The balance comes from the reward manager's points when they are nonzero, otherwise from
        // the stored main_balance value; if both are 0 it keeps its current value, which is 0 on
        // the first build.
        if (RewardManager.getInstance(activity).getRewardPoints() != 0) {
            balance = RewardManager.getInstance(activity).getRewardPoints();
        } else if (SpUtils.getInt(activity,
                "main_balance") != 0) {

            balance = SpUtils.getInt(activity,
                    "main_balance");
        }

        // Each digit is split out by division and remainder, then animates from 0 to that digit
        // over digit × 100 duration units. For example, a balance of 2075 animates ones to 5
        // (500), tens to 7 (700), skips hundreds, animates thousands to 2 (200) and skips ten
        // thousands.
        int ones = balance % 10;
        // Zero digits are not animated, so those views keep whatever text the layout gives them.
        if (ones != 0) {
            onesView.withNumber(0, ones).setDuration(ones * 100).setDelay(500)
                    .start();
        }

        int ten = (balance / 10) % 10;
        if (ten != 0) {
            tensView.withNumber(0, ten).setDuration(ten * 100).setDelay(500)
                    .start();
        }

        int hundred = (balance / 100) % 10;
        if (hundred != 0) {
            hundredsView.withNumber(0, hundred).setDuration(hundred * 100)
                    .setDelay(500).start();
        }

        int thousand = (balance / 1000) % 10;
        if (thousand != 0) {
            thousandsView.withNumber(0, thousand).setDuration(thousand * 100)
                    .setDelay(500).start();
        }

        // Only the lowest five digits are shown: for 123456, tenThousand is 2 and the
        // hundred-thousands digit is dropped.
        int tenThousand = (balance / 10000) % 10;
        if (tenThousand != 0) {
            tenThousandsView.withNumber(0, tenThousand)
                    .setDuration(tenThousand * 100).setDelay(500).start();
        }
    }

    /**
     * The ad is requested before dialog.show, so each showing gets a newly requested ad; show uses
     * the dialog that build created.
     */
    public void show() {
        loadNativeAd();
        dialog.show();
    }

    /**
     * Both this method and dismiss guard against a dialog that build hasn't created yet.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    private ViewAd nativeAd;

    private void loadNativeAd() {
        // A previously created ad gets destroy before a fresh one replaces it on each show.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        try {
            AdType type = AdType.MOBPOWER_NATIVE_AD;
            nativeAd = (ViewAd) AdFactory.create(type.toString(), type, this);
            // The container is set before loadAd so the ad has a view to render into.
            nativeAd.setContainer(adContainer);
            nativeAd.loadAd(activity);
        } catch (Exception e) {
            // A failed ad load is only logged; show still displays the dialog.
            Logger.error(TAG, "loadNativeAd() -> " + e.toString());
        }
    }

    private static final String TAG = CongratulationDialog.class
            .getSimpleName();

    @Override
    public void onAdEvent(final int eventId, final AbstractAd ad, AdParams params) {
        Logger.debug(
                TAG,
                "received ad event:" + eventId + ", params: "
                        + (params == null ? "null" : params.toString()));

        // Events can arrive off the main thread, and showing the ad touches views, so the work is
        // posted to the UI thread. Only event 1001 shows the ad; all other events are just logged.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (eventId) {
                case 1001:
                    ad.showAd(activity);
                    break;
                default:
                    break;
                }
            }
        });
    }

}

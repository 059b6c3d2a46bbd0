/*
 * Activity whose window fills the screen. showEarnedCoins reads earn from the intent, defaulting
 * to 0, and puts a new frame and then a placeholder image into the ad layout. It then fills the
 * text and starts loading. loadNativeAd creates the ad through AdFactory, gives it that frame as
 * its container and registers this activity as its listener.
 */
package com.elvaro.giftbox.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdFactory;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.ViewAd;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.utils.Logger;

/**
 * Shows the coins just earned above a native ad area and handles ad events through AdEventListener.
 */
public class CongratulationsDialogActivity3 extends Activity implements AdEventListener {
    private static final String TAG = CongratulationsDialogActivity3.class.getSimpleName();

    private LinearLayout adContainer;
    private TextView winCoinsText;
    private FrameLayout nativeAdContainer;
    /**
     * Set only by loadNativeAd, and replaced each time that method runs.
     */
    private ViewAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_congratulations3);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
        showEarnedCoins();
    }

    private void initViews() {
        adContainer = (LinearLayout) findViewById(R.id.ad);
        winCoinsText = (TextView) findViewById(R.id.text_1);
    }

    private void showEarnedCoins() {
        int earn = getIntent().getIntExtra("earn", 0);
        nativeAdContainer = new FrameLayout(this);
        // The frame is added before the placeholder, so in the layout's child order the ad frame
        // comes first and the image after it.
        adContainer.addView(nativeAdContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adContainer.setVisibility(View.VISIBLE);
        addPlaceholderImage();
        // Html.fromHtml lets markup in the win_coins string, formatted with earn, style the text.
        winCoinsText.setText(Html.fromHtml(getString(R.string.win_coins, earn)));
        loadNativeAd();
    }

    private void loadNativeAd() {
        // Any earlier ad gets destroy() before the field points to a new one.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        try {
            AdType type = AdType.MOBPOWER_NATIVE_AD;
            // The factory result is cast to ViewAd. If it is not a ViewAd, a ClassCastException is
            // thrown, and the catch below logs it.
            nativeAd = (ViewAd) AdFactory.create(type.toString(), type, this);
            nativeAd.setContainer(nativeAdContainer);
            nativeAd.setListener(this);
            nativeAd.loadAd(this);
        } catch (Exception e) {
            Logger.error(TAG, "loadNativeAd() -> " + e.toString());
        }

    }

    // add default image to ad container
    public void addPlaceholderImage() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.defalut_image);
        adContainer.addView(imageView);
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    private void closeDialog() {
        finish();
        overridePendingTransition(R.anim.activity_alpha_out, R.anim.activity_top_out);
    }

    @Override
    public void onAdEvent(final int event, final AbstractAd ad, AdParams params) {
        Logger.debug(TAG, "received ad event:" + event + ", params: " + (params == null ? "null" : params.toString()));
        // event and ad are final because the anonymous Runnable captures them. The switch runs
        // inside that Runnable, handed to ThreadUtils.runOnUiThread, not directly in the callback.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    // Event code 1001 calls showAd. All other codes are only logged.
                    case 1001:
                        ad.showAd(CongratulationsDialogActivity3.this);
                        break;
                    default:
                }
            }
        });
    }

}

/*
 * Activity whose window fills the screen, asking the user to rate the app. On creation it styles
 * part of the prompt text. It also reads the balance passed in the intent and may record one of
 * two flags through SpUtils. The confirm button opens the app's store page and closes the
 * activity; the cancel button only closes it.
 */
package com.elvaro.giftbox.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.utils.DensityUtils;
import com.elvaro.giftbox.utils.NetworkUtils;
import com.elvaro.giftbox.utils.SpUtils;

/**
 * 评价APP
 */
public class CongratulationsDialogActivity2 extends Activity implements View.OnClickListener {

    private TextView cancelText, confirmText, likeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_congratulations2);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initViews();
        handleBalance();
    }

    private void initViews() {
        cancelText = (TextView) findViewById(R.id.text_cancel);
        confirmText = (TextView) findViewById(R.id.text_confirm);
        likeText = (TextView) findViewById(R.id.like);
        likeText.setText(getString(R.string.like, getString(R.string.app_name)));
        // The builder copies the formatted text so that spans can be set on it and the result put
        // back into the same view.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(likeText.getText().toString());
        // Both spans run from index 11 up to the character before the first question mark, because
        // end-1 is passed as an exclusive end.
        int start = 11;
        int end = likeText.getText().toString().indexOf("?");
        //修改这段文字的颜色和字号
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.like_app)),start,end-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(CongratulationsDialogActivity2.this,17)),start,end-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        likeText.setText(spannableStringBuilder);

        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    /**
     * 处理余额数据
     * 例如300 500
     */
    private void handleBalance() {
        if (getIntent() != null) {
            int balance = getIntent().getIntExtra("balance", 0);
            // A balance from 300 to 499 sets rating_300, and one of 500 or more sets rating_500.
            // For example, 450 sets only the first and 800 only the second; the default 0 sets
            // neither.
            if ((balance >= 300) && (balance < 500)) {
                SpUtils.putBoolean(this, "rating_300", true);
            } else if (balance >= 500) {
                SpUtils.putBoolean(this, "rating_500", true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes with the fade and slide animations. The cancel button, by contrast, finishes
        // without overriding the transition.
        closeDialog();
    }

    private void closeDialog() {
        finish();
        overridePendingTransition(R.anim.activity_alpha_out, R.anim.activity_top_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_confirm:
                // The store URL is passed to NetworkUtils.openUrl with true as the third argument.
                // The activity then finishes.
                NetworkUtils.openUrl(this, "https://play.google.com/store/apps/details?id=com.elvaro.giftbox", true);
                finish();
                break;
        }
    }
}

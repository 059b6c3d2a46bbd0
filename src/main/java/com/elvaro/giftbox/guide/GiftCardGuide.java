/*
 * Launcher screen that logs the device in and loads the reward state before opening the main
 * screen. A start tap disables the button and then follows the same path as a retry: the dots
 * start and RewardManager.login reports to onLoginResult. On success, loadRewardState runs next,
 * and its onComplete opens MainActivity and closes this screen. On failure, the dots stop, start
 * is enabled again, and the error shows in a TipDialog whose retry calls onRetry again.
 */
package com.elvaro.giftbox.guide;

import android.content.Intent;
import android.os.Bundle;

import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.dialog.TipDialog;
import com.elvaro.giftbox.guide.shortcut.ShortcutHelper;
import com.elvaro.giftbox.guide.view.GuideFaceLayout;
import com.elvaro.giftbox.main.widget.MainActivity;
import com.elvaro.giftbox.reward.manager.RewardManager;

/**
 * The launcher: the guide face with its start button. Start logs the device in and loads the
 * balance while the dots play, then opens the main screen; a failed login shows why, with a retry.
 */
public class GiftCardGuide extends BaseActivity implements GuideFaceLayout.OnStartClickListener,
        RewardManager.StatusCallback, RewardManager.DoneCallback, TipDialog.RetryCallback {
    private GuideFaceLayout faceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        faceLayout = new GuideFaceLayout(this);
        setContentView(faceLayout);
        faceLayout.setListener(this);
        faceLayout.setStartClick(true);
        ShortcutHelper.createShortcut(this);
    }

    @Override
    public void onStartClicked() {
        // Disabling start first keeps a second tap from starting a parallel login.
        faceLayout.setStartClick(false);
        onRetry();
    }

    @Override
    public void onRetry() {
        faceLayout.startLoading();
        RewardManager.getInstance(getApplicationContext()).login(this);
    }

    @Override
    public void onLoginResult(boolean success, int error) {
        if (success) {
            RewardManager.getInstance(getApplicationContext()).loadRewardState(this);
        } else {
            // Start is enabled again so the user can start over without going through the dialog.
            faceLayout.stopLoading();
            faceLayout.setStartClick(true);
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.setRetryCallback(this);
            tipDialog.showStatus(error);
            tipDialog.show();
        }
    }

    @Override
    public void onComplete() {
        faceLayout.hideLoading();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here means pressing back on the main screen does not return to the guide.
        finish();
    }
}

/*
 * Base activity that, on creation, makes the status bar translucent and tints the status and
 * navigation bars orange on new enough SDKs, then registers itself with the App singleton under
 * its class. Each start and stop opens and closes an Analytics session, so subclasses that
 * override these lifecycle methods must call super to keep sessions paired.
 */
package com.elvaro.giftbox;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.elvaro.giftbox.analytics.Analytics;
import com.elvaro.giftbox.application.App;
import com.elvaro.giftbox.common.AppConstants;
import com.elvaro.giftbox.utils.StatusBarTint;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        App.getInstance().registerActivity(getClass(),this);
    }

    protected void setupStatusBar() {
        // Below the AppConstants threshold nothing is changed and the system bars keep their
        // default look.
        if (Build.VERSION.SDK_INT >= AppConstants.TRANSLUCENT_STATUS_SDK_INT) {
            setTranslucentStatus(true);
            StatusBarTint tintManager = new StatusBarTint(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(R.color.background_orange));
        }
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // True sets the translucent-status bit and false clears it; all other window flag bits are
        // left as they were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Writing the params back is what applies the changed flags to the window.
        win.setAttributes(winParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.endSession(this);
    }
}

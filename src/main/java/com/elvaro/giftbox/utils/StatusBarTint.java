package com.elvaro.giftbox.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the space behind a translucent status bar and navigation bar: a view of the bar's height
 * in the window's decor, tinted with setTintColor. It lies behind the window's content, so it never
 * covers an action bar or a screen's own title bar.
 */
public class StatusBarTint {
    private final Activity activity;
    private View statusBarView;
    private View navigationBarView;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView = enabled ? addBar(DensityUtils.getStatusBarHeight(activity), Gravity.TOP) : null;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        // The navigation bar shows what lies behind it only while the window makes it translucent.
        boolean translucent = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        navigationBarView = enabled && translucent ? addBar(DensityUtils.getNavigationBarHeight(activity), Gravity.BOTTOM) : null;
    }

    public void setTintColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
        if (navigationBarView != null) {
            navigationBarView.setBackgroundColor(color);
        }
    }

    private View addBar(int height, int gravity) {
        View bar = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(bar, 0, params);
        return bar;
    }
}

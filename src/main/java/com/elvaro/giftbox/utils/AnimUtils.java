package com.elvaro.giftbox.utils;

import android.view.View;
import android.view.animation.ScaleAnimation;

public final class AnimUtils {
    private AnimUtils() {
    }

    /** A short bounce of a view that was picked. */
    public static void playSelectAnim(View view) {
        ScaleAnimation bounce = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, view.getWidth() / 2f, view.getHeight() / 2f);
        bounce.setDuration(200);
        view.startAnimation(bounce);
    }
}

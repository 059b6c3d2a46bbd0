/*
 * Counts a number on screen from one value to another. withNumber, setDuration and setDelay only
 * store settings and return the view for chaining; start then animates the text between them.
 */
package com.elvaro.giftbox.main.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A number that counts up from one value to another when started.
 */
public class RiseNumberTextView extends TextView {
    private int from;
    private int to;
    /**
     * In milliseconds; 1000 unless setDuration changes it. The delay starts at 0.
     */
    private long duration = 1000;
    private long delay;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView withNumber(int from, int to) {
        this.from = from;
        this.to = to;
        return this;
    }

    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public RiseNumberTextView setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public void start() {
        // A new animator is built on each call and reads the settings at that moment, so set them
        // before start; a from greater than to counts down.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values, written as plain digits: going from 0 to 250, the
                // text ends on "250".
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}

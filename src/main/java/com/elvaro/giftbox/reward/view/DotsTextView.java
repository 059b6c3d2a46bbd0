/*
 * Animates trailing dots on the text it had when started: a Runnable posted to the view adds one
 * dot every 400 ms, and stop removes it and restores the saved text.
 */
package com.elvaro.giftbox.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A "loading" text whose trailing dots count up (".", "..", "...") while it plays.
 */
public class DotsTextView extends TextView {
    private static final long INTERVAL = 400;
    private CharSequence baseText = "";
    private int dots;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Cycles 0, 1, 2, 3 and back to 0, so the text goes from no dots up to three and then
            // starts over.
            dots = (dots + 1) % 4;
            setText(baseText + "...".substring(0, dots));
            // Each tick schedules the next one; only removeCallbacks in stop ends the loop.
            postDelayed(this, INTERVAL);
        }
    };

    public DotsTextView(Context context) {
        super(context);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // The playing flag keeps a second start from posting a second tick loop.
        if (!playing) {
            playing = true;
            // The text at start is kept, and each tick overwrites the view's text, so a setText
            // made while playing is lost.
            baseText = getText();
            dots = 0;
            post(tick);
        }
    }

    public void stop() {
        if (playing) {
            playing = false;
            removeCallbacks(tick);
            // Puts back the text as it was before the dots.
            setText(baseText);
        }
    }

    public boolean isPlaying() {
        return playing;
    }
}

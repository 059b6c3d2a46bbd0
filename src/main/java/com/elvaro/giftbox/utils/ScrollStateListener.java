/*
 * Estimates how fast a list scrolls from how far its first visible row moves between scroll
 * callbacks, and reports zero once scrolling stops.
 */
package com.elvaro.giftbox.utils;

import android.os.SystemClock;
import android.widget.AbsListView;

/**
 * A list's scroll listener that measures how fast it scrolls, in rows per second.
 */
public class ScrollStateListener implements AbsListView.OnScrollListener {
    private int lastFirstVisible;
    private long lastTime;
    private double speed;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            speed = 0;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        long now = SystemClock.uptimeMillis();
        // Speed is measured only when the top row changes; for example, moving from row 10 to row
        // 14 over 200 ms gives 4 × 1000 / 200 = 20 rows per second. The time check rules out
        // dividing by zero.
        if (firstVisibleItem != lastFirstVisible && now > lastTime) {
            speed = Math.abs(firstVisibleItem - lastFirstVisible) * 1000.0 / (now - lastTime);
            lastFirstVisible = firstVisibleItem;
            lastTime = now;
        }
    }

    public double getSpeed() {
        return speed;
    }
}

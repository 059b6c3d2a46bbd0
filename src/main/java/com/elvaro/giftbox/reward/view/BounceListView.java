/*
 * A ListView that lets the user pull a little past its top or bottom, capping vertical overscroll
 * at a fixed size in dp.
 */
package com.elvaro.giftbox.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that can be pulled a little past its ends and springs back.
 */
public class BounceListView extends ListView {
    /**
     * In dp; converted to pixels each time overScrollBy runs.
     */
    private static final int MAX_OVERSCROLL_DP = 60;

    public BounceListView(Context context) {
        super(context);
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Scaled by screen density: 60 dp at density 2.0 is 120 px. Only the vertical cap is
        // replaced; the horizontal one is passed through unchanged.
        int max = (int) (MAX_OVERSCROLL_DP * getResources().getDisplayMetrics().density);
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, max, isTouchEvent);
    }
}

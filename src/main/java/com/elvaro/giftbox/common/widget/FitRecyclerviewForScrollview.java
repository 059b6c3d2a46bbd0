/*
 * A ScrollView that takes a touch gesture away from its children once the finger has moved
 * vertically farther than the system touch slop from where it went down. Until then the gesture
 * stays with the child. After interception the ScrollView handles the rest of the gesture itself.
 */
package com.elvaro.giftbox.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class FitRecyclerviewForScrollview extends ScrollView{

    private int downX;
    private int downY;
    private int touchSlop;

    public FitRecyclerviewForScrollview(Context context) {
        super(context);
        touchSlop =  ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FitRecyclerviewForScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop =  ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FitRecyclerviewForScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        touchSlop =  ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getRawX();
                downY = (int) e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) e.getRawY();
                // Only the vertical distance counts, so horizontal drags stay with the child. With
                // a slop of 24, a down at y 500 and a move to y 530 gives 30, so the gesture is
                // intercepted.
                if(Math.abs(moveY - downY) > touchSlop){
                    return true;
                }
        }
        return super.onInterceptTouchEvent(e);
    }
}

/*
 * A NestedScrollView that lets its first child be dragged past the top or bottom edge and then
 * either springs it back or slides it away to close. dispatchTouchEvent records the child's bounds
 * on ACTION_DOWN, moves the child with the finger on ACTION_MOVE while the scroll sits at an edge,
 * and on release picks a close or spring-back animation. onInterceptTouchEvent takes over the
 * gesture once the vertical movement exceeds the touch slop. Listeners get the scroll offset
 * through ScrollListener and the end of the close animation through CloseCallback.
 */
package com.elvaro.giftbox.task.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.elvaro.giftbox.utils.DensityUtils;

public class CustomScrollView extends NestedScrollView {

    /**
     * Set once in onFinishInflate; while it is null all touch handling falls through to the normal
     * scroll view.
     */
    private View childView;
    private int touchSlop;
    private int downRawX;
    private int downRawY;
    /**
     * lastY is the previous move's y, so each ACTION_MOVE shifts the child only by the distance
     * since the last event.
     */
    private int lastY = 0;
    private int downY = 0;
    private int currentY = 0;
    private int deltaY = 0;
    /**
     * Child bounds captured on ACTION_DOWN, used to put the child back after a drag.
     */
    private Rect childRect = new Rect();
    private CloseCallback closeCallback;
    private ScrollListener scrollListener;
    private Context context;

    public CustomScrollView(Context context) {
        super(context);
        this.context = context;
        // All three constructors read the system touch slop, which onInterceptTouchEvent uses as
        // its drag threshold.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked; later children are ignored by the drag logic.
        if(getChildCount() > 0) {
            childView = getChildAt(0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null) {
            // Only the new vertical offset t is passed on; horizontal offsets are dropped.
            scrollListener.onScrolled(t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean superDispatch;
        // Without a child there is nothing to drag, so events go straight to NestedScrollView.
        if(childView == null) {
            superDispatch = super.dispatchTouchEvent(ev);
        } else {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Both downY and lastY start at the touch point so the first move measures
                    // from there.
                    downY = (int) ev.getY();
                    lastY = downY;
                    // The resting bounds are saved here so both release branches can restore the
                    // exact layout.
                    childRect.set(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentY = (int) ev.getY();
                    // Positive deltaY means the finger moved up; shifting the child by -deltaY
                    // makes it follow the finger.
                    deltaY = lastY - currentY;
                    lastY = currentY;
                    // The drag only applies at the top (scrollY 0) or when the scroll has reached
                    // the bottom, where the child's measured height minus the view height is at
                    // most scrollY; in between, normal scrolling handles the move.
                    if(getScrollY() == 0 || childView.getMeasuredHeight() - getHeight() <= getScrollY()) {
                        childView.layout(childView.getLeft(), childView.getTop() - deltaY, childView.getRight(), childView.getBottom() - deltaY);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    Log.e("TAG", "currentY=" + currentY);
                    Log.e("TAG", "rect=" + childRect.toString());
                    Log.e("TAG", "getHeight=" + getHeight());
                    Log.e("TAG", "getTop()=" + childView.getTop());
                    Log.e("TAG", "getY()=" + childView.getY());

                    // The threshold is a quarter of the screen height, for example 480px on a
                    // 1920px screen. A cancelled drag always springs back.
                    if(action == MotionEvent.ACTION_UP && childView.getTop() > DensityUtils.getScreenHeight(context) / 4) {
                        // Releasing with the child's top below the threshold starts the close
                        // slide.
                        animateDown();

                        // The layout is reset to the saved bounds right after the animation
                        // starts, so the child's real position is the resting one while the
                        // animation draws the motion relative to it.
                        childView.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
                        downY = 0;
                        currentY = 0;
                        childRect.setEmpty();
                    } else {
                        // A short release snaps the child back toward its saved top.
                        animateBack();

                        childView.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
                        downY = 0;
                        currentY = 0;
                        childRect.setEmpty();
                    }

                    break;
            }
            // Every event still reaches NestedScrollView after the drag bookkeeping, so normal
            // scrolling and flinging keep working.
            superDispatch = super.dispatchTouchEvent(ev);
        }

        return superDispatch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = (int) ev.getRawY() - downRawY;
                // Raw screen coordinates are compared with the down point, so intercepting starts
                // once the finger has travelled more than the slop vertically in either direction.
                if(Math.abs(deltaY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setCloseCallBack(CloseCallback closeCallBack) {
        this.closeCallback = closeCallBack;
    }

    private void animateBack() {
        // Animates over 200 ms from the current top to the saved top, accelerating.
        TranslateAnimation animation = new TranslateAnimation(0, 0, childView.getTop(), childRect.top);
        Log.e("TAG", "up:" + childView.getTop() + "," + childRect.top);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator());
        childView.startAnimation(animation);
    }

    private void animateDown() {
        // Slides from the current top to the view's own height, decelerating over 200 ms;
        // fillAfter keeps the child drawn at the end position until it is hidden.
        TranslateAnimation animation = new TranslateAnimation(0, 0, childView.getTop(), getHeight());
        Log.e("TAG", "down:" + childView.getTop() + "," + getHeight());
        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("TAG", "end top=" + childView.getTop());
                // The child is hidden before the callback runs, so the closing screen never shows
                // it snapping back.
                childView.setVisibility(View.GONE);
                if(closeCallback != null) {
                    closeCallback.onClose();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        childView.startAnimation(animation);
    }

    interface CloseCallback {
        void onClose();
    }

    interface ScrollListener {
        void onScrolled(int scrolledY);
    }
}

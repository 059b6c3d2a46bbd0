/*
 * Draws a 270-degree arc that turns while started, advancing 12 degrees on each frame, with frames
 * posted every 16 ms.
 */
package com.elvaro.giftbox.wall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc shown while something loads.
 */
public class LoadingView extends View {
    private static final int SIZE_DP = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;
    private boolean running;

    /**
     * Reposts itself with no end of its own; only the removeCallbacks in stop halts it. At 12
     * degrees per 16 ms, a full turn takes 30 frames, about 480 ms.
     */
    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            angle = (angle + 12) % 360;
            invalidate();
            postDelayed(this, 16);
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0xFF, 0x98, 0x00));
    }

    public void start() {
        // The flag keeps repeated start calls from posting a second runnable, which would double
        // the speed.
        if (!running) {
            running = true;
            post(spin);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(spin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40 dp in pixels, for example 80 at density 2; resolveSize keeps an exact size from the
        // parent or caps the size at the parent's limit.
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the whole stroke width keeps the stroke, which is centred on the arc's
        // path, inside the view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
    }
}

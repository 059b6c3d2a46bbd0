package com.elvaro.giftbox.lottery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.elvaro.giftbox.bean.PrizeBean;

import java.util.List;

/**
 * The lucky wheel: itemCount sectors, sector 0 under the pointer at the top while the wheel is
 * unturned. startRotation speeds the wheel up; once the request succeeded and the wheel is at full
 * speed, it slows down evenly and stops with the target under the pointer (the target is the
 * negated index of the prize: turning the wheel by index sectors backwards brings that sector to
 * the top), then reports onRotatingFinished(true). stopRotation stops at once and reports false.
 */
public class LotteryPlateView extends View {
    /** Full speed: degrees per ms (two turns a second). */
    private static final double MAX_SPEED = 0.72;
    private static final long FRAME_MILLIS = 16;
    private static final int[] COLORS = {Color.parseColor("#FFC107"), Color.parseColor("#E53935")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private OnRotatingListener listener;
    private List<PrizeBean> prizes;
    private int itemCount;
    /** degrees per ms², speeding up and slowing down */
    private double acceleration = 0.0004;
    private int target;
    private boolean requestSuccess;
    private boolean rotating;
    private double angle;
    private double speed;
    private long lastFrame;
    private boolean braking;
    private long brakeStart;
    private double brakeAngle;
    private double brakeDistance;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            turn();
        }
    };

    public LotteryPlateView(Context context) {
        super(context);
    }

    public LotteryPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRotatingListener {
        /** @param finished true when the wheel stopped on the target, false when stopped early */
        void onRotatingFinished(boolean finished);
    }

    public void setOnRotatingListener(OnRotatingListener listener) {
        this.listener = listener;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        invalidate();
    }

    /** The wheel's prizes, sector by sector. */
    public void setPrizes(List<PrizeBean> prizes) {
        this.prizes = prizes;
        setItemCount(prizes.size());
    }

    public void setAcceleration(double acceleration) {
        this.acceleration = acceleration;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public boolean isRotating() {
        return rotating;
    }

    public void startRotation() {
        rotating = true;
        requestSuccess = false;
        braking = false;
        speed = 0;
        lastFrame = SystemClock.uptimeMillis();
        removeCallbacks(frame);
        postDelayed(frame, FRAME_MILLIS);
    }

    public void stopRotation() {
        removeCallbacks(frame);
        if (rotating) {
            rotating = false;
            if (listener != null) {
                listener.onRotatingFinished(false);
            }
        }
    }

    private void turn() {
        long now = SystemClock.uptimeMillis();
        if (!braking) {
            long elapsed = now - lastFrame;
            speed = Math.min(MAX_SPEED, speed + acceleration * elapsed);
            angle += speed * elapsed;
            if (requestSuccess && speed >= MAX_SPEED && itemCount > 0) {
                startBraking(now);
            }
        } else {
            // Even slowing down over brakeDistance: the speed falls from MAX_SPEED to 0.
            double deceleration = MAX_SPEED * MAX_SPEED / (2 * brakeDistance);
            double time = Math.min(now - brakeStart, MAX_SPEED / deceleration);
            angle = brakeAngle + MAX_SPEED * time - deceleration * time * time / 2;
            if (time >= MAX_SPEED / deceleration) {
                angle = brakeAngle + brakeDistance;
                setRotation((float) (angle % 360));
                rotating = false;
                if (listener != null) {
                    listener.onRotatingFinished(true);
                }
                return;
            }
        }
        lastFrame = now;
        setRotation((float) (angle % 360));
        postDelayed(frame, FRAME_MILLIS);
    }

    /** Plans the stop: the next time the target comes under the pointer after a braking distance. */
    private void startBraking(long now) {
        double sector = 360.0 / itemCount;
        double distance = ((target * sector - angle) % 360 + 360) % 360;
        while (distance < MAX_SPEED * MAX_SPEED / (2 * acceleration)) {
            distance += 360;
        }
        braking = true;
        brakeStart = now;
        brakeAngle = angle;
        brakeDistance = distance;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemCount <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float sweep = 360f / itemCount;
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, paint);
        }
        if (prizes == null) {
            return;
        }
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 14);
        for (int i = 0; i < prizes.size() && i < itemCount; i++) {
            double middle = Math.toRadians(-90 + i * sweep);
            canvas.drawText(String.valueOf(prizes.get(i).getAmount()), oval.centerX() + (float) (Math.cos(middle) * size * 0.35),
                    oval.centerY() + (float) (Math.sin(middle) * size * 0.35), paint);
        }
    }
}

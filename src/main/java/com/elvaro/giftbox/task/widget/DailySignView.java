/*
 * Draws a row of daily check-in circles joined by a line, each with its coin reward underneath.
 * setDays turns a list of coin amounts and the index of the last signed day into SignDay entries,
 * marking days up to that index as signed, the later ones as not yet signed, and the final day as
 * the gift day. It then invalidates the view, and onDraw lays the circles out evenly across the
 * width using bitmap sizes and dp offsets converted by dp2px. Nothing is drawn until setDays has
 * been called with a non-empty list.
 */
package com.elvaro.giftbox.task.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日签到控件
 */
public class DailySignView extends View {

    /**包含的天数*/
    private int dayCount = 0;
    /**画笔*/
    private Paint linePaint, bitmapPaint, successPaint, dayPaint;
    /**bitmap*/
    private Bitmap successBitmap;
    private Bitmap failBitmap;
    private Bitmap bgBitmap;
    private Bitmap giftBitmap;

    /**数据对象*/
    private List<SignDay> signDays;

    /**签到状态*/
    public enum SignState {
        SUCCESS,//已经签过到
        DEFAULT,//还没签到
        GIFT//奖励
    }

    /**
     * One entry per day: the coins shown under the circle and which of the three bitmaps onDraw
     * uses.
     */
    class SignDay {
        private int coins;//签到系列获得的金币数
        private SignState circleType;//状态

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public SignState getCircleType() {
            return circleType;
        }

        public void setCircleType(SignState circleType) {
            this.circleType = circleType;
        }

        @Override
        public String toString() {
            return "Daily{" +
                    "mCoins=" + coins +
                    ", mCircleType=" + circleType +
                    '}';
        }
    }
    public DailySignView(Context context) {
        // Both shorter constructors chain to the three-argument one so initPaints always runs
        // once.
        this(context, null);
    }

    public DailySignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DailySignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();

    }

    private void initPaints() {

        // The list and bitmaps are created up front so onDraw can read bitmap sizes without null
        // checks.
        signDays = new ArrayList<>();
        successBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_daily_success);
        failBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_daily_fail);
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_daily_bg);
        giftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_daily_gift);

        linePaint = new Paint();// 创建一个画笔
        linePaint.setAntiAlias(true);// 设置非锯齿
        linePaint.setStyle(Paint.Style.FILL);
        // Sizes are given in dp and converted here, so the line and text keep their look across
        // screen densities.
        linePaint.setStrokeWidth(dp2px(getContext(), 2)); // 线宽
        linePaint.setColor(getResources().getColor(R.color.daily_line_color));

        //已经领取的天数的币数的画笔
        successPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        successPaint.setTextSize(dp2px(getContext(), 13));
        successPaint.setStrokeWidth(dp2px(getContext(), 1.7f)); // 线宽
        successPaint.setTextAlign(Paint.Align.CENTER);
        successPaint.setColor(getResources().getColor(R.color.daily_success_text_color));
        successPaint.setStyle(Paint.Style.FILL);

        //签到成功的图标的画笔,签到的背景圆图标画笔,奖励领取的图标画笔
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bitmapPaint.setTextAlign(Paint.Align.CENTER);

        //天数的画笔
        dayPaint = new Paint();// 创建一个画笔
        dayPaint.setAntiAlias(true);// 设置非锯齿
        dayPaint.setTextSize(dp2px(getContext(), 20));//设置字体的大小
        dayPaint.setStrokeWidth(dp2px(getContext(), 2.6f)); // 线宽
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setColor(getResources().getColor(R.color.daily_days_color));
        dayPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * Called when this view should assign a size and position to all
     * of its children.
     *
     * @param changed This is a new size or position for this view
     * @param left    Left position, relative to parent
     * @param top     Top position, relative to parent
     * @param right   Right position, relative to parent
     * @param bottom  Bottom position, relative to parent
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // dayCount stays 0 until setDays succeeds, which also keeps the spacing division below
        // from dividing by zero.
        if (dayCount < 1) {
            return;
        }
        // Offsets are in dp; the circle size comes from successBitmap, so all state bitmaps are
        // assumed to share its size. mCircleWidth takes the bitmap height and mCircleHeight the
        // bitmap width.
        int mCircleXStart = dp2px(getContext(), 42);
        int mCircleYStart = dp2px(getContext(), 21);
        int mLineYStart = dp2px(getContext(), 10);
        int mCircleWidth = successBitmap.getHeight();
        int mCircleHeight = successBitmap.getWidth();
        int mCircleTextMarginTop = dp2px(getContext(), 4);
        //梯形线宽和 圓直径宽
        float spaceWidth = (getWidth() - mCircleXStart * 2 - dayCount * mCircleHeight) / dayCount;
        //中间的线
        canvas.drawLine(mCircleHeight / 2 + mCircleXStart, mCircleYStart + mCircleWidth - mLineYStart,
                mCircleXStart + (spaceWidth + mCircleHeight) * (dayCount - 1) + mCircleHeight / 2, mCircleYStart + mCircleWidth - mLineYStart, linePaint);
        // Circle i starts at x = start + (spaceWidth + circle width) * i. For example, at density
        // 3 on a 1080 px view with a 90 px bitmap and 7 days: start is 126, spaceWidth is (1080 -
        // 252 - 630) / 7 = 28 after integer division, so circles start at 126, 244, 362 and so on,
        // and the line runs from 171 to 879.
        for (int i = 0; i < dayCount; i++) {
            //绘制背景
            if(signDays.get(i).getCircleType() == SignState.GIFT) {
                canvas.drawBitmap(giftBitmap, mCircleXStart + (spaceWidth + mCircleHeight) * i, mCircleYStart, bitmapPaint);
            } else if(signDays.get(i).getCircleType() == SignState.DEFAULT) {
                // Only days not yet signed show their number, i + 1, centred over the background
                // circle.
                canvas.drawBitmap(bgBitmap, mCircleXStart + (spaceWidth + mCircleHeight) * i, mCircleYStart, bitmapPaint);
                //绘制中间天数
                canvas.drawText("" + (i+1),mCircleXStart + (spaceWidth + mCircleHeight) * i + mCircleHeight / 2, mCircleWidth / 2 + mCircleYStart + mCircleTextMarginTop, dayPaint);
            } else if(signDays.get(i).getCircleType() == SignState.SUCCESS) {
                // Signed days show the success bitmap with no day number.
                canvas.drawBitmap(successBitmap, mCircleXStart + (spaceWidth + mCircleHeight) * i, mCircleYStart, bitmapPaint);
            }
            //绘制奖励金额
            canvas.drawText("+" + signDays.get(i).getCoins(), mCircleXStart + (spaceWidth + mCircleHeight) * i + mCircleHeight / 2, mCircleYStart + mCircleWidth + mCircleWidth / 2, successPaint);
        }

    }

    /**
     * 设置每日签到数量的显示
     *
     * @param days 每日签到金额
     * @param lastDay  当前签到位置
     */
    public void setDays(List<Integer> days, int lastDay) {
        // Null or empty lists and a negative lastDay are ignored, leaving whatever was drawn
        // before.
        if (days == null || days.size() == 0||lastDay<0)
            return;
        if (signDays == null) {
            signDays = new ArrayList<>();
        }
        if (signDays.size() > 0) {
            signDays.clear();
        }
        // dayCount is set from the list size here, and onDraw reads exactly this many entries from
        // signDays.
        dayCount = days.size();

        for (int i = 0; i < dayCount; i++) {
            SignDay signDay = new SignDay();
            signDay.setCoins(days.get(i));
            // The last day is always the gift day, whatever lastDay is.
            if (i == dayCount-1) {
                signDay.setCircleType(SignState.GIFT);
            } else {
                // Days up to and including lastDay count as signed. For example, 7 days with
                // lastDay 2 gives indices 0–2 SUCCESS, 3–5 DEFAULT and 6 GIFT; a lastDay of 6 or
                // more marks all of the first six as signed.
                if (i <= lastDay) {
                    signDay.setCircleType(SignState.SUCCESS);
                } else if (i > lastDay) {
                    signDay.setCircleType(SignState.DEFAULT);
                }
            }
        signDays.add(signDay);
        }
        Logger.debug("xha",signDays.toString());
        // Forces onDraw to run with the new days.
        invalidate();
    }




    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 2 dp at density 3 gives 6.5,
        // which truncates to 6, and 1.7 dp gives 5.6, which truncates to 5.
        return (int) (dpValue * scale + 0.5f);
    }
}

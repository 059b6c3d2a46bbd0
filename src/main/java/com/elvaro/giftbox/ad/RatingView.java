/*
 * View that draws a five-star rating from a float score, each star full, half or blank. The
 * drawables are loaded and bounded to the full star's intrinsic size once at construction, and
 * each star is drawn shifted right by one star width plus 3dp per position.
 */
package com.elvaro.giftbox.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.utils.DensityUtils;

public class RatingView extends View {
    private Drawable fullStar;
    private Drawable halfStar;
    private Drawable blankStar;
    private float score;
    private int starSpacing;
    private int starWidth;
    private int starHeight;
    private int totalWidth;

    public RatingView(Context context) {
        super(context);
        initStars(context);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStars(context);
    }

    private void initStars(Context context) {
        Resources res = getResources();
        fullStar = res.getDrawable(R.drawable.fb_ad_rating_full);
        halfStar = res.getDrawable(R.drawable.fb_ad_rating_half);
        blankStar = res.getDrawable(R.drawable.fb_ad_rating_blank);

        starSpacing = DensityUtils.dp2px(context, 3.0f);
        starHeight = fullStar.getIntrinsicHeight();
        starWidth = fullStar.getIntrinsicWidth();

        fullStar.setBounds(0, 0, starWidth, starHeight);
        halfStar.setBounds(0, 0, starWidth, starHeight);
        blankStar.setBounds(0, 0, starWidth, starHeight);

        totalWidth = (starWidth + starSpacing) * 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 5; i++) {
            drawStar(canvas, i);
        }
    }

    private void drawStar(Canvas canvas, int starNum) {
        // Saving and restoring keeps each translation from adding to the next star's offset.
        int save = canvas.save();
        canvas.translate((starWidth + starSpacing) * starNum, 0);

        // Picks by the score left for this star: score 3.5 gives 3.5, 2.5 and 1.5 for stars 0 to 2
        // (full), 0.5 for star 3 (half) and -0.5 for star 4 (blank); any remainder above 0 and at
        // most 0.5 gives a half star.
        float left = score - starNum;
        if (left <= 0) {
            blankStar.draw(canvas);
        } else if (left <= 0.5f) {
            halfStar.draw(canvas);
        } else {
            fullStar.draw(canvas);
        }

        canvas.restoreToCount(save);
    }

    public void setScore(float score) {
        this.score = score;
        // postInvalidate lets the score be set from any thread; the default score of 0 draws five
        // blank stars.
        postInvalidate();
    }
}

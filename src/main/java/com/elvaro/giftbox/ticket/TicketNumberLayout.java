package com.elvaro.giftbox.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaro.giftbox.ticket.widget.TicketRedNumTextView;
import com.elvaro.giftbox.ticket.widget.TicketWhiteNumTextView;
import com.elvaro.giftbox.utils.DensityUtils;

import java.util.List;
import java.util.Locale;

/**
 * A ticket's numbers in a row: up to five white balls, then the red ball. The balls exist from the
 * start, so their size, margins and highlight can be set before the numbers.
 */
public class TicketNumberLayout extends LinearLayout {
    private final TicketWhiteNumTextView[] whiteBalls = new TicketWhiteNumTextView[5];
    private final TicketRedNumTextView redBall;

    public TicketNumberLayout(Context context) {
        this(context, null);
    }

    public TicketNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < whiteBalls.length; i++) {
            whiteBalls[i] = new TicketWhiteNumTextView(context);
            addView(whiteBalls[i]);
        }
        redBall = new TicketRedNumTextView(context);
        addView(redBall);
        setLayoutMeasure(DensityUtils.dp2px(context, 27), DensityUtils.dp2px(context, 27));
    }

    /** The size of every ball in px. */
    public void setLayoutMeasure(int width, int height) {
        for (TicketWhiteNumTextView ball : whiteBalls) {
            ball.setLayoutParams(width, height);
        }
        redBall.setLayoutParams(width, height);
    }

    public void setRedData(int number) {
        redBall.setText(format(number));
    }

    public void setRedBallLeftMargin(int margin) {
        setLeftMargin(redBall, margin);
    }

    /** @param size in px */
    public void setRedBallTextSize(int size) {
        redBall.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** Marks the red ball as a winning number. */
    public void setRedBallHighlight(boolean highlight) {
        redBall.setChecked(highlight);
    }

    /** Shows the white numbers in order; balls past the list are hidden. */
    public void setWhiteData(List<Integer> numbers) {
        for (int i = 0; i < whiteBalls.length; i++) {
            whiteBalls[i].setVisibility(i < numbers.size() ? View.VISIBLE : View.GONE);
            if (i < numbers.size()) {
                whiteBalls[i].setText(format(numbers.get(i)));
            }
        }
    }

    /** @param size in px */
    public void setWhiteBallTextSize(int index, int size) {
        whiteBalls[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setWhiteBallLeftMargin(int index, int margin) {
        setLeftMargin(whiteBalls[index], margin);
    }

    /** Marks that white ball as a winning number. */
    public void setWhiteBallHighlight(int index, boolean highlight) {
        whiteBalls[index].setChecked(highlight);
    }

    public void showWhiteBallsOnly() {
        redBall.setVisibility(View.GONE);
    }

    public void showRedBallOnly() {
        for (TicketWhiteNumTextView ball : whiteBalls) {
            ball.setVisibility(View.GONE);
        }
    }

    private static void setLeftMargin(TextView ball, int margin) {
        ((ViewGroup.MarginLayoutParams) ball.getLayoutParams()).leftMargin = margin;
        ball.requestLayout();
    }

    private static String format(int number) {
        return String.format(Locale.US, "%02d", number);
    }
}

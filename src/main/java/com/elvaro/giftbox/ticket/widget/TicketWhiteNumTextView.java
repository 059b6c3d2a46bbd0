package com.elvaro.giftbox.ticket.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A white ball: outlined, or filled blue when picked (or a winning number).
 */
public class TicketWhiteNumTextView extends TextView {
    private static final int BLUE = Color.rgb(0x1E, 0x88, 0xE5);

    public TicketWhiteNumTextView(Context context) {
        this(context, null);
    }

    public TicketWhiteNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(checked ? BLUE : Color.WHITE);
        ball.setStroke(2, BLUE);
        setBackground(ball);
        setTextColor(checked ? Color.WHITE : Color.DKGRAY);
    }

    /** The ball's size in px. */
    public void setLayoutParams(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}

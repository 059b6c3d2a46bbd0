package com.elvaro.giftbox.ticket.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A red ball: outlined, or filled when picked (or a winning number).
 */
public class TicketRedNumTextView extends TextView {
    private static final int RED = Color.rgb(0xE5, 0x39, 0x35);

    public TicketRedNumTextView(Context context) {
        this(context, null);
    }

    public TicketRedNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(checked ? RED : Color.WHITE);
        ball.setStroke(2, RED);
        setBackground(ball);
        setTextColor(checked ? Color.WHITE : RED);
    }

    /** The ball's size in px. */
    public void setLayoutParams(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}

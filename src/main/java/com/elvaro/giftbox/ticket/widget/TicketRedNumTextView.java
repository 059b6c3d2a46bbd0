package com.elvaro.giftbox.ticket.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A red ball: outlined, or filled when picked (or a winning number). The white ball is drawn the
 * same way in its own colours.
 */
public class TicketRedNumTextView extends TextView {
    private static final int RED = Color.rgb(0xE5, 0x39, 0x35);
    private final int color;
    private final int textColor;

    public TicketRedNumTextView(Context context) {
        this(context, null);
    }

    public TicketRedNumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, RED, RED);
    }

    /** @param textColor the number's colour while not picked */
    TicketRedNumTextView(Context context, AttributeSet attrs, int color, int textColor) {
        super(context, attrs);
        this.color = color;
        this.textColor = textColor;
        setGravity(Gravity.CENTER);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(checked ? color : Color.WHITE);
        ball.setStroke(2, color);
        setBackground(ball);
        setTextColor(checked ? Color.WHITE : textColor);
    }

    /** The ball's size in px. */
    public void setLayoutParams(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}

package com.elvaro.giftbox.ticket.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A white ball: outlined, or filled blue when picked (or a winning number).
 */
public class TicketWhiteNumTextView extends TicketRedNumTextView {

    public TicketWhiteNumTextView(Context context) {
        this(context, null);
    }

    public TicketWhiteNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs, Color.rgb(0x1E, 0x88, 0xE5), Color.DKGRAY);
    }
}

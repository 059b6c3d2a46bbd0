package com.elvaro.giftbox.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that keeps scrolling (the layout sets singleLine and ellipsize="marquee"): a
 * marquee runs only while its view counts as focused, so this one always does.
 */
public class MarqueueTextView extends TextView {
    public MarqueueTextView(Context context) {
        super(context);
    }

    public MarqueueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}

/*
 * Button that runs an extra no-argument listener on every performClick call before the standard
 * click handling, so it also fires when another view calls performClick on it.
 */
package com.elvaro.giftbox.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class JumpButton extends Button {
    private ClickListener clickListener;

    public JumpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JumpButton(Context context) {
        super(context);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean performClick() {
        if (clickListener != null) {
            clickListener.onClick();
        }
        // Returns the standard result, which is true only when an OnClickListener is set.
        return super.performClick();
    }

    public interface ClickListener {
        public void onClick();
    }
}

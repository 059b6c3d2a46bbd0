package com.elvaro.giftbox.task.widget;

import android.content.Context;
import android.view.View;

/**
 * A day mark in the given style. The lucky wheel builds one and does not show it.
 */
public class DailyView extends View {

    public enum Style {
        CIRCLE
    }

    public DailyView(Context context, Style style) {
        super(context);
    }
}

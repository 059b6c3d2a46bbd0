package com.elvaro.giftbox.utils;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Reads the view's text as HTML and lets its links open on a tap. */
    public static void makeLinksClickable(Context context, TextView view) {
        view.setText(Html.fromHtml(view.getText().toString()));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

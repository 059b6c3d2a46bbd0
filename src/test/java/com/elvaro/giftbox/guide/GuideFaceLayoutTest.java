package com.elvaro.giftbox.guide;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.guide.view.GuideFaceLayout;
import com.elvaro.giftbox.reward.view.DotsTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideFaceLayoutTest {

    /** The launcher's face: version, terms link, a start button that answers once enabled, the dots. */
    @Test
    public void startAnswersOnceEnabledWhileTheDotsPlayUntilHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideFaceLayout face = new GuideFaceLayout(activity);
        final int[] starts = {0};
        face.setListener(new GuideFaceLayout.OnStartClickListener() {
            @Override
            public void onStartClicked() {
                starts[0]++;
            }
        });
        assertEquals("V1.0", ((TextView) face.findViewById(R.id.tv_version)).getText().toString());
        Spanned link = (Spanned) ((TextView) face.findViewById(R.id.tv_link)).getText();
        URLSpan[] urls = link.getSpans(0, link.length(), URLSpan.class);
        assertTrue(urls[0].getURL().endsWith("termofservice.html"));

        View start = face.findViewById(R.id.btn_start);
        start.performClick();
        assertEquals(0, starts[0]);
        face.setStartClick(true);
        start.performClick();
        assertEquals(1, starts[0]);

        DotsTextView dots = (DotsTextView) face.findViewById(R.id.guide_loading);
        face.startLoading();
        assertTrue(dots.isPlaying());
        face.hideLoading();
        assertFalse(dots.isPlaying());
        assertEquals(View.INVISIBLE, dots.getVisibility());
    }
}

package com.elvaro.giftbox.main.task;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TaskBaseBean;
import com.elvaro.giftbox.utils.ActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The new-user guide as the task tab runs it: a fresh user's steps show on the main activity, and
 * their buttons go on or end the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideHelperTest {
    private final List<String> heard = new ArrayList<String>();

    private final ThirdGuideDialog.OnGuideListener listener = new ThirdGuideDialog.OnGuideListener() {
        @Override
        public void onComplete() {
            heard.add("complete");
        }

        @Override
        public void onConfirm() {
            heard.add("confirm");
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };

    @Test
    public void aFreshUsersStepsShowUntilTheGuideEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.setActive(true, activity);
        GuideHelper.setGuide(activity, true);
        assertTrue(GuideHelper.isGuide(activity));

        TaskBaseBean daily = new TaskBaseBean(1, 101, 3, "Daily Offer", "", "", "", 10, 0, 0, 0, null, 0, "", "");
        GuideHelper.showFirstGuide(daily, listener);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Daily Offer", ((TextView) first.findViewById(R.id.guide_title)).getText().toString());
        first.findViewById(R.id.guide_confirm).performClick();
        assertFalse(first.isShowing());

        GuideHelper.showThirdGuide(Arrays.asList(daily), listener);
        Dialog third = ShadowDialog.getLatestDialog();
        assertEquals("Earn more coins with tasks such as Daily Offer.",
                ((TextView) third.findViewById(R.id.guide_message)).getText().toString());
        third.findViewById(R.id.guide_skip).performClick();
        assertEquals("[confirm, complete]", heard.toString());

        GuideHelper.setGuide(activity, false);
        assertFalse(GuideHelper.isGuide(activity));
    }
}

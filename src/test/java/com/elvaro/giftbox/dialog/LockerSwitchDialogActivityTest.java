package com.elvaro.giftbox.dialog;

import android.content.Intent;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockerSwitchDialogActivityTest {

    /** "Try it" turns the lock screen on and tells both the main screen and the task tab. */
    @Test
    public void tryItTurnsTheLockerOnAndTellsBothScreens() {
        LockerSwitchDialogActivity activity = Robolectric.buildActivity(LockerSwitchDialogActivity.class).setup().get();
        activity.findViewById(R.id.try_it).performClick();

        assertTrue(SpUtils.getBoolean(activity, "locker_open", false));
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertEquals(Arrays.asList("refresh_task_locker_switch", "refresh_main_locker_switch"), actions);
        assertTrue(activity.isFinishing());
    }
}

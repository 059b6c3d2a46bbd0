package com.elvaro.giftbox.main;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.main.widget.SignRewardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignRewardDialogTest {

    @Test
    public void theDaysCoinsShowAndOkClosesWithTheCallback() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final int[] closed = new int[1];
        SignRewardDialog dialog = new SignRewardDialog(activity);
        dialog.show(30, new SignRewardDialog.Callback() {
            @Override
            public void onClose() {
                closed[0]++;
            }
        });
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("+30 coins", ((TextView) dialog.findViewById(R.id.sign_reward_coins)).getText().toString());
        dialog.findViewById(R.id.sign_reward_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed[0]);
    }
}

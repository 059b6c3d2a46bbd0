/*
 * Checks LotteryPlateView alone in a bare activity. The plate keeps turning while the draw is
 * pending, and only after setRequestSuccess(true) does it slow down onto the sector given by
 * setTarget. It then reports once through its OnRotatingListener.
 */
package com.elvaro.giftbox.lottery;

import android.app.Activity;
import android.os.Looper;

import com.elvaro.giftbox.lottery.view.LotteryPlateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LotteryPlateViewTest {

    @Test
    public void theWheelTurnsUntilTheRequestSucceededThenSlowsDownOntoTheTarget() {
        // Collects each flag passed to onRotatingFinished, so "[true]" shows exactly one call,
        // with true.
        final List<Boolean> stops = new ArrayList<Boolean>();
        Activity activity = Robolectric.setupActivity(Activity.class);
        LotteryPlateView plate = new LotteryPlateView(activity);
        activity.setContentView(plate);
        plate.setOnRotatingListener(new LotteryPlateView.OnRotatingListener() {
            @Override
            public void onRotatingFinished(boolean finished) {
                stops.add(finished);
            }
        });
        // Eight sectors make each one 45 degrees wide.
        plate.setItemCount(8);
        plate.setAcceleration(0.0004);
        plate.startRotation();
        plate.setTarget(-3);
        // Four seconds without a successful request leave the plate still turning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(plate.isRotating());
        plate.setRequestSuccess(true);
        // Ten seconds are enough for the slowdown at this acceleration to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(plate.isRotating());
        assertEquals("[true]", stops.toString());
        // sector 3 of 8 (135 degrees on) is under the pointer after turning 225 degrees
        assertEquals(225, plate.getRotation(), 0.01);
    }
}

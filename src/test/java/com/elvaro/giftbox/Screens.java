package com.elvaro.giftbox;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvaro.giftbox.main.widget.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens screens as the app does: the main screen (of the device registered last), and the screen
 * another one started.
 */
public final class Screens {
    private Screens() {
    }

    /** The main screen opened with that intent (or none), once its task tab has loaded. */
    public static ActivityController<MainActivity> main(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        final View wheel = main.get().findViewById(R.id.lucky_wheel);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wheel.isShown();
            }
        });
        return main;
    }

    /** The screen that from started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

/*
 * Stand-in for the Facebook app's share and login screens (not available here): it accepts at once
 * and returns RESULT_OK to the screen that started it.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}

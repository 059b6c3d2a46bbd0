/*
 * Hosts the offer wall fragment inside this activity's own layout.
 */
package com.elvaro.giftbox.wall;

import android.os.Bundle;

import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.wall.widget.WallFragment;

/**
 * The offer wall as a screen of its own.
 */
public class IntegralwallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integralwall);
        // On recreation the fragment manager restores the existing WallFragment; adding another
        // would stack two walls and load twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.wall_container, WallFragment.newInstance()).commit();
        }
    }
}

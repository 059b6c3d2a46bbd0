/*
 * Activity that turns the lock screen feature on when the try it button is tapped. It saves
 * locker_open as true, sends two refresh broadcasts and closes.
 */
package com.elvaro.giftbox.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.utils.SpUtils;

/**
 * 锁屏选择页面
 */
public class LockerSwitchDialogActivity extends Activity implements View.OnClickListener {

    private TextView tryItButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker_switch_dialog);

        tryItButton = (TextView) findViewById(R.id.try_it);
        tryItButton.setOnClickListener(this);

        // A touch outside closes the activity without saving the flag or sending the broadcasts.
        setFinishOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.try_it:
                SpUtils.putBoolean(this, "locker_open", true);
                sendBroadcast(new Intent("refresh_task_locker_switch"));
                sendBroadcast(new Intent("refresh_main_locker_switch"));
                finish();
                break;
        }
    }
}

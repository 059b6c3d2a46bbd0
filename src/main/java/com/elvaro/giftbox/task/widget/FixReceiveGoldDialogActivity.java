/*
 * A dialog-style screen for claiming the fixed-time gold. onCreate reads the coins and the task id
 * from the intent and shows "+coins". The receive button sends the claim through a new
 * TaskModelImpl, with this activity as the listener. Either outcome finishes the activity. On
 * success, the amount returned by the server, not the coins extra, is added to the stored balance
 * before the result screen opens.
 */
package com.elvaro.giftbox.task.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.FixedTimeReceiveGoldBean;
import com.elvaro.giftbox.task.TagResultActivity;
import com.elvaro.giftbox.task.model.TaskModelImpl;
import com.elvaro.giftbox.utils.BalanceStore;
import com.elvaro.giftbox.utils.ToastUtils;

/**
 * Claims the fixed-time gold (task type 23) once its time has come: extras "coins" (the task's
 * coins) and "taskId".
 */
public class FixReceiveGoldDialogActivity extends Activity implements View.OnClickListener,
        TaskModelImpl.FixedTimeReceiveGoldListener {

    private int coins;
    private int taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_receive_gold);
        // If an extra is missing it defaults to 0, so the label reads "+0" and the claim is sent
        // with 0.
        coins = getIntent().getIntExtra("coins", 0);
        taskId = getIntent().getIntExtra("taskId", 0);
        ((TextView) findViewById(R.id.coins)).setText("+" + coins);
        findViewById(R.id.receive).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.receive) {
            // The button is disabled before the request so a second tap cannot send the claim
            // again. It is never enabled again, because both outcomes finish the activity.
            v.setEnabled(false);
            new TaskModelImpl().fixedTimeReceiveGold(this, taskId, coins, this);
        } else {
            // Any other click, such as the close button, just finishes the activity.
            finish();
        }
    }

    @Override
    public void onReceiveGoldSuccess(FixedTimeReceiveGoldBean bean) {
        BalanceStore.getInstance().updateBalance(this, bean.getAmount());
        ToastUtils.show(this, getString(R.string.receive_gold_success, bean.getAmount()));
        // the claim's result screen, with the native ad kept for it (tag_receive_gold_ad)
        startActivity(new Intent(this, TagResultActivity.class));
        finish();
    }

    @Override
    public void onReceiveGoldFailed(String json) {
        // The server's message is not shown: every failure shows the same wait text.
        ToastUtils.show(this, getString(R.string.please_wait));
        finish();
    }
}

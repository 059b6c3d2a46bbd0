/*
 * Shows one Amazon task read from the intent and lets the user submit an order id for it. onCreate
 * fills the icon, name, description, old price and coin amount from the task. The commit button
 * passes the trimmed order id and the task to OrderIdConfirmDialog. The back button only finishes
 * the activity.
 */
package com.elvaro.giftbox.task.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.AmazonTaskBean;
import com.elvaro.giftbox.dialog.OrderIdConfirmDialog;
import com.elvaro.giftbox.utils.ImageLoader;

/**
 * One Amazon task (extra "amazonTask"): the product, and the order id to upload once it is done,
 * confirmed in OrderIdConfirmDialog.
 */
public class AmazonTaskDetailActivity extends BaseActivity implements View.OnClickListener {

    private AmazonTaskBean task;
    private EditText orderIdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amazon_task_detail);
        // The extra must be present: if it is missing, task is null and the next line throws.
        task = (AmazonTaskBean) getIntent().getSerializableExtra("amazonTask");
        ImageLoader.loadImage(this, (ImageView) findViewById(R.id.icon), task.getTask_icon());
        ((TextView) findViewById(R.id.name)).setText(task.getTask_name());
        ((TextView) findViewById(R.id.desc)).setText(task.getTask_desc());
        ((TextView) findViewById(R.id.price)).setText(task.getProduct_old_price());
        ((TextView) findViewById(R.id.amount)).setText(getString(R.string.task_amount, task.getTask_amount()));
        orderIdText = (EditText) findViewById(R.id.order_id);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.commit:
                OrderIdConfirmDialog dialog = new OrderIdConfirmDialog(this);
                // No check happens here, so an empty id still reaches the dialog.
                dialog.setOrderId(orderIdText.getText().toString().trim());
                // A new dialog is built on each tap, so each tap carries the id as it is typed at
                // that moment.
                dialog.setAmazonTask(task);
                dialog.showDialog();
                break;
        }
    }
}

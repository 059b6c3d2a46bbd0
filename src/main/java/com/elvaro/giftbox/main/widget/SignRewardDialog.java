/*
 * A dialog that prints the sign-in coins and reports its closing. show(coins, callback) stores the
 * callback and fills the text, and a single dismiss listener calls it, whichever way the dialog is
 * closed.
 */
package com.elvaro.giftbox.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvaro.giftbox.R;

/**
 * Shows the coins of today's sign-in; closing it (OK, back or outside) tells the callback.
 */
public class SignRewardDialog extends Dialog {

    private TextView coinsText;
    private Callback callback;

    public SignRewardDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android refuses a window feature once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_reward);
        coinsText = (TextView) findViewById(R.id.sign_reward_coins);
        findViewById(R.id.sign_reward_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A plain show() without a callback leaves it null, so closing the dialog then
                // tells no one.
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }

    public void show(Integer coins, Callback callback) {
        // Stored before the dialog is shown, so each showing reports to the callback given with
        // it.
        this.callback = callback;
        coinsText.setText(getContext().getString(R.string.sign_reward_coins, coins));
        show();
    }

    public interface Callback {
        void onClose();
    }
}

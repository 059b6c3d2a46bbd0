/*
 * Shows a one-button notice dialog built on ResizableDialog. createContentView supplies the
 * inflated verification layout, and showDialog hides the cancel area, wires an OK button that
 * dismisses the dialog, and displays it.
 */
package com.elvaro.giftbox.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elvaro.giftbox.R;

public class EmailVerifyDialog extends ResizableDialog {

    public EmailVerifyDialog(Activity activity) {
        super(activity);
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.reward_email_verify_dialog,
                null);

        return view;
    }

    public void showDialog() {
        // With the cancel area hidden, OK is the only button left.
        dialogView.setCancelLayoutVisible(View.GONE);
        dialogView.setPositiveButton(
                getContext().getString(R.string.btn_ok),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        show();
    }

}

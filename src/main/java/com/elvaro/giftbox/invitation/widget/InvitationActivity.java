/*
 * Shows the account id stored in shared preferences as the user's invitation code, with a back
 * button and a share button. Sharing puts the code inside a plain-text message and sends it
 * through the system chooser.
 */
package com.elvaro.giftbox.invitation.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.utils.SpUtils;

/**
 * Invite friends (task type 16): shows the user's invitation code (the account id) and shares an
 * invitation with it.
 */
public class InvitationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The code is read once in onCreate and reused when sharing, so the shared text matches the
     * code on screen.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        code = SpUtils.getString(this, "giftbox_account");
        ((TextView) findViewById(R.id.invite_code)).setText(code);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.invite_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.invite_share:
                // The code fills the format argument of invite_text. The chooser offers every app
                // that accepts plain-text sends.
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text, code));
                startActivity(Intent.createChooser(share, getString(R.string.invite_friends)));
                break;
        }
    }
}

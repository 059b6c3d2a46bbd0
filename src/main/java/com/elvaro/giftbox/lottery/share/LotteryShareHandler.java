package com.elvaro.giftbox.lottery.share;

import android.app.Activity;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares the app's page on Facebook through the host's share dialog; the host's callback hears the
 * outcome. A win's coins go along in the link.
 */
public class LotteryShareHandler {
    private static final String SHARE_URL = "https://play.google.com/store/apps/details?id=com.elvaro.giftbox";

    private Activity activity;

    public LotteryShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** @param count the coins won; 0 or less shares the page alone */
    public void share(int count, ShareDialog shareDialog) {
        if (activity.isFinishing() || !ShareDialog.canShow(ShareLinkContent.class)) {
            return;
        }
        Uri.Builder link = Uri.parse(SHARE_URL).buildUpon();
        if (count > 0) {
            link.appendQueryParameter("coins", String.valueOf(count));
        }
        shareDialog.show(new ShareLinkContent.Builder().setContentUrl(link.build()).build());
    }
}

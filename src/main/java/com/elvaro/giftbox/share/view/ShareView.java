package com.elvaro.giftbox.share.view;

import com.facebook.share.model.ShareLinkContent;

/**
 * A screen that shares the app on Facebook and is rewarded for it.
 */
public interface ShareView {

    void showShareLink(ShareLinkContent content);

    void onShareReward(int reward);

    void onMessage(String message);
}

package com.elvaro.giftbox.main.task;

/**
 * Given to GuideHelper.showGuide by the screens that end the new-user guide.
 */
public interface GiftCallback {
}

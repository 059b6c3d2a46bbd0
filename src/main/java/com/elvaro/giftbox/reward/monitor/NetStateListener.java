package com.elvaro.giftbox.reward.monitor;

/**
 * Told when the device goes online or offline.
 */
public interface NetStateListener {
    void onNetStateChanged(boolean available);
}

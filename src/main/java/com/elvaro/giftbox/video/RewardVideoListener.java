package com.elvaro.giftbox.video;

/**
 * Hears a reward video: the reward (the watched length in milliseconds) comes before the close.
 */
public interface RewardVideoListener {
    void onVideoClosed();

    void onVideoFailed();

    void onVideoReward(String milliseconds);
}

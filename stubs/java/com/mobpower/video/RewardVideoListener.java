/*
 * Stand-in for the MobPower SDK's rewarded video listener (not available here; readable names by
 * use). f, g and h keep their short names: the app leaves them empty and the stand-in never calls
 * them, so nothing here shows what they report.
 */
package com.mobpower.video;

import com.mobpower.AdError;

public interface RewardVideoListener {
    void onAdLoaded();

    void onVideoStart();

    void onVideoComplete();

    void f();

    void g();

    void h();

    void onAdError(AdError error);

    void onMuteChanged(boolean muted);

    /** closed, with the reward */
    void onAdClosed(RewardInfo info);
}

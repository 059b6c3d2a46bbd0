/*
 * Stand-in for the MobPower SDK's native ad listener (not available here), under the name the app
 * calls.
 */
package com.mobpower.a;

import java.util.List;

public interface c {
    void onLoadError(b_2 error);

    void onAdfilled();

    void onAdLoaded(List<a_2> ads);

    void onAdClicked(a_2 ad);

    void onAdClickStart(a_2 ad);

    void onAdClickEnd(a_2 ad);
}

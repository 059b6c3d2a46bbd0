/*
 * Connects the Tapjoy SDK and requests content for the video placement when a screen is shown.
 * init starts an asynchronous connect with the TAPJOY_VIDEO app ID, sets the user ID, and sets
 * debug output from testMode, logging only the connect result. onShow builds a TAPJOY_VIDEO
 * placement whose listener ignores every callback. It requests content only if Tapjoy is already
 * connected.
 */
package com.elvaro.giftbox.adsdk.tapjoy;

import android.app.Activity;
import android.util.Log;

import com.elvaro.giftbox.adsdk.common.ActivityHandler;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoySdkInitializer implements ActivityHandler {

    private static final String TAG = TapjoySdkInitializer.class.getSimpleName();

    private TapjoySdkInitializer() {}

    public ActivityHandler init(Activity activity, String userId, boolean testMode) {
        // No connect flags are passed; the table goes to connect empty.
        Hashtable<String, Object> extra = new Hashtable<String, Object>();
        Tapjoy.connect(activity.getApplicationContext(), AdUnitIds.getAppId(AdType.TAPJOY_VIDEO), extra, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Log.d(TAG, "Tapjoy connect success.");
            }

            @Override
            public void onConnectFailure() {
                Log.e(TAG, "Tapjoy connect fail!!");
            }
        });
        // These run straight after connect is started, without waiting for onConnectSuccess.
        Tapjoy.setUserID(userId);
        Tapjoy.setDebugEnabled(testMode);

        return this;
    }

    @Override
    public void onShow(Activity activity) {
        TJPlacement placement = Tapjoy.getPlacement(AdUnitIds.getAdUnitId(AdType.TAPJOY_VIDEO), new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {

            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {

            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) {

            }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {

            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {

            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {

            }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {

            }
        });
        // A call made before the connect succeeds creates the placement but requests nothing, and
        // since the placement is not kept, no later request follows from it.
        if (Tapjoy.isConnected()) {
            placement.requestContent();
        }
    }
}

package ly.persona.sdk;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The app and device the SDK reports for (init body, error reports).
 */
final class DeviceInfo {

    private String appId;
    private String userId;
    private String packageName;
    private int screenWidth;
    private int screenHeight;

    void init(Context context, String appId) {
        this.appId = appId;
        packageName = context.getPackageName();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    String getAppId() {
        return appId;
    }

    String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * No advertising id service on this host: null, so the key is left out.
     */
    String getGoogleAdId() {
        return null;
    }

    String getPackageName() {
        return packageName;
    }

    int getScreenWidth() {
        return screenWidth;
    }

    int getScreenHeight() {
        return screenHeight;
    }
}

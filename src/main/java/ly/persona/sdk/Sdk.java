package ly.persona.sdk;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's process-wide state: the app context and the device info, set by {@link PersonaSdk}.
 */
public final class Sdk {

    static final DeviceInfo deviceInfo = new DeviceInfo();
    private static Context context;

    private Sdk() {
    }

    static void init(Application application, String appId) {
        context = application.getApplicationContext();
        deviceInfo.init(context, appId);
    }

    /**
     * True once the app has given its context and app id; the session may still be opening.
     */
    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }
}

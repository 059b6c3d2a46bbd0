package ly.persona.sdk;

import android.app.Application;

/**
 * The SDK's entry points as the app calls them.
 */
public final class g {

    private g() {
    }

    /**
     * The user the SDK reports for.
     */
    public static final class a {

        private a() {
        }

        /** Sets the user id; may be called before the SDK starts. */
        public static void b(String userId) {
            Sdk.deviceInfo.setUserId(userId);
        }
    }

    /**
     * Told on the main thread whether the session opened.
     */
    public interface a_2 {

        void a();

        void a(Throwable throwable);
    }

    /**
     * Starts the SDK for the app id and opens its session.
     */
    public static void a(Application application, String appId, a_2 callback) {
        Sdk.init(application, appId);
        SdkCore.getInstance().init(callback);
    }

    /**
     * Turns the SDK's logcat output on or off.
     */
    public static void a(boolean enabled) {
        Logger.setLoggingEnabled(enabled);
    }
}

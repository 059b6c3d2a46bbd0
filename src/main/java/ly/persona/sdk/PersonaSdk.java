package ly.persona.sdk;

import android.app.Application;

/**
 * The SDK's entry points as the app calls them.
 */
public final class PersonaSdk {

    private PersonaSdk() {
    }

    /**
     * The user the SDK reports for.
     */
    public static final class User {

        private User() {
        }

        /** Sets the user id; may be called before the SDK starts. */
        public static void setUserId(String userId) {
            Sdk.deviceInfo.setUserId(userId);
        }
    }

    /**
     * Told on the main thread whether the session opened.
     */
    public interface InitCallback {

        void onSuccess();

        void onFailure(Throwable throwable);
    }

    /**
     * Starts the SDK for the app id and opens its session.
     */
    public static void init(Application application, String appId, InitCallback callback) {
        Sdk.init(application, appId);
        SdkCore.getInstance().init(callback);
    }

    /**
     * Turns the SDK's logcat output on or off.
     */
    public static void setLoggingEnabled(boolean enabled) {
        Logger.setLoggingEnabled(enabled);
    }
}

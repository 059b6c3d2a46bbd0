package ly.persona.sdk;

import android.os.Build;
import android.util.Log;

import org.json.JSONObject;

/**
 * Packs an error together with device information into a JSON string.
 */
class ErrorReporter {

    /**
     * Create a simple error JSON object with a Throwable and a description.
     * @param exception The Throwable object.
     * @param msg The description of the error.
     * @return The JSON object in String.
     */
    static String buildErrorJson(Throwable exception, String msg) {
        // Never throws. Device info is added first, so if it fails, the exception, log and
        // description are all left out.
        JSONObject container = new JSONObject();
        try {
            addDeviceInfo(container);
            if (exception != null) {
                container.put("exception", exception.toString());
            }
            if (exception != null) {
                container.put("log", Log.getStackTraceString(exception));
            }
            // org.json drops the key when msg is null.
            container.put("description", msg);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return container.toString();
    }

    /**
     * Creates a JSON error object on backend operations.
     * @param response The ApiResponse object.
     * @param request The ApiRequest object.
     * @return The JSON object in String.
     */
    static String buildBackendErrorJson(ApiResponse response, ApiRequest request) {
        // Feeds ApiResponse.toString and ApiRequest.toString into the same keys that
        // buildErrorJson uses for a throwable.
        JSONObject container = new JSONObject();
        try {
            addDeviceInfo(container);
            if (response != null) {
                container.put("exception", response.toString());
            }
            if (request != null) {
                container.put("log", request.toString());
            }
            container.put("description", "Error on backend side");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return container.toString();
    }

    /**
     * Reads the static Sdk.deviceInfo and throws when it is null; both callers catch this.
     */
    private static void addDeviceInfo(JSONObject container) throws Throwable {
        DeviceInfo deviceInfo = Sdk.deviceInfo;
        container.put("appId", deviceInfo.getAppId());
        container.put("userId", deviceInfo.getUserId());
        container.put("googleAdId", deviceInfo.getGoogleAdId());
        container.put("package", deviceInfo.getPackageName());
        container.put("osVersion", Build.VERSION.RELEASE);
        // Sent as a string, not a number.
        container.put("osSdk", Build.VERSION.SDK_INT+"");
        container.put("sdkVersion", "1.0.632");
        container.put("model", Build.MODEL);
        container.put("manufacturer", Build.MANUFACTURER);
        container.put("sWidth", deviceInfo.getScreenWidth());
        container.put("sHeight", deviceInfo.getScreenHeight());
    }
}

package ly.persona.sdk;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of /init: the session id sent as bearer token on later calls.
 */
final class InitResponse extends ApiResponse {

    String sessionId;

    /**
     * The app and device the session is for.
     */
    static String buildInitBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("appId", Sdk.deviceInfo.getAppId());
        body.put("userId", Sdk.deviceInfo.getUserId());
        body.put("package", Sdk.deviceInfo.getPackageName());
        body.put("osSdk", Build.VERSION.SDK_INT + "");
        return body.toString();
    }

    /**
     * Null when {@link #read} throws; an error answer has no session id.
     */
    static InitResponse fromResponse(HttpClient.HttpResponse resp) {
        InitResponse response = new InitResponse();
        try {
            JSONObject json = response.read(resp);
            if (json != null)
                response.sessionId = json.optString("sessionId");
            return response;
        } catch (JSONException e) {
            return null;
        }
    }
}

package ly.persona.sdk;

import android.os.Build;
import android.text.TextUtils;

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
     * Null for an empty answer or a body that is not JSON; an error answer keeps its body as error
     * and has no session id.
     */
    static InitResponse fromResponse(HttpClient2.HttpResponse2 resp) {
        if (resp == null || TextUtils.isEmpty(resp.getBody()))
            return null;

        InitResponse response = new InitResponse();
        response.code = resp.getCode();
        if (HttpClient2.HttpResponse2.isError(resp)) {
            response.error = resp.getBody();
            return response;
        }
        try {
            JSONObject json = new JSONObject(resp.getBody());
            response.parseFrom(json);
            response.sessionId = json.optString("sessionId");
            return response;
        } catch (JSONException e) {
            return null;
        }
    }
}

package ly.persona.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import ly.persona.sdk.model.ParamMap;

/**
 * Answer of /appWall/: the wall's id, title and page.
 */
final class AppWallEntity extends ApiResponse {

    String id;
    String name;
    String url;

    static ParamMap<String, Object> buildParams(String placementId) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.add("placementId", placementId);
        return params;
    }

    /**
     * AppWall counts any entity as loaded, so this is null for an empty or error answer or a body
     * that is not JSON.
     */
    static AppWallEntity fromResponse(HttpClient.HttpResponse resp) {
        if (resp == null || TextUtils.isEmpty(resp.getBody()) || HttpClient.HttpResponse.isError(resp))
            return null;
        try {
            JSONObject json = new JSONObject(resp.getBody());
            AppWallEntity entity = new AppWallEntity();
            entity.code = resp.getCode();
            entity.parseFrom(json);
            entity.id = json.optString("id");
            entity.name = json.optString("name");
            entity.url = json.optString("url");
            return entity;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Click parameters of a wall item, carried as a URL query string ("a=1&b=2").
     */
    static class ParamEncoder {

        static Map<String, Object> decode(String encoded) throws UnsupportedEncodingException {
            Map<String, Object> params = new HashMap<>();
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return params;
        }
    }
}

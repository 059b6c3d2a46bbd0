/*
 * Holds what one HTTP call needs: method, path, JSON body, headers and URL parameters, and copies
 * the headers and method onto an HttpURLConnection. Headers exist only after buildHeaders or
 * buildDefaultHeaders has run, so one of them must come before applyTo for any header to be sent.
 * toString gives a JSON summary for logs with the bearer token masked.
 */
package ly.persona.sdk;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.Map;

import ly.persona.sdk.model.ParamMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest implements Serializable {

    private String baseUrl;
    private String method;
    private String url;
    private String jsonBody;
    private String tag = "Request";
    private Map<String, String> requestHeaders;
    private ParamMap<String, Object> urlParams;

    protected ApiRequest() {}

    /**
     * When format arguments are given, url is treated as a format pattern, so "ads/%s" with "42"
     * becomes "ads/42"; with none, url is kept as is and any % in it is not interpreted.
     */
    ApiRequest(String method, String url, String... urlParams) {
        this.method = method;
        if (urlParams != null && urlParams.length > 0) {
            this.url = String.format(url, urlParams);
        } else {
            this.url = url;
        }
    }

    final void applyTo(HttpURLConnection connection) throws ProtocolException {
        if (requestHeaders != null) {
            for (String key : requestHeaders.keySet()) {
                String header = requestHeaders.get(key);
                connection.setRequestProperty(key, header);
                // the bearer token is not written to the log
                Logger.debugTagged(tag, key + " : " + ("Authorization".equalsIgnoreCase(key) ? "***" : header));
            }
        }
        // An empty method leaves the connection's default in place; a method name that
        // HttpURLConnection does not accept makes setRequestMethod throw ProtocolException.
        if (!TextUtils.isEmpty(method)) {
            connection.setRequestMethod(method);
        }
    }

    final void buildDefaultHeaders() {
        buildHeaders(null);
    }

    /**
     * Each call replaces the whole header map, so headers from an earlier call are lost; a null or
     * empty token adds no Authorization header.
     */
    final Map buildHeaders(String token) {
        requestHeaders = new HashMap<>();

        requestHeaders.put("Content-Type", "application/json; charset=UTF-8");
        requestHeaders.put("Accept", "application/json;");

        if (!TextUtils.isEmpty(token)) {
            requestHeaders.put("Authorization", "Bearer " + token);
        }

        return requestHeaders;
    }

    final String getEncodedParams() {
        return getOrCreateUrlParams().encode();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    final String getUrl() {
        return url;
    }

    final void setUrl(String url) {
        this.url = url;
    }

    final String getMethod() {
        return method;
    }

    final String getJsonBody() {
        return jsonBody;
    }

    public final String getTag() {
        return tag;
    }

    final void setTag(String tag) {
        this.tag = tag;
    }

    final void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    /**
     * Creates the map on first use so that getEncodedParams works when no parameters were set.
     */
    private final ParamMap<String, Object> getOrCreateUrlParams() {
        if (urlParams == null) {
            urlParams = new ParamMap<>();
        }
        return urlParams;
    }

    final void setUrlParams(ParamMap<String, Object> urlParams) {
        this.urlParams = urlParams;
    }

    @Override
    public String toString() {
        JSONObject container = new JSONObject();
        try {
            container.put("baseUrl", baseUrl);
            container.put("url", url);
            container.put("method", method);
            container.put("jsonBody", jsonBody);
            // the bearer token is not written to the log
            Map<String, String> headers = requestHeaders == null ? null : new HashMap<>(requestHeaders);
            if (headers != null && headers.containsKey("Authorization"))
                headers.put("Authorization", "***");
            container.put("requestHeaders", headers);
            container.put("urlParamsMap", urlParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return container.toString();
    }
}

/*
 * Holds the status, error text and HTTP code of a server answer and builds it from an
 * HttpClient.HttpResponse. Answers judged as errors keep their raw body as the error, and all
 * other answers are parsed as JSON for status and error. isFailed judges a response by its code
 * alone, and toString writes the three fields back out as JSON.
 */
package ly.persona.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base Api Response model.
 */
class ApiResponse {

    public String status;
    public String error;
    public int code;

    public ApiResponse() {
        // empty
    }

    public ApiResponse(String status, String error, int code) {
        this.status = status;
        this.error = error;
        this.code = code;
    }

    /**
     * A null object leaves the fields unchanged. optString gives an empty string for a missing
     * key, so a JSON body without status or error sets both to "". The code is never taken from
     * the JSON.
     */
    void parseFrom(JSONObject dataJson) {

        if (dataJson != null)
            try {
                // parse
                status = dataJson.optString("status");
                error = dataJson.optString("error");

            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
    }

    /**
     * Reads an answer into this response: its code, then the body of an error answer as error
     * (null returned), else the JSON body's status and error (the body returned). Throws for no
     * answer, an empty body or one that is not JSON.
     */
    JSONObject read(HttpClient.HttpResponse resp) throws JSONException {
        if (resp == null || TextUtils.isEmpty(resp.getBody()))
            throw new JSONException("No answer");
        code = resp.getCode();
        if (HttpClient.HttpResponse.isError(resp)) {
            error = resp.getBody();
            return null;
        }
        JSONObject json = new JSONObject(resp.getBody());
        parseFrom(json);
        return json;
    }

    /**
     * Returns null for no answer, for an empty body or for a body that is not JSON. Error answers
     * skip parsing and keep their body as the error. The code comes from the HTTP answer and is
     * set after parsing.
     */
    static ApiResponse fromResponse(HttpClient.HttpResponse resp) {
        ApiResponse response = null;

        if (resp == null || TextUtils.isEmpty(resp.getBody()))
            return response;

        if (HttpClient.HttpResponse.isError(resp))
            return fromErrorResponse(resp);

        try {
            JSONObject jsonData = new JSONObject(resp.getBody());

            response = new ApiResponse();
            response.parseFrom(jsonData);

            response.code = resp.getCode();

        } catch (Throwable e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

    public static ApiResponse fromErrorResponse(HttpClient.HttpResponse httpResponse) {

        // A null answer throws inside the try, so this returns an ApiResponse with code 0 and a
        // null error rather than null.
        ApiResponse response = new ApiResponse();
        try {

            response.code = httpResponse.getCode();
            response.error = httpResponse.getBody();

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return response;
    }

    public static boolean isFailed(ApiResponse response) {
        // Null and code 0 are not failures, but any code of 201 or more is. For example, 200 gives
        // false, while 201 or 404 give true.
        return response != null && response.code >= 201;
    }

    @Override
    public String toString() {

        // If putting a field throws, the exception is printed and the JSON built so far is
        // returned.
        JSONObject json = new JSONObject();

        try {
            json.put("status", status);
            json.put("error", error);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

}

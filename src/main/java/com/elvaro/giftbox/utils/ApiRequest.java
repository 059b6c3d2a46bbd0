/*
 * Sends one form POST to the app's server and routes the outcome back. request starts a job
 * through ThreadUtils.execute that calls post; post opens the connection with open, writes the
 * body that form builds, and gets the answer from read. The outcome then goes to the callback
 * through ThreadUtils.runOnUiThread, and each request ends in exactly one onSuccess or onFailure.
 * open and read are public, so other callers can reuse the timeouts and the 200 check.
 */
package com.elvaro.giftbox.utils;

import android.content.Context;

import com.elvaro.giftbox.thread.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * A call to the app's server: the params are POSTed as a form, the answer's body goes to the
 * callback on the main thread.
 */
public final class ApiRequest {
    /**
     * In milliseconds. It serves as both the connect and the read timeout, so a stalled phase ends
     * in an IOException that reaches onFailure.
     */
    private static final int TIMEOUT = 15000;

    private ApiRequest() {
    }

    /** One request param. */
    public static class RequestParam {
        private final String name;
        private final String value;

        public RequestParam(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            // Gives name=value without encoding, so this is not the form body; form encodes the
            // name and value itself.
            return name + "=" + value;
        }
    }

    public interface ResponseCallback<T> {
        void onSuccess(T response);

        /** The request failed: no connection, or the server did not answer 200. */
        void onFailure(String message);
    }

    public static void request(Context context, final String url, final ResponseCallback<String> callback,
                               final List<RequestParam> params) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = post(url, params);
                } catch (IOException e) {
                    // String.valueOf turns a null exception message into the text "null", so error
                    // is non-null whenever post threw, and the check below depends on that.
                    error = String.valueOf(e.getMessage());
                }
                // These are copied into finals so the UI-thread runnable can capture them.
                final String response = body;
                final String message = error;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the message decides the branch; when post returned normally, read
                        // has given a non-null body.
                        if (message == null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        });
    }

    private static String post(String url, List<RequestParam> params) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        // The encoded form, such as "uid=7&lang=en", is sent as UTF-8 bytes, and the stream is
        // closed before read asks for the response code.
        out.write(form(params).getBytes("UTF-8"));
        out.close();
        return read(connection);
    }

    /** A connection to the address with the request timeouts. */
    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    /** The body of the connection's answer, which must be 200; the connection is closed after. */
    public static String read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            // Any code but 200 fails, including other 2xx codes such as 204, which becomes
            // IOException "HTTP 204".
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs both after the body is read and when an exception is thrown.
            connection.disconnect();
        }
    }

    private static String form(List<RequestParam> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        // A null list gives an empty body.
        if (params != null) {
            for (RequestParam param : params) {
                // A param with a null value is dropped together with its name. For example, [a=1,
                // b=null, c="x y"] gives "a=1&c=x+y".
                if (param.value != null) {
                    form.append(form.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(param.name, "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.value, "UTF-8"));
                }
            }
        }
        return form.toString();
    }
}

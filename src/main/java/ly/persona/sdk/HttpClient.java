/*
 * Sends one ApiRequest over HttpURLConnection and returns the status code and body as a string.
 * execute builds the URL, lets the request configure the connection, writes the JSON body if there
 * is one, then reads the body from the input stream or, for codes of 400 and above, from the error
 * stream. The connection is always disconnected in finally, and HttpResponse.isError uses the same
 * 400 limit.
 */
package ly.persona.sdk;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs an {@link ApiRequest} over HttpURLConnection, blocking the calling thread.
 */
final class HttpClient {

    /**
     * Applied to both the connect and read timeouts, so either step can block for up to 30
     * seconds.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * URL = base URL + url, plus "?" and the encoded params when there are any. The body of an
     * error answer (400 and above) is read from the error stream.
     */
    HttpResponse execute(ApiRequest request) throws IOException {
        String url = request.getBaseUrl() + request.getUrl();
        String params = request.getEncodedParams();
        if (!TextUtils.isEmpty(params))
            url += "?" + params;

        HttpURLConnection connection = openConnection(new URL(url));
        try {
            request.applyTo(connection);
            if (request.getJsonBody() != null) {
                // Output is enabled only when a body exists, so requests without one send no body.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.getJsonBody().getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            Logger.debugTagged(request.getTag(), url + " -> " + code);
            // The error stream can be null, for example when the answer has no body; the response
            // then carries an empty string.
            return new HttpResponse(code, in == null ? "" : read(in));
        } finally {
            connection.disconnect();
        }
    }

    HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        // read returns -1 at end of stream, so reads that return zero bytes keep the loop going.
        // The bytes are gathered first and decoded as UTF-8 only once, so a multi-byte character
        // split across buffers is not broken.
        while ((length = in.read(buffer)) >= 0)
            body.write(buffer, 0, length);
        in.close();
        return body.toString("UTF-8");
    }

    static final class HttpResponse {

        private final int code;
        private final String body;

        HttpResponse(int code, String body) {
            this.code = code;
            this.body = body;
        }

        int getCode() {
            return code;
        }

        String getBody() {
            return body;
        }

        static boolean isError(HttpResponse response) {
            return response.code >= 400;
        }
    }
}

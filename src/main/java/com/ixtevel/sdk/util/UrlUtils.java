/*
 * String helpers for URLs: getHost and getScheme parse with java.net.URI, and buildQueryString
 * turns a map into a query string. The query always begins with ?os=android, so a null map still
 * yields that prefix alone.
 */
package com.ixtevel.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

public class UrlUtils {

    public static String getHost(final String url) throws URISyntaxException {
        // A URL with no host part gives null here, and startsWith below then throws
        // NullPointerException.
        final String host = new URI(url).getHost();

        if (host.startsWith("www.")) {
            return host.substring(4);
        }

        return host;
    }

    public static String getScheme(final String url) throws URISyntaxException {
        return new URI(url).getScheme();
    }

    public static String buildQueryString(final HashMap<String, String> params) {
        if (params == null) {
            return "?os=android";
        }

        final StringBuilder builder = new StringBuilder();

        // With this prefix already in place, each pair below is joined with '&', e.g. {a: "x y"}
        // gives ?os=android&a=x+y; pair order follows HashMap iteration.
        builder.append("?os=android");

        for (final String key : params.keySet()) {
            if (builder.length() == 0) {
                builder.append('?');
            } else {
                builder.append('&');
            }

            builder.append(key);
            builder.append('=');
            String value;

            try {
                // Only values are encoded, with spaces becoming '+'; keys are appended as given.
                value = URLEncoder.encode(params.get(key), "utf-8");
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
                throw new RuntimeException("Never thrown");
            }

            builder.append(value);
        }

        return builder.toString();
    }
}

package com.elvaro.giftbox.utils;

/**
 * The addresses of the server's calls. The server address is a setting: the system property
 * giftbox.server (default http://localhost:8080/, this machine).
 */
public final class ApiUrlBuilder {
    private ApiUrlBuilder() {
    }

    public static String build(String apiName) {
        return System.getProperty("giftbox.server", "http://localhost:8080/") + "api/" + apiName;
    }
}

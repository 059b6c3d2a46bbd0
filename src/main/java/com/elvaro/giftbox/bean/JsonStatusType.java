package com.elvaro.giftbox.bean;

/**
 * Status values of the server's answers, and the texts shown for failed calls.
 */
public class JsonStatusType {
    public static final int REQUEST_SUCCESS = 1;
    /** The server could not do the call. */
    public static final int SERVER_IS_EXCEPTION = 0;
    public static final String SERVER_EXCEPTION = "Server busy, please try again later";
    public static final String NO_NETWORK = "No network, please check your connection";
}

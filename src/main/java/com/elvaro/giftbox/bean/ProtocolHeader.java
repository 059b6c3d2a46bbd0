/*
 * Shared as the result field of several answer beans; status holds JsonStatusType's values, and
 * toString shows status and msg together.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * The "result" part of the server's answers.
 */
public class ProtocolHeader implements Serializable {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ProtocolHeader{status=" + status + ", msg='" + msg + "'}";
    }
}

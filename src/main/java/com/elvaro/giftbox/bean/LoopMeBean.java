package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * The server's answer on the LoopMe video: status 1 when it is ready.
 */
public class LoopMeBean implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }
}

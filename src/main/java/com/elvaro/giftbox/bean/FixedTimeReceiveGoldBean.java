package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * The answer to a claim of the fixed-time gold: its result, and the coins it gave.
 */
public class FixedTimeReceiveGoldBean implements Serializable {
    private ProtocolHeader result;
    private int amount;

    public ProtocolHeader getResult() {
        return result;
    }

    public int getAmount() {
        return amount;
    }
}

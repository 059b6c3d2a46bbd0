package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * One prize of the lucky wheel: its coins.
 */
public class PrizeBean implements Serializable {
    private int id;
    private int amount;

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }
}

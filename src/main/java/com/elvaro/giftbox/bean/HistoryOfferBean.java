package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * A completed offer: its name, the coins it gave, when.
 */
public class HistoryOfferBean implements Serializable {
    private String name;
    private int amount;
    private String date;

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }
}

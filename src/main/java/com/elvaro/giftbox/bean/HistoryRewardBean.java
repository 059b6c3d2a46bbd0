package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * Coins the user earned: for what, how many, when.
 */
public class HistoryRewardBean implements Serializable {
    private String title;
    private int amount;
    private String date;

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }
}

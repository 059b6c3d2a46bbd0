package com.elvaro.giftbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The daily sign-in: the coins of each day of the streak and today's place in it.
 */
public class DailyDetailBean implements Serializable {
    /** 1: signed in by this call, with the day's coins credited. */
    private int status;
    private List<Integer> signlist;
    /** today's place in signlist, from 0 */
    private int current_index;
    private int balance;
    private String sign_info;

    public int getStatus() {
        return status;
    }

    public List<Integer> getSignlist() {
        return signlist;
    }

    public int getCurrent_index() {
        return current_index;
    }

    public int getBalance() {
        return balance;
    }

    public String getSign_info() {
        return sign_info;
    }
}

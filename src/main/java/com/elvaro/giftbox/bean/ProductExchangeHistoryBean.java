/*
 * One entry of HistoryRewardsBean's products list; the date stays as the answer's text and is
 * never parsed.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * A card the user exchanged coins for.
 */
public class ProductExchangeHistoryBean implements Serializable {
    private String name;
    private int price;
    private String date;

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getDate() {
        return date;
    }
}

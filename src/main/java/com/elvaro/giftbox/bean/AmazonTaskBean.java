/*
 * Read-only holder filled from the server's task answer, so its field names must match the
 * answer's keys exactly; only getters are exposed, and Serializable lets it travel in an Intent.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * One Amazon task: a product to browse, buy or review (business_type 0, 1, 2) for coins.
 */
public class AmazonTaskBean implements Serializable {
    private int task_id;
    private String task_icon;
    private String task_name;
    private String task_desc;
    /**
     * Kept as a String, so the price is shown as sent and never computed on.
     */
    private String product_old_price;
    private int task_amount;
    private int business_type;

    public int getTask_id() {
        return task_id;
    }

    public String getTask_icon() {
        return task_icon;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public String getProduct_old_price() {
        return product_old_price;
    }

    public int getTask_amount() {
        return task_amount;
    }

    public int getBusiness_type() {
        return business_type;
    }
}

/*
 * Holds one product's data: id, name and description, old and new price as text, amount, total and
 * remaining counts, discount type and text, link, icon, banner, tag image, source, source id and
 * usage text. It is Serializable and declares no constructor or accessors, only toString, so the
 * fields can be set or read only from inside the class or by code that reaches fields directly.
 */
package com.elvaro.giftbox.reward.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {
    private int id;
    private String name;
    private String desc;
    private String oldPrice;
    private String newPrice;
    private int amount;
    private int total;
    private int remain;
    private int discountType;
    private String discountInfo;
    private String url;
    private String icon;
    private String banner;
    private String tagImg;
    private String source;
    private String sourceId;
    private String howToUse;

    @Override
    public String toString() {
        // The labels use snake_case such as old_price and tag_img rather than the Java field
        // names, so the text does not line up with the field names one to one.
        return "ProductBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", old_price='" + oldPrice + '\'' +
                ", new_price='" + newPrice + '\'' +
                ", amount=" + amount +
                ", total=" + total +
                ", remain=" + remain +
                ", discount_type=" + discountType +
                ", discount_info='" + discountInfo + '\'' +
                ", url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", banner='" + banner + '\'' +
                ", tag_img='" + tagImg + '\'' +
                ", source='" + source + '\'' +
                ", source_id='" + sourceId + '\'' +
                ", how_to_use='" + howToUse + '\'' +
                '}';
    }
}

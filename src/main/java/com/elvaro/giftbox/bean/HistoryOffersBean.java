/*
 * Holds the completed-offer list as its one field, named after the answer's "datas" key.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The offers the user completed.
 */
public class HistoryOffersBean implements Serializable {
    private List<HistoryOfferBean> datas;

    public List<HistoryOfferBean> getDatas() {
        return datas;
    }
}

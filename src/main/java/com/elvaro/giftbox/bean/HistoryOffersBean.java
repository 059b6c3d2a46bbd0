package com.elvaro.giftbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The offers the user completed.
 */
public class HistoryOffersBean implements Serializable {
    private ProtocolHeader result;
    private List<HistoryOfferBean> datas;

    public ProtocolHeader getResult() {
        return result;
    }

    public List<HistoryOfferBean> getDatas() {
        return datas;
    }
}

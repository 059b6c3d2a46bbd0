package com.elvaro.giftbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's reward history and the cards the user exchanged.
 */
public class HistoryRewardsBean implements Serializable {
    private ProtocolHeader result;
    private List<HistoryRewardBean> datas;
    private List<ProductExchangeHistoryBean> products;

    public ProtocolHeader getResult() {
        return result;
    }

    public List<HistoryRewardBean> getDatas() {
        return datas;
    }

    public List<ProductExchangeHistoryBean> getProducts() {
        return products;
    }
}

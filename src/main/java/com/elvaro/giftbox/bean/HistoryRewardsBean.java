package com.elvaro.giftbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's reward history and the cards the user exchanged.
 */
public class HistoryRewardsBean implements Serializable {
    private List<HistoryRewardBean> datas;
    private List<ProductExchangeHistoryBean> products;

    public List<HistoryRewardBean> getDatas() {
        return datas;
    }

    public List<ProductExchangeHistoryBean> getProducts() {
        return products;
    }
}

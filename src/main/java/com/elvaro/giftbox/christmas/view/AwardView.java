package com.elvaro.giftbox.christmas.view;

import com.elvaro.giftbox.bean.ChristmasBean;

/**
 * A screen that shows the Christmas gift's data.
 */
public interface AwardView {

    void onChristmasInfo(ChristmasBean bean);

    void showLoading();

    void hideLoading();
}

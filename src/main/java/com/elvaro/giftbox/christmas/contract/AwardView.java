package com.elvaro.giftbox.christmas.contract;

import com.elvaro.giftbox.bean.ChristmasBean;

/**
 * The same view role as christmas.view.AwardView, under the callback name the main screen uses.
 */
public interface AwardView extends com.elvaro.giftbox.christmas.view.AwardView {

    void onChristmasInfo(ChristmasBean bean);

    @Override
    default void onAwardData(ChristmasBean bean) {
        onChristmasInfo(bean);
    }
}

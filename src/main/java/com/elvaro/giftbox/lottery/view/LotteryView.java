package com.elvaro.giftbox.lottery.view;

import com.elvaro.giftbox.bean.LotteryBean;
import com.elvaro.giftbox.bean.PrizeListBean;

/**
 * The lucky wheel's screen, as its presenter reports to it.
 */
public interface LotteryView {

    void onPrizeListLoaded(PrizeListBean prizeList);

    void onLotteryResult(LotteryBean lotteryBean);

    /** The prize list could not be loaded. */
    void onLoadError(String error);

    /** The spin was refused or failed. */
    void onLotteryError(String error);
}

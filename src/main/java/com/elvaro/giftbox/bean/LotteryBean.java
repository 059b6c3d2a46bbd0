package com.elvaro.giftbox.bean;

/**
 * The result of a spin of the lucky wheel: the prize the server picked, with the balance and the
 * spins after it (the prize list's fields).
 */
public class LotteryBean extends PrizeListBean {
    private PrizeBean prize;

    public PrizeBean getPrize() {
        return prize;
    }
}

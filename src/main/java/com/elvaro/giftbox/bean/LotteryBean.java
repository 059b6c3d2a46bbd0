package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * The result of a spin of the lucky wheel: the prize the server picked, the balance after it and
 * the free spins left.
 */
public class LotteryBean implements Serializable {
    private ProtocolHeader result;
    private PrizeBean prize;
    private int balance;
    private int free_count;
    /** 1: the next spin may be made. */
    private int free_status;
    /** ms until the next free spin */
    private long next_free_time;

    public ProtocolHeader getResult() {
        return result;
    }

    public PrizeBean getPrize() {
        return prize;
    }

    public int getBalance() {
        return balance;
    }

    public int getFree_count() {
        return free_count;
    }

    public int getFree_status() {
        return free_status;
    }

    public long getNext_free_time() {
        return next_free_time;
    }
}

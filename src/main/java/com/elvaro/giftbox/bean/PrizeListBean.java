package com.elvaro.giftbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The lucky wheel: its prizes, the user's balance and free spins.
 */
public class PrizeListBean implements Serializable {
    private ProtocolHeader result;
    private List<PrizeBean> prizes;
    private int balance;
    private int free_count;
    /** 1: a spin may be made now (a free one, or one paid with coins). */
    private int free_status;
    private String lucky_desc;
    /** ms until the next free spin */
    private long next_free_time;
    private int fb_ad_count;

    public ProtocolHeader getResult() {
        return result;
    }

    public List<PrizeBean> getPrizes() {
        return prizes;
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

    public void setFree_status(int free_status) {
        this.free_status = free_status;
    }

    public String getLucky_desc() {
        return lucky_desc;
    }

    public long getNext_free_time() {
        return next_free_time;
    }

    public int getFb_ad_count() {
        return fb_ad_count;
    }
}

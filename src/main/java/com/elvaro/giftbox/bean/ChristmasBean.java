package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * The Christmas gift: the time to Christmas, whether it is the day, and the gift's state.
 */
public class ChristmasBean implements Serializable {
    private ProtocolHeader result;
    /** 1: the gift was opened by this call; other values come with prompt_msg. */
    private int status;
    private String prompt_msg;
    /** ms to Christmas; on the day, negative: minus the ms left of the day. */
    private long christmas_remain_time;
    /** 1: today is Christmas. */
    private int christmas_day;
    /** 1: the gift box may be shown. */
    private int show_box;

    public ProtocolHeader getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getPrompt_msg() {
        return prompt_msg;
    }

    public long getChristmas_remain_time() {
        return christmas_remain_time;
    }

    public int getChristmas_day() {
        return christmas_day;
    }

    public int getShow_box() {
        return show_box;
    }
}

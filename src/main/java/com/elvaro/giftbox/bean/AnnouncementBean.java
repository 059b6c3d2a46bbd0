package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * One announcement of the reward tab's scrolling notice.
 */
public class AnnouncementBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}

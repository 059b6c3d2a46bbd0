package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * A message of the message list (pref "messages"): a notification the server sent, and whether
 * the user has read it.
 */
public class MessageBean implements Serializable {
    private int id;
    private String title;
    private String content;
    private boolean read;

    public MessageBean(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}

package com.elvaro.giftbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's notifications, and when to ask for them again (next_time, ms).
 */
public class NotificationInformationsBean implements Serializable {
    private ProtocolHeader result;
    private long next_time;
    private List<NotificationInformationBean> data;

    public ProtocolHeader getResult() {
        return result;
    }

    public long getNext_time() {
        return next_time;
    }

    public List<NotificationInformationBean> getData() {
        return data;
    }
}

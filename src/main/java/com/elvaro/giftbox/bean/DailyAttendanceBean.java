package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * The answer to a task claim (getDailyAttendance): its status, the kind of task and the new
 * balance.
 */
public class DailyAttendanceBean implements Serializable {
    private int status;
    private int tasktype;
    private int balance;

    public int getStatus() {
        return status;
    }

    public int getTasktype() {
        return tasktype;
    }

    public int getBalance() {
        return balance;
    }
}

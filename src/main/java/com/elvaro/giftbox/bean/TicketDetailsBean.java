/*
 * Collects lottery page data: a result header, the last winning TicketBean, two int counts, a
 * remaining time and a rules text. Unlike most beans in this package it neither implements
 * Serializable nor overrides toString, so printing it shows only the class name and hash code.
 */
package com.elvaro.giftbox.bean;

/**
 * 抽奖页面信息
 *
 */
public class TicketDetailsBean {
    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    /**
     * Fields here are declared between the accessors that use them, not grouped at the top.
     */
    private ProtocolHeader result;
    public TicketBean getLast_win_ticket() {
        return last_win_ticket;
    }

    public void setLast_win_ticket(TicketBean last_win_ticket) {
        this.last_win_ticket = last_win_ticket;
    }

    /**
     * Null until set; it is the only nested ticket object in this class.
     */
    private TicketBean last_win_ticket;
    private int balance;
    private int amount;
    private long remain_time;
    private String rules;


    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(long remain_time) {
        this.remain_time = remain_time;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

}

package com.elvaro.giftbox.bean;

/**
 * One number of a ticket's number picker and whether it is picked.
 */
public class TicketNoBean {
    private int num;
    private boolean select;

    public TicketNoBean(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

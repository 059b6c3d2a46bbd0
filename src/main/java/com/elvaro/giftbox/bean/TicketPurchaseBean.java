/*
 * Records one ticket purchase: an order id, the bought TicketBean, a purchase time string, a
 * multiple and three int flags. The flags are independent fields, and no code here ties them
 * together, for instance by allowing obtain_rewards to be 1 only when is_win is 1.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;

public class TicketPurchaseBean implements Serializable {
	/**
	 * The no-argument constructor leaves this at 0, which by the comment means no such order, so
	 * an empty bean reads as "no order".
	 */
	private int order_id;// 订单id。订单id为 0 时，用户没有该订单。（可用于校验）
	private TicketBean ticket;
	private String buy_time;
	/**
	 * Plain int with no range check; 0 and negative values are stored as given.
	 */
	private int multiple;
	private int is_win;//0: 没有中奖，1：中奖
	private int obtain_rewards;//0：未领取，1：已领取
	/**
	 * Set separately from is_win and obtain_rewards; a bean can say it is claimable while also
	 * saying it is not a win.
	 */
	private int could_obtain;// 是否可领取。0不可领取，1可以领取

	public TicketPurchaseBean() {
	}

	/**
	 * Takes the arguments in field order; the last four are adjacent ints, so swapping two of them
	 * still compiles without any error.
	 */
	public TicketPurchaseBean(int order_id, TicketBean ticket, String buy_time, int multiple, int is_win, int obtain_rewards, int could_obtain) {
		this.order_id = order_id;
		this.ticket = ticket;
		this.buy_time = buy_time;
		this.multiple = multiple;
		this.is_win = is_win;
		this.obtain_rewards = obtain_rewards;
		this.could_obtain = could_obtain;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public TicketBean getTicket() {
		return ticket;
	}

	public void setTicket(TicketBean ticket) {
		this.ticket = ticket;
	}

	public String getBuy_time() {
		return buy_time;
	}

	public void setBuy_time(String buy_time) {
		this.buy_time = buy_time;
	}

	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	public int getIs_win() {
		return is_win;
	}

	public void setIs_win(int is_win) {
		this.is_win = is_win;
	}

	public int getObtain_rewards() {
		return obtain_rewards;
	}

	public void setObtain_rewards(int obtain_rewards) {
		this.obtain_rewards = obtain_rewards;
	}

	public int getCould_obtain() {
		return could_obtain;
	}

	public void setCould_obtain(int could_obtain) {
		this.could_obtain = could_obtain;
	}

	@Override
	public String toString() {
		return "TicketPurchaseBean{" +
				"order_id=" + order_id +
				", ticket=" + ticket +
				", buy_time='" + buy_time + '\'' +
				", multiple=" + multiple +
				", is_win=" + is_win +
				", obtain_rewards=" + obtain_rewards +
				", could_obtain=" + could_obtain +
				'}';
	}
}

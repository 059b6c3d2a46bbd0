/*
 * Gathers a ticket history: a result header, a list of TicketBean for tickets already opened, and
 * a list of TicketPurchaseBean, each of which nests its own TicketBean. Both lists are kept and
 * returned by reference, and may be null.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;
import java.util.List;

public class TicketHistoryBean implements Serializable {
	private ProtocolHeader result;
	private List<TicketBean> open_tickets;
	private List<TicketPurchaseBean> buy_tickets;

	public TicketHistoryBean() {
	}

	/**
	 * Stores the three references as given, without copying the lists.
	 */
	public TicketHistoryBean(ProtocolHeader result, List<TicketBean> open_tickets, List<TicketPurchaseBean> buy_tickets) {
		this.result = result;
		this.open_tickets = open_tickets;
		this.buy_tickets = buy_tickets;
	}

	public ProtocolHeader getResult() {
		return result;
	}

	public void setResult(ProtocolHeader result) {
		this.result = result;
	}

	public List<TicketBean> getOpen_tickets() {
		return open_tickets;
	}

	public void setOpen_tickets(List<TicketBean> open_tickets) {
		this.open_tickets = open_tickets;
	}

	public List<TicketPurchaseBean> getBuy_tickets() {
		return buy_tickets;
	}

	public void setBuy_tickets(List<TicketPurchaseBean> buy_tickets) {
		this.buy_tickets = buy_tickets;
	}

	/**
	 * Expands both lists fully, including the TicketBean nested inside each purchase entry.
	 */
	@Override
	public String toString() {
		return "TicketHistoryBean{" +
				"result=" + result +
				", open_tickets=" + open_tickets +
				", buy_tickets=" + buy_tickets +
				'}';
	}
}

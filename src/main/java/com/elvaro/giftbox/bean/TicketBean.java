/*
 * Describes one ticket: its list of TicketNumberBean entries plus round and open_date, both kept
 * as plain strings, so no parsing or format check happens here.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;
import java.util.List;

public class TicketBean implements Serializable {
	/**
	 * Stored and returned by reference; the order of the numbers is whatever the caller supplies.
	 */
	private List<TicketNumberBean> numbers;
	private String round;
	private String open_date;

	public TicketBean() {
	}

	public TicketBean(List<TicketNumberBean> numbers, String round, String open_date) {
		this.numbers = numbers;
		this.round = round;
		this.open_date = open_date;
	}

	public List<TicketNumberBean> getNumbers() {
		return numbers;
	}

	public void setNumbers(List<TicketNumberBean> numbers) {
		this.numbers = numbers;
	}

	public String getRound() {
		return round;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public String getOpen_date() {
		return open_date;
	}

	public void setOpen_date(String open_date) {
		this.open_date = open_date;
	}

	/**
	 * Prints each number through TicketNumberBean.toString, and null strings appear as 'null'.
	 */
	@Override
	public String toString() {
		return "TicketBean{" +
				"numbers=" + numbers +
				", round='" + round + '\'' +
				", open_date='" + open_date + '\'' +
				'}';
	}
}

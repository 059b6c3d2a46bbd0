/*
 * Holds one ticket number with an int type code and an int win flag; the setters accept any int,
 * so nothing limits these fields to the values their comments list.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;

public class TicketNumberBean implements Serializable {
	private int number;
	/**
	 * A value outside the two listed codes is stored unchanged.
	 */
	private int type;//1,位数字块;2,位数字

	/**
	 * Defaults to 0 after the no-argument constructor, so an unset number reads as not a winning
	 * number.
	 */
	private int is_win_num;//值为 0 或 1。获奖数字，请用特殊颜色显示其号码并放大显示。
	public TicketNumberBean() {
	}

	public TicketNumberBean(int number, int type, int is_win_num) {
		this.number = number;
		this.type = type;
		this.is_win_num = is_win_num;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIs_win_num() {
		return is_win_num;
	}

	public void setIs_win_num(int is_win_num) {
		this.is_win_num = is_win_num;
	}

	@Override
	public String toString() {
		return "TicketNumberBean{" +
				"number=" + number +
				", type=" + type +
				", is_win_num=" + is_win_num +
				'}';
	}
}

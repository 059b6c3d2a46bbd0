/*
 * Holds a result header and three int balances. Each is set on its own: total_balance is not
 * computed from balance or frozen_balance, so the three can disagree.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;

public class UserBalance implements Serializable{

	private ProtocolHeader result;
	private int balance;
	private int total_balance;
	private int frozen_balance;

	public UserBalance() {
	}

	/**
	 * The three balance parameters are adjacent ints, so swapping them still compiles without any
	 * error.
	 */
	public UserBalance( ProtocolHeader result, int balance, int total_balance, int frozen_balance) {
		this.result = result;
		this.balance = balance;
		this.total_balance = total_balance;
		this.frozen_balance = frozen_balance;
	}

	public ProtocolHeader getResult() {
		return result;
	}

	public void setResult(ProtocolHeader result) {
		this.result = result;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getBalance() {
		return balance;
	}

	public int getTotal_balance() {
		return total_balance;
	}

	public void setTotal_balance(int total_balance) {
		this.total_balance = total_balance;
	}

	public int getFrozen_balance() {
		return frozen_balance;
	}

	public void setFrozen_balance(int frozen_balance) {
		this.frozen_balance = frozen_balance;
	}

	/**
	 * Prints the header through its own toString and the three balances as bare numbers.
	 */
	@Override
	public String toString() {
		return "UserBalance{" +
				"result=" + result +
				", balance=" + balance +
				", total_balance=" + total_balance +
				", frozen_balance=" + frozen_balance +
				'}';
	}
}

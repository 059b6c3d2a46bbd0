/*
 * Holds the user data returned in a response: a result header, a user_status code, uid and
 * account_id strings, an is_fresh flag and a test_status code. is_fresh defaults to false and the
 * ints to 0 after the no-argument constructor.
 */
package com.elvaro.giftbox.bean;

import java.io.Serializable;

/**
 * 服务器返回数据
 *
 */
public class UserBean implements Serializable{

	public ProtocolHeader getResult() {
		return result;
	}

	public void setResult(ProtocolHeader result) {
		this.result = result;
	}

	private ProtocolHeader result;

	private int user_status;
	private String uid;
	private String account_id;
	private boolean is_fresh;//新用户为 true
	private int test_status;

	/**
	 * getStatus/setStatus and getUser_status/setUser_status both read and write the same
	 * user_status field, so a write through either pair is seen by the other; JavaBeans
	 * introspection still treats them as two properties, status and user_status.
	 */
	public int getStatus() {
		return user_status;
	}

	public void setStatus(int user_status) {
		this.user_status = user_status;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getAccount_id() {
		return account_id;
	}

	/**
	 * Reader of is_fresh; its name does not follow the isX form that pairs with setIs_fresh.
	 */
	public boolean is_fresh() {
		return is_fresh;
	}

	public void setIs_fresh(boolean is_fresh) {
		this.is_fresh = is_fresh;
	}

	public int getUser_status() {
		return user_status;
	}

	public void setUser_status(int user_status) {
		this.user_status = user_status;
	}

	public int getTest_status() {
		return test_status;
	}

	public void setTest_status(int test_status) {
		this.test_status = test_status;
	}

	/**
	 * Prints user_status once, even though it can be reached under two accessor names.
	 */
	@Override
	public String toString() {
		return "UserBean{" +
				"result=" + result +
				", user_status=" + user_status +
				", uid='" + uid + '\'' +
				", account_id='" + account_id + '\'' +
				", is_fresh=" + is_fresh +
				", test_status=" + test_status +
				'}';
	}
}

/*
 * Holds the status, balance and error message of a balance reply, and builds one from JSON text
 * through parse.
 */
package com.elvaro.giftbox.reward.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceResponse {
    private int status;
    private int balance;
    private String errorMsg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Each key is copied only when present, so missing keys leave status and balance at 0 and
     * errorMsg null. A JSON error is printed and the partly filled object is still returned, never
     * null; for example {"balance":5} gives status 0, balance 5, errorMsg null.
     */
    public static BalanceResponse parse(String responseString) {
        BalanceResponse response = new BalanceResponse();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.has("status")) {
                response.setStatus(jsonObject.getInt("status"));
            }
            if (jsonObject.has("balance")) {
                response.setBalance(jsonObject.getInt("balance"));
            }
            if (jsonObject.has("error_msg")) {
                response.setErrorMsg(jsonObject.getString("error_msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }
}

package com.elvaro.giftbox.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The balance the main screen shows. The server keeps the real one: a change is announced with the
 * broadcast on which the main screen loads it again.
 */
public class BalanceStore {
    public static final String ACTION_UPDATE_CURRENCY = "com.elvaro.giftcard.update.currency";

    private static final BalanceStore INSTANCE = new BalanceStore();
    private int balance;
    private int coins;

    public static BalanceStore getInstance() {
        return INSTANCE;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    /** Coins earned in all. */
    public void setCoins(int coins) {
        this.coins = coins;
    }

    /**
     * The balance changed by the given coins (0 when only the server knows how much): the main
     * screen loads it again.
     */
    public void updateBalance(Context context, int coins) {
        context.sendBroadcast(new Intent(ACTION_UPDATE_CURRENCY));
    }
}

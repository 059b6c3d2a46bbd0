package com.elvaro.giftbox.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One user of the server replacement: the account, the coins and what the user did (the histories
 * the history screen shows).
 */
public class User {
    public final String uid;
    public final String account;
    public final String deviceId;
    /** Coins the user can spend. */
    public int balance;
    /** Coins earned in all. */
    public int total;
    /** Coins held back (not spendable yet). */
    public int frozen;
    public final List<Map<String, Object>> rewards = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> exchanges = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> offers = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> notifications = new ArrayList<Map<String, Object>>();

    User(String uid, String account, String deviceId) {
        this.uid = uid;
        this.account = account;
        this.deviceId = deviceId;
    }

    /** Adds coins and records them in the reward history under that title. */
    public synchronized void credit(int coins, String title) {
        balance += coins;
        total += coins;
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("title", title);
        row.put("amount", coins);
        row.put("date", now());
        rewards.add(0, row);
    }

    /** Credits a completed offer once it is done and records it in the offer history. */
    public synchronized void completeOffer(String name, int coins) {
        credit(coins, name);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("name", name);
        row.put("amount", coins);
        row.put("date", now());
        offers.add(0, row);
    }

    /** Takes coins away when the user has them; false (and nothing changes) when short. */
    public synchronized boolean spend(int coins) {
        if (balance < coins) {
            return false;
        }
        balance -= coins;
        return true;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}

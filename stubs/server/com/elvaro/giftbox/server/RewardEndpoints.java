package com.elvaro.giftbox.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app server's side of the reward tab and the history screen (replaced here): the gift-card
 * catalogue (getChangeCardList), redeeming a card (exchangeCard), the announcements
 * (getAnnouncement) and the user's histories (getHistoryReward, getHistoryOffer).
 */
public class RewardEndpoints {
    /** The catalogue, in the order the reward tab shows it; tests may change it. */
    public static final List<Map<String, Object>> CARDS = new CopyOnWriteArrayList<Map<String, Object>>(Arrays.asList(
            card(1, 1, "Amazon Gift Card", "$5", 5000, "Spend it on anything at Amazon."),
            card(2, 2, "Google Play Gift Card", "$10", 10000, "Apps, games, books and films on Google Play."),
            card(3, 3, "PayPal Cash", "$25", 25000, "Sent to the PayPal account of your email.")));
    /** The announcements of the reward tab's notice. */
    static final List<String> ANNOUNCEMENTS = Arrays.asList(
            "Redeem your coins for gift cards", "New: PayPal cash is in the catalogue");
    /** How often (seconds) the app asks for the announcements again. */
    static final int ANNOUNCEMENT_INTERVAL = 300;

    static Map<String, Object> card(int id, int type, String name, String price, int coins, String detail) {
        Map<String, Object> card = new LinkedHashMap<String, Object>();
        card.put("card_id", id);
        card.put("card_type_id", type);
        card.put("card_type_name", name);
        card.put("icon", "");
        card.put("banner", "");
        card.put("desc", name + " " + price);
        card.put("amount", coins);
        card.put("price", price);
        card.put("color_img", "");
        card.put("detail_desc", detail);
        card.put("date", "2018-01-01");
        return card;
    }

    static void register(AppApi api) {
        api.register("getChangeCardList", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                Map<String, Object> answer = AppApi.ok();
                answer.put("cards", new ArrayList<Map<String, Object>>(CARDS));
                return answer;
            }
        });
        api.register("exchangeCard", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                if (call.user == null) {
                    return refusal("unknown user", 0);
                }
                Map<String, Object> card = null;
                for (Map<String, Object> each : CARDS) {
                    if (each.get("card_id").equals(call.intParam("card_id", -1))) {
                        card = each;
                    }
                }
                if (card == null) {
                    return refusal("no such card", call.user.balance);
                }
                synchronized (call.user) {
                    if (!call.user.spend((Integer) card.get("amount"))) {
                        return refusal("Not enough coins for this card", call.user.balance);
                    }
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("name", card.get("card_type_name") + " " + card.get("price"));
                    row.put("price", card.get("amount"));
                    row.put("date", User.now());
                    call.user.exchanges.add(0, row);
                    Map<String, Object> answer = AppApi.ok();
                    answer.put("balance", call.user.balance);
                    answer.put("error_msg", "");
                    return answer;
                }
            }
        });
        api.register("getAnnouncement", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
                for (String content : ANNOUNCEMENTS) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("content", content);
                    data.add(item);
                }
                Map<String, Object> answer = AppApi.ok();
                answer.put("interval", ANNOUNCEMENT_INTERVAL);
                answer.put("data", data);
                return answer;
            }
        });
        api.registerForUser("getHistoryReward", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                synchronized (call.user) {
                    Map<String, Object> answer = AppApi.ok();
                    answer.put("datas", new ArrayList<Map<String, Object>>(call.user.rewards));
                    answer.put("products", new ArrayList<Map<String, Object>>(call.user.exchanges));
                    return answer;
                }
            }
        });
        api.registerForUser("getHistoryOffer", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                synchronized (call.user) {
                    Map<String, Object> answer = AppApi.ok();
                    answer.put("datas", new ArrayList<Map<String, Object>>(call.user.offers));
                    return answer;
                }
            }
        });
    }

    /** exchangeCard's refusal: status 0, the balance as it is, and the reason in error_msg. */
    static Map<String, Object> refusal(String reason, int balance) {
        Map<String, Object> answer = AppApi.fail(reason);
        answer.put("balance", balance);
        answer.put("error_msg", reason);
        return answer;
    }
}

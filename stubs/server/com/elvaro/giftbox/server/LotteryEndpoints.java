package com.elvaro.giftbox.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The app server's lucky wheel (replaced here): the prize list with the user's balance and spins
 * (getPrizeList), and a spin (lotteryDraw) that uses a free spin of the day or costs SPIN_COST
 * coins, picks a prize from the list and credits it. Registering them also registers the area's
 * other endpoints: the Christmas gift and the daily sign-in.
 */
public class LotteryEndpoints {
    static final int FREE_SPINS = 1;
    static final int SPIN_COST = 100;
    static final String LUCKY_DESC = "One free spin a day, then " + SPIN_COST + " coins a spin";
    /** Prize coins, by id 1..8, and how often each comes up. */
    private static final int[] AMOUNTS = {0, 10, 20, 50, 100, 200, 500, 1000};
    private static final int[] WEIGHTS = {30, 25, 15, 12, 8, 5, 3, 2};

    /** Picks the prizes; a test may seed it. */
    public static final Random random = new Random();
    /** The day of each user's free spins and how many of them were used that day, by uid. */
    private static final Map<String, LocalDate> days = new HashMap<String, LocalDate>();
    private static final Map<String, Integer> freeUsed = new HashMap<String, Integer>();

    static void register(AppApi api) {
        ChristmasEndpoints.register(api);
        SignInEndpoints.register(api);
        api.registerForUser("getPrizeList", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                List<Map<String, Object>> prizes = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < AMOUNTS.length; i++) {
                    prizes.add(prize(i));
                }
                Map<String, Object> answer = AppApi.ok();
                answer.put("prizes", prizes);
                answer.put("lucky_desc", LUCKY_DESC);
                return putSpins(call.user, answer);
            }
        });
        api.registerForUser("lotteryDraw", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                synchronized (days) {
                    int free = freeLeft(call.user.uid);
                    if (free > 0) {
                        freeUsed.put(call.user.uid, FREE_SPINS - free + 1);
                    } else if (!call.user.spend(SPIN_COST)) {
                        return AppApi.fail("Not enough coins for a spin");
                    }
                }
                int pick = random.nextInt(100);
                int index = 0;
                while (pick >= WEIGHTS[index]) {
                    pick -= WEIGHTS[index++];
                }
                if (AMOUNTS[index] > 0) {
                    call.user.credit(AMOUNTS[index], "Lucky wheel");
                }
                Map<String, Object> answer = AppApi.ok();
                answer.put("prize", prize(index));
                return putSpins(call.user, answer);
            }
        });
    }

    private static Map<String, Object> prize(int index) {
        Map<String, Object> prize = new LinkedHashMap<String, Object>();
        prize.put("id", index + 1);
        prize.put("amount", AMOUNTS[index]);
        return prize;
    }

    /** The free spins left today (a new day starts the count again). */
    private static int freeLeft(String uid) {
        LocalDate today = ServerClock.today();
        if (!today.equals(days.get(uid))) {
            days.put(uid, today);
            freeUsed.put(uid, 0);
        }
        return FREE_SPINS - freeUsed.get(uid);
    }

    /** The balance, the free spins left, whether a spin may be made and when the next free one comes. */
    private static Map<String, Object> putSpins(User user, Map<String, Object> answer) {
        int free;
        synchronized (days) {
            free = freeLeft(user.uid);
        }
        answer.put("balance", user.balance);
        answer.put("free_count", free);
        answer.put("free_status", free > 0 || user.balance >= SPIN_COST ? 1 : 0);
        answer.put("next_free_time", free > 0 ? 0 : ServerClock.millisTo(ServerClock.today().plusDays(1)));
        return answer;
    }
}

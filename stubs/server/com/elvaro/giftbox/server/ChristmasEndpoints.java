package com.elvaro.giftbox.server;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app server's Christmas gift (getChristmasActivity), replaced here: the time to Christmas and
 * whether it is the day. On the day, a call of type 28 opens the gift: the first one credits the
 * coins (status 1), later ones answer "already received" (status 2). Other types only read the
 * data.
 */
class ChristmasEndpoints {
    static final int OPEN_GIFT = 28;
    static final int GIFT_COINS = 500;

    /** uid + year of every gift opened. */
    private static final Set<String> opened = new HashSet<String>();

    static void register(AppApi api) {
        api.registerForUser("getChristmasActivity", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                LocalDate today = ServerClock.today();
                LocalDate christmas = LocalDate.of(today.getYear(), 12, 25);
                if (today.isAfter(christmas)) {
                    christmas = christmas.plusYears(1);
                }
                boolean day = today.equals(christmas);
                Map<String, Object> answer = AppApi.ok();
                answer.put("christmas_day", day ? 1 : 0);
                answer.put("show_box", 1);
                // On the day: minus the time left of it.
                answer.put("christmas_remain_time", day ? -ServerClock.millisTo(today.plusDays(1)) : ServerClock.millisTo(christmas));
                String key = call.user.uid + "/" + christmas.getYear();
                synchronized (opened) {
                    if (!day) {
                        answer.put("status", 0);
                        answer.put("prompt_msg", "The gift opens on Christmas day");
                    } else if (opened.contains(key)) {
                        answer.put("status", 2);
                        answer.put("prompt_msg", "You have already received the Christmas gift");
                    } else if (call.intParam("type", 0) == OPEN_GIFT) {
                        opened.add(key);
                        call.user.credit(GIFT_COINS, "Christmas gift");
                        answer.put("status", 1);
                        answer.put("prompt_msg", "Merry Christmas! You got " + GIFT_COINS + " coins");
                    } else {
                        answer.put("status", 0);
                        answer.put("prompt_msg", "Open your Christmas gift");
                    }
                }
                return answer;
            }
        });
    }
}

package com.elvaro.giftbox.server;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app server's daily sign-in (signIn), replaced here: a seven-day streak. The day's first call
 * moves the streak on (or starts it again after a missed day) and credits that day's coins; later
 * calls the same day answer the same streak with status 0.
 */
class SignInEndpoints {
    static final List<Integer> SIGN_LIST = Arrays.asList(10, 20, 30, 40, 50, 60, 100);
    static final String SIGN_INFO = "Sign in every day: the 7th day in a row brings the big gift.";

    /** The last day each user signed in and that day's place in the streak, by uid. */
    private static final Map<String, LocalDate> lastDays = new HashMap<String, LocalDate>();
    private static final Map<String, Integer> places = new HashMap<String, Integer>();

    static void register(AppApi api) {
        api.registerForUser("signIn", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                Map<String, Object> answer;
                synchronized (lastDays) {
                    String uid = call.user.uid;
                    LocalDate today = ServerClock.today();
                    LocalDate last = lastDays.get(uid);
                    if (today.equals(last)) {
                        answer = AppApi.fail("You have signed in today");
                    } else {
                        int place = today.minusDays(1).equals(last) ? (places.get(uid) + 1) % SIGN_LIST.size() : 0;
                        lastDays.put(uid, today);
                        places.put(uid, place);
                        call.user.credit(SIGN_LIST.get(place), "Daily sign-in");
                        answer = AppApi.ok();
                    }
                    answer.put("signlist", SIGN_LIST);
                    answer.put("current_index", places.get(uid));
                }
                answer.put("balance", call.user.balance);
                answer.put("sign_info", SIGN_INFO);
                return answer;
            }
        });
    }
}

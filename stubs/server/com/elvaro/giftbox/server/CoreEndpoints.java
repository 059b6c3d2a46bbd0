package com.elvaro.giftbox.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app server's registration (getUserFunction), the balance (getUserCoin) and the user's
 * notifications (getNotification), replaced here.
 */
class CoreEndpoints {
    /** Notifications are asked for again after this many ms (next_time). */
    static final long NOTIFICATION_INTERVAL = 6 * 60 * 60 * 1000L;

    static void register(final AppApi api) {
        api.register("getUserFunction", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                String device = call.param("device_id");
                if (device == null || device.isEmpty()) {
                    Map<String, Object> answer = AppApi.fail("no device");
                    answer.put("user_status", 0);
                    return answer;
                }
                boolean fresh = false;
                User user;
                synchronized (api.usersByDevice) {
                    user = api.usersByDevice.get(device);
                    if (user == null) {
                        int n = api.usersByDevice.size() + 1;
                        user = new User(String.valueOf(10000 + n), "GB" + (700000 + n), device);
                        user.notifications.add(notification(n, 1024, "Daily sign-in", "Sign in today to keep your streak"));
                        api.usersByDevice.put(device, user);
                        api.usersByUid.put(user.uid, user);
                        fresh = true;
                    }
                }
                Map<String, Object> answer = AppApi.ok();
                answer.put("user_status", 1);
                answer.put("uid", user.uid);
                answer.put("account_id", user.account);
                answer.put("is_fresh", fresh);
                answer.put("test_status", 1);
                return answer;
            }
        });
        api.registerForUser("getUserCoin", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                Map<String, Object> answer = AppApi.ok();
                answer.put("balance", call.user.balance);
                answer.put("total_balance", call.user.total);
                answer.put("frozen_balance", call.user.frozen);
                return answer;
            }
        });
        api.registerForUser("getNotification", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                Map<String, Object> answer = AppApi.ok();
                answer.put("next_time", System.currentTimeMillis() + NOTIFICATION_INTERVAL);
                answer.put("data", new ArrayList<Map<String, Object>>(call.user.notifications));
                return answer;
            }
        });
    }

    static Map<String, Object> notification(int id, int redirectId, String title, String content) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("notification_id", id);
        item.put("redirect_id", redirectId);
        item.put("title", title);
        item.put("content", content);
        return item;
    }
}

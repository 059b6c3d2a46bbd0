package com.elvaro.giftbox.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app server's Amazon tasks (replaced here): the task list a page at a time (getAmazonTasks),
 * and the order-id upload that credits a task once (uploadOrderId).
 */
public class AmazonEndpoints {
    static final int PAGE_SIZE = 10;
    /** An Amazon order id: 3, 7 and 7 digits. */
    static final String ORDER_ID = "\\d{3}-\\d{7}-\\d{7}";
    static final List<Map<String, Object>> TASKS = new ArrayList<Map<String, Object>>();
    /** Order ids accepted so far, of all users. */
    static final Set<String> orderIds = Collections.synchronizedSet(new HashSet<String>());
    /** Each user's (by uid) credited task ids. */
    static final Map<String, Set<Integer>> done = Collections.synchronizedMap(new HashMap<String, Set<Integer>>());

    static {
        String[] kinds = {"Browse", "Buy", "Review"};
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> task = new LinkedHashMap<String, Object>();
            task.put("task_id", 500 + i);
            task.put("task_icon", "");
            task.put("task_name", "Product " + i);
            task.put("task_desc", kinds[i % 3] + " product " + i + " on Amazon");
            task.put("product_old_price", "$" + (10 + i) + ".99");
            task.put("task_amount", 100 + 10 * i);
            task.put("business_type", i % 3);
            TASKS.add(task);
        }
    }

    static void register(AppApi api) {
        api.registerForUser("getAmazonTasks", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                int from = Math.max(0, call.intParam("page", 1) - 1) * PAGE_SIZE;
                Map<String, Object> answer = AppApi.ok();
                answer.put("banner", "");
                answer.put("tasks", TASKS.subList(Math.min(from, TASKS.size()), Math.min(from + PAGE_SIZE, TASKS.size())));
                return answer;
            }
        });
        api.register("uploadOrderId", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                Map<String, Object> task = null;
                for (Map<String, Object> each : TASKS) {
                    if (each.get("task_id").equals(call.intParam("task_id", 0))) {
                        task = each;
                    }
                }
                String orderId = call.param("order_id");
                if (call.user == null || task == null) {
                    return AppApi.fail("no such task");
                } else if (orderId == null || !orderId.matches(ORDER_ID)) {
                    return AppApi.fail("Please enter a valid Amazon order id");
                }
                synchronized (done) {
                    Set<Integer> tasks = done.get(call.user.uid);
                    if (tasks == null) {
                        tasks = new HashSet<Integer>();
                        done.put(call.user.uid, tasks);
                    }
                    if (orderIds.contains(orderId)) {
                        return AppApi.fail("This order id was used already");
                    } else if (!tasks.add((Integer) task.get("task_id"))) {
                        return AppApi.fail("This task is done already");
                    }
                    orderIds.add(orderId);
                }
                call.user.completeOffer((String) task.get("task_name"), (Integer) task.get("task_amount"));
                Map<String, Object> answer = AppApi.ok();
                answer.put("balance", call.user.balance);
                return answer;
            }
        });
    }
}

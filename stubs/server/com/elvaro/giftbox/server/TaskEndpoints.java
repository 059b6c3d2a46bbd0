package com.elvaro.giftbox.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app server's task centre (replaced here): the task list (getTaskList), task claims
 * (getDailyAttendance) and the fixed-time gold ("44").
 */
public class TaskEndpoints {
    /** Ms from one claim of the fixed-time gold to the next. */
    public static final long GOLD_PERIOD = 4 * 60 * 60 * 1000L;
    /** When each user (by uid) may claim the fixed-time gold next; none: now. */
    public static final Map<String, Long> nextGold = Collections.synchronizedMap(new HashMap<String, Long>());
    /** Each user's claims: task id to the period it was claimed in. */
    static final Map<String, Map<Integer, String>> claims = Collections.synchronizedMap(new HashMap<String, Map<Integer, String>>());
    /** Task types claimed through getDailyAttendance; the Facebook ones only once. */
    static final List<Integer> CLAIMABLE = Arrays.asList(4, 5, 6, 25, 26);
    static final List<Integer> ONCE = Arrays.asList(6, 25, 26);
    /** A refused claim's tasktype: the task was done in this period already. */
    static final int ALREADY = 3;

    static final List<Map<String, Object>> TOP = new ArrayList<Map<String, Object>>();
    static final List<Map<String, Object>> BOTTOM = new ArrayList<Map<String, Object>>();
    static final Map<Integer, Map<String, Object>> TASKS = new HashMap<Integer, Map<String, Object>>();

    static {
        TOP.add(task(101, 3, "Daily Offer", 10));
        TOP.add(task(102, 18, "Lucky Wheel", 100));
        TOP.add(task(103, 16, "Invite Friends", 500));
        BOTTOM.add(dir(200, "Daily tasks", 3, 0, task(201, 4, "Check in", 20), task(202, 5, "Share on Facebook", 30),
                ad(203)));
        BOTTOM.add(task(210, 23, "Free coins every 4 hours", 50));
        BOTTOM.add(task(211, 2, "Watch a video", 10));
        BOTTOM.add(dir(220, "Videos", 6, 0, task(221, 30, "Tapjoy video", 10), task(222, 31, "IronSource video", 10),
                task(223, 34, "MobPower video", 10), task(224, 37, "AdGate video", 10), task(225, 40, "Persona.ly video", 10),
                task(226, 41, "AdColony video", 10)));
        BOTTOM.add(dir(230, "Offer walls", 6, 0, task(231, 32, "Tapjoy offers", 0), task(232, 33, "IronSource offers", 0),
                task(233, 35, "Pollfish survey", 0), task(234, 38, "AdGate offers", 0), task(235, 39, "Persona.ly offers", 0),
                offer(236, "wall-2")));
        BOTTOM.add(dir(240, "Facebook", 3, 0, task(241, 6, "Like us on Facebook", 30), task(242, 26, "Log in with Facebook", 50),
                task(243, 25, "Install Facebook", 80)));
        BOTTOM.add(task(250, 24, "Lottery tickets", 0));
        BOTTOM.add(task(251, 17, "Amazon tasks", 0));
        BOTTOM.add(ad(260));
    }

    static void register(AppApi api) {
        api.register("getTaskList", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                Map<String, Object> answer = AppApi.ok();
                answer.put("top_task_list", TOP);
                List<Map<String, Object>> bottom = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> task : BOTTOM) {
                    if ((Integer) task.get("task_type_id") == 23) {
                        task = new LinkedHashMap<String, Object>(task);
                        task.put("remain_time", call.user == null ? 0 : remainTime(call.user));
                    }
                    bottom.add(task);
                }
                answer.put("bottom_task_list", bottom);
                return answer;
            }
        });
        api.register("getDailyAttendance", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                Map<String, Object> task = TASKS.get(call.intParam("task_id", 0));
                if (call.user == null || task == null || !CLAIMABLE.contains(task.get("task_type_id"))) {
                    return attendance(AppApi.fail("no such task"), 0);
                }
                int type = (Integer) task.get("task_type_id");
                String period = ONCE.contains(type) ? "once" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                synchronized (claims) {
                    Map<Integer, String> done = claims.get(call.user.uid);
                    if (done == null) {
                        done = new HashMap<Integer, String>();
                        claims.put(call.user.uid, done);
                    }
                    if (period.equals(done.get(task.get("task_id")))) {
                        return attendance(AppApi.fail("already done"), ALREADY);
                    }
                    done.put((Integer) task.get("task_id"), period);
                }
                call.user.credit((Integer) task.get("task_amount"), (String) task.get("task_name"));
                Map<String, Object> answer = attendance(AppApi.ok(), type);
                answer.put("balance", call.user.balance);
                return answer;
            }
        });
        api.register("44", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                Map<String, Object> task = TASKS.get(call.intParam("task_id", 0));
                if (call.user == null || task == null || (Integer) task.get("task_type_id") != 23) {
                    return AppApi.fail("no such task");
                }
                synchronized (nextGold) {
                    long remain = remainTime(call.user);
                    if (remain > 0) {
                        return AppApi.fail("not yet");
                    }
                    nextGold.put(call.user.uid, System.currentTimeMillis() + GOLD_PERIOD);
                }
                call.user.credit((Integer) task.get("task_amount"), (String) task.get("task_name"));
                Map<String, Object> answer = AppApi.ok();
                answer.put("balance", call.user.balance);
                answer.put("amount", task.get("task_amount"));
                return answer;
            }
        });
    }

    static long remainTime(User user) {
        Long next = nextGold.get(user.uid);
        return next == null ? 0 : Math.max(0, next - System.currentTimeMillis());
    }

    static Map<String, Object> attendance(Map<String, Object> answer, int taskType) {
        answer.put("tasktype", taskType);
        return answer;
    }

    static Map<String, Object> task(int id, int type, String name, int amount) {
        Map<String, Object> task = new LinkedHashMap<String, Object>();
        task.put("task_pannel_id", 1);
        task.put("task_id", id);
        task.put("task_type_id", type);
        task.put("task_name", name);
        task.put("task_icon", "");
        task.put("task_tags_icon", "");
        task.put("task_desc", amount > 0 ? "Earn " + amount + " coins" : "Earn coins");
        task.put("task_amount", amount);
        task.put("task_is_dir", 0);
        task.put("task_childs_imp_size", 0);
        task.put("task_show_more", 0);
        task.put("task_childrens", new ArrayList<Object>());
        task.put("remain_time", 0);
        task.put("task_ad_pid", "");
        task.put("task_title_tips", "");
        TASKS.put(id, task);
        return task;
    }

    /** A directory showing its first shown children (task_show_more 1: a "more" link). */
    @SafeVarargs
    static Map<String, Object> dir(int id, String name, int shown, int showMore, Map<String, Object>... children) {
        Map<String, Object> dir = task(id, 0, name, 0);
        dir.put("task_desc", "");
        dir.put("task_is_dir", 1);
        dir.put("task_childs_imp_size", shown);
        dir.put("task_show_more", showMore);
        dir.put("task_childrens", Arrays.asList(children));
        dir.put("task_title_tips", children.length + " tasks");
        return dir;
    }

    /** A native ad row (type 10001) with its placement. */
    static Map<String, Object> ad(int id) {
        Map<String, Object> ad = task(id, 10001, "", 0);
        ad.put("task_desc", "");
        ad.put("task_ad_pid", "YOUR_TASK_AD_PLACEMENT_ID");
        return ad;
    }

    /** An offer-wall task (type 19), "Try a game": that offer of the wall (its app, camp_id, click_url). */
    static Map<String, Object> offer(int id, String campId) {
        Map<String, Object> offer = new LinkedHashMap<String, Object>(WallEndpoints.find(campId));
        offer.putAll(task(id, 19, "Try a game", (Integer) offer.get("offer_amount")));
        return offer;
    }
}

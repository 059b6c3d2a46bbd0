package com.elvaro.giftbox.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app server's offer wall (replaced here): its offers (getWallOffers), a tap on one
 * (clickWallOffer) and the install of a tapped offer's app (installWallOffer), which credits the
 * offer once; the install report stands in for the ad network's postback.
 */
class WallEndpoints {
    /** The wall's offers; the Earn tab's "Try a game" row (TaskEndpoints) is one of them. */
    static final List<Map<String, Object>> OFFERS = new ArrayList<Map<String, Object>>();

    static {
        OFFERS.add(offer("wall-1", "Word Garden", "Install and open to earn", "com.example.wordgarden", 300, 50));
        OFFERS.add(offer("wall-2", "Tile Quest", "Install and reach level 3", "com.example.tilequest", 500, 0));
        OFFERS.add(offer("wall-3", "Daily News", "Install and read one story", "com.example.dailynews", 200, 20));
    }

    static void register(final AppApi api) {
        /* "uid/camp_id" of the taps and of the credited offers */
        final Set<String> clicks = Collections.synchronizedSet(new HashSet<String>());
        final Set<String> credited = Collections.synchronizedSet(new HashSet<String>());

        api.register("getWallOffers", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                String base = System.getProperty(StubServer.APP_URL_PROPERTY, "http://localhost:8080/");
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> offer : OFFERS) {
                    Map<String, Object> copy = new LinkedHashMap<String, Object>(offer);
                    Map<String, Object> app = new LinkedHashMap<String, Object>(app(offer));
                    app.put("icon", base + "files/" + offer.get("camp_id") + ".png");
                    copy.put("app", app);
                    list.add(copy);
                }
                Map<String, Object> answer = AppApi.ok();
                answer.put("offers", list);
                return answer;
            }
        });
        api.register("clickWallOffer", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                if (call.user == null || find(call.param("camp_id")) == null) {
                    return AppApi.fail("unknown user or offer");
                }
                clicks.add(call.user.uid + "/" + call.param("camp_id"));
                return AppApi.ok();
            }
        });
        api.register("installWallOffer", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                String key = call.user == null ? null : call.user.uid + "/" + call.param("camp_id");
                if (key == null || !clicks.contains(key)) {
                    return AppApi.fail("offer not opened");
                }
                if (!credited.add(key)) {
                    return AppApi.fail("offer already credited");
                }
                Map<String, Object> offer = find(call.param("camp_id"));
                call.user.completeOffer((String) app(offer).get("name"),
                        (Integer) offer.get("offer_amount") + (Integer) offer.get("quantity"));
                return AppApi.ok();
            }
        });
    }

    static Map<String, Object> offer(String campId, String name, String description, String packageName,
                                     int amount, int bonus) {
        Map<String, Object> app = new LinkedHashMap<String, Object>();
        app.put("name", name);
        app.put("description", description);
        app.put("package_name", packageName);
        Map<String, Object> offer = new LinkedHashMap<String, Object>();
        offer.put("task_type_id", 19);
        offer.put("task_name", name);
        offer.put("camp_id", campId);
        offer.put("app", app);
        offer.put("offer_amount", amount);
        offer.put("quantity", bonus);
        offer.put("click_url", "");
        return offer;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> app(Map<String, Object> offer) {
        return (Map<String, Object>) offer.get("app");
    }

    static Map<String, Object> find(String campId) {
        for (Map<String, Object> offer : OFFERS) {
            if (offer.get("camp_id").equals(campId)) {
                return offer;
            }
        }
        return null;
    }
}

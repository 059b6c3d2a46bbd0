package com.elvaro.giftbox.ticket.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The ticket screen's server calls and state: the screen's activity (the guide shows on it) and
 * whether the picked numbers wait for the buy to be confirmed; touching a number takes that back.
 */
public class TicketController {
    /** Red numbers run 1..RED_NUMBERS, white ones 1..WHITE_NUMBERS. */
    public static final int RED_NUMBERS = 14;
    public static final int WHITE_NUMBERS = 35;

    private static TicketController instance;
    private static WeakReference<Activity> activity = new WeakReference<Activity>(null);

    private boolean active;
    private ActiveListener activeListener;

    public static synchronized TicketController getInstance() {
        if (instance == null) {
            instance = new TicketController();
        }
        return instance;
    }

    public static Activity getActivity() {
        return activity.get();
    }

    public static void setActivity(Activity ticketActivity) {
        activity = new WeakReference<Activity>(ticketActivity);
    }

    public boolean isActive() {
        return active;
    }

    /** @param active true while the buy waits for its confirmation */
    public void setActive(boolean active) {
        this.active = active;
        if (activeListener != null) {
            activeListener.onActiveChanged(active);
        }
    }

    public void setActiveListener(ActiveListener listener) {
        this.activeListener = listener;
    }

    /** Last winning ticket, balance, price, time to the draw and rules (TicketDetailsBean). */
    public void loadDetails(Context context, ApiRequest.ResponseCallback<String> callback) {
        call(context, "getTicketDetails", callback);
    }

    /** The draws and the user's bets (TicketHistoryBean). */
    public void loadHistory(Context context, ApiRequest.ResponseCallback<String> callback) {
        call(context, "getTicketHistory", callback);
    }

    /** Buys a ticket with these numbers; the answer has the new balance. */
    public void buy(Context context, int red, List<Integer> whites, ApiRequest.ResponseCallback<String> callback) {
        StringBuilder white = new StringBuilder();
        for (Integer number : whites) {
            white.append(white.length() == 0 ? "" : ",").append(number);
        }
        call(context, "buyTicket", callback, new ApiRequest.RequestParam("red", String.valueOf(red)),
                new ApiRequest.RequestParam("white", white.toString()));
    }

    /** Claims a won bet; the answer has the coins won and the new balance. */
    public void claim(Context context, int orderId, ApiRequest.ResponseCallback<String> callback) {
        call(context, "claimTicket", callback, new ApiRequest.RequestParam("order_id", String.valueOf(orderId)));
    }

    /**
     * Sends the call with the common params; the body goes to onSuccess when its result status is
     * success, else the server's message to onFailure.
     */
    private void call(Context context, String apiName, final ApiRequest.ResponseCallback<String> callback,
                      ApiRequest.RequestParam... params) {
        AwardApi.request(context, apiName, new ApiRequest.ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JsonObject result = JsonUtils.fromJson(response, JsonObject.class).getAsJsonObject("result");
                    if (result.get("status").getAsInt() == JsonStatusType.REQUEST_SUCCESS) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(result.get("msg").getAsString());
                    }
                } catch (JsonParseException e) {
                    callback.onFailure(JsonStatusType.SERVER_EXCEPTION);
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }
        }, params);
    }

    /** A call of a ticket tab: its refusal shows as a toast while the tab is on its screen. */
    public abstract static class TabCallback implements ApiRequest.ResponseCallback<String> {
        private final Fragment tab;

        public TabCallback(Fragment tab) {
            this.tab = tab;
        }

        @Override
        public void onFailure(String message) {
            if (tab.getActivity() != null) {
                ToastUtils.show(tab.getActivity(), message);
            }
        }
    }

    public interface ActiveListener {
        void onActiveChanged(boolean active);
    }
}

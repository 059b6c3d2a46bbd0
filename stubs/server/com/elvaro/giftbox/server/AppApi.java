package com.elvaro.giftbox.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Replacement for the app's own API, {@code /api/<name>} (the names utils.ApiUrlBuilder builds),
 * with users and their state in memory. Params come as a query string or a form body; every answer
 * is a JSON object with HTTP 200. Each area registers its endpoints in the constructor.
 */
public class AppApi implements HttpHandler {

    /** One endpoint: answers a call with the object that is sent as JSON. */
    public interface Endpoint {
        Object handle(Call call);
    }

    /** A call's params, and its user when the params name a known uid. */
    public static class Call {
        public final Map<String, String> params;
        public final User user;

        Call(Map<String, String> params, User user) {
            this.params = params;
            this.user = user;
        }

        public String param(String key) {
            return params.get(key);
        }

        public int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final Map<String, User> usersByUid = Collections.synchronizedMap(new HashMap<String, User>());
    final Map<String, User> usersByDevice = Collections.synchronizedMap(new HashMap<String, User>());
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final Set<String> failNext = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, Object> answerNext = Collections.synchronizedMap(new HashMap<String, Object>());
    private final Map<String, Integer> calls = Collections.synchronizedMap(new HashMap<String, Integer>());
    public final TicketEndpoints tickets = new TicketEndpoints(this);

    public AppApi() {
        CoreEndpoints.register(this);
        LotteryEndpoints.register(this);
        RewardEndpoints.register(this);
        TaskEndpoints.register(this);
        AmazonEndpoints.register(this);
        WallEndpoints.register(this);
    }

    public void register(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Registers an endpoint that refuses a call naming no known user. */
    public void registerForUser(String name, final Endpoint endpoint) {
        register(name, new Endpoint() {
            @Override
            public Object handle(Call call) {
                return call.user == null ? fail("unknown user") : endpoint.handle(call);
            }
        });
    }

    /** The next call of that endpoint answers a server error (status 0). */
    public void failNext(String name) {
        failNext.add(name);
    }

    /** The next call of that endpoint answers this instead, as a test input. */
    public void answerNext(String name, Object answer) {
        answerNext.put(name, answer);
    }

    /** How many calls that endpoint has had. */
    public int calls(String name) {
        Integer n = calls.get(name);
        return n == null ? 0 : n;
    }

    public User user(String uid) {
        return usersByUid.get(uid);
    }

    /** The answer envelope of a success: result.status 1 and a top-level status 1. */
    public static Map<String, Object> ok() {
        return envelope(1, "");
    }

    /** The answer envelope of a refusal with the server's message. */
    public static Map<String, Object> fail(String msg) {
        return envelope(0, msg);
    }

    static Map<String, Object> envelope(int status, String msg) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("status", status);
        result.put("msg", msg);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("result", result);
        answer.put("status", status);
        return answer;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(StubServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (body.startsWith("{")) {
            Map<?, ?> json = GSON.fromJson(body, Map.class);
            for (Map.Entry<?, ?> e : json.entrySet()) {
                params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        } else {
            parse(body, params);
        }
        calls.put(name, calls(name) + 1);
        Endpoint endpoint = endpoints.get(name);
        Object answer;
        if (endpoint == null) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        } else if (failNext.remove(name)) {
            answer = fail("server error");
        } else if (answerNext.containsKey(name)) {
            answer = answerNext.remove(name);
        } else {
            String uid = params.get("uid");
            answer = endpoint.handle(new Call(params, uid == null ? null : usersByUid.get(uid)));
        }
        StubServer.send(exchange, 200, "application/json; charset=utf-8",
                GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}

package com.elvaro.giftbox.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain stand-in for the AdGate ad server (com.ixtevel.sdk) under /apiv1/: POST av/video answers a
 * video offer built from the request, its files served by /files/; POST av/impression is recorded in
 * {@link #impressions}; any other GET (the offer wall, the end page) is a small page with a close link.
 */
public class AdGateServer implements HttpHandler {

    /** The video qualities sent, low to high (the app's R.array.adgate_video_qualities). */
    static final String[] QUALITIES = {"240p", "360p", "480p", "720p"};

    /** The impression reports received, as parsed JSON objects. */
    public static final List<Map<?, ?>> impressions = Collections.synchronizedList(new ArrayList<Map<?, ?>>());

    private static final AtomicInteger offers = new AtomicInteger();
    private static volatile String failNext;

    /**
     * "empty": the next video request answers 200 with an empty body; "dropped": its connection
     * drops after the first byte of the answer.
     */
    public static volatile String breakNext;

    /** The next video request answers success false with this message. */
    public static void failNext(String message) {
        failNext = message;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<?, ?> request = AppApi.GSON.fromJson(new String(StubServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), Map.class);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if (path.equals("/apiv1/av/video") && breakNext != null) {
            exchange.sendResponseHeaders(200, breakNext.equals("empty") ? -1 : 100);
            exchange.getResponseBody().write(breakNext.equals("empty") ? new byte[0] : new byte[] {'{'});
            exchange.getResponseBody().flush();
            breakNext = null;
            exchange.close();
            return;
        } else if (path.equals("/apiv1/av/video")) {
            String message = failNext;
            failNext = null;
            answer.put("success", message == null);
            answer.put("message", message == null ? "" : message);
            if (message == null) {
                int offerId = offers.incrementAndGet();
                List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
                for (String quality : QUALITIES) {
                    Map<String, Object> file = new LinkedHashMap<String, Object>();
                    file.put("quality", quality);
                    file.put("url", host + "/files/adgate-" + offerId + "-" + quality + ".mp4?size=2048");
                    file.put("duration", 30);
                    files.add(file);
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("end_page", host + "/apiv1/end/" + offerId);
                data.put("redirect_url", host + "/apiv1/offer/" + offerId + "?user_id=" + request.get("user_id"));
                data.put("video_end_type", "end_page");
                data.put("offer_id", offerId);
                data.put("e", files);
                answer.put("data", data);
            }
        } else if (path.equals("/apiv1/av/impression")) {
            impressions.add(request);
            answer.put("success", true);
            answer.put("message", "");
        } else {
            StubServer.send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>Offers</h1><p>" + path
                    + "</p><a href=\"ixtevel://close\">Close</a></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        StubServer.send(exchange, 200, "application/json; charset=utf-8", AppApi.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }
}

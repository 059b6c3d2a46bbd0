package com.elvaro.giftbox.wall.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A wall request: fetches the address on the wall's worker pool and hands the body to the callback
 * (null: nobody waits for it). A request that fails is kept in the request log, and
 * DelayOpenHelper.prepare sends it again.
 */
public class HttpFetchTask extends MainThreadTask<String> {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final int TIMEOUT = 15000;

    private Context context;
    private String url;
    private int times;
    private ResultCallback callback;

    /**
     * @param times how many times this address was tried before
     */
    public HttpFetchTask(Context context, String url, int times, ResultCallback callback) {
        this.context = context;
        this.url = url;
        this.times = times;
        this.callback = callback;
    }

    @Override
    protected String doInBackground() {
        if (callback != null) {
            callback.onProgress("fetch " + url);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                return bytes.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            DelayOpenHelper.getInstance(context).statistics.recordHttpLog(url, times + 1);
            return null;
        }
    }

    @Override
    protected void onResult(String result) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onFailed(url);
        } else {
            callback.onLoaded(result);
        }
    }
}

package com.elvaro.giftbox.wall.util;

import android.content.Context;

import com.elvaro.giftbox.utils.ApiRequest;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A wall request: fetches the address on the wall's worker pool and hands the body to the callback
 * (null: nobody waits for it). A request that fails is kept in the request log, and
 * DelayOpenHelper.prepare sends it again.
 */
public class HttpFetchTask extends MainThreadTask<String> {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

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
            return ApiRequest.read(ApiRequest.open(url));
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

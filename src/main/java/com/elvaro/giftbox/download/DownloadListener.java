/*
 * Callbacks a download reports through: start, progress with speed, error and completion.
 */
package com.elvaro.giftbox.download;

public interface DownloadListener {

    void onStart();

    void onProgress(int progress, long speed);

    void onError();

    void onComplete();
}

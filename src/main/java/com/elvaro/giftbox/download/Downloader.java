/*
 * Starts a DownloadTask for a URL and a target file, and does nothing when the URL is empty or the
 * file is null. Each call runs its task on a newly created cached thread pool.
 */
package com.elvaro.giftbox.download;

import com.elvaro.giftbox.utils.StringUtils;

import java.io.File;
import java.util.concurrent.Executors;

public class Downloader {

    public static  void download(final String url, final File file, final DownloadListener listener) {
        if (StringUtils.isEmpty(url) || file == null) {
            return;
        }
        final DownloadTask downloadTask = new DownloadTask(url, file, listener);
        downloadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }
}

/*
 * AsyncTask that downloads one URL into one file. onPreExecute records the start time and calls
 * onStart. doInBackground returns true at once if the file exists; otherwise it fetches the URL
 * with OkHttp and streams the body through writeToFile, which publishes a progress pair after each
 * chunk. onProgressUpdate turns each pair into a percentage and a bytes-per-second speed, and
 * onPostExecute maps the result to onComplete or onError. The listener may be null, and every
 * callback checks for that.
 */
package com.elvaro.giftbox.download;

import android.os.AsyncTask;

import com.elvaro.giftbox.utils.FileUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

class DownloadTask extends AsyncTask<Void, Long, Boolean> {

    private   String url;
    private   DownloadListener listener;
    /**
     * Set in onPreExecute; it is the base for the speed figure in reportProgress.
     */
    private   long startTime;
    private   File file;

    public DownloadTask(String url, File file, DownloadListener listener) {
        this.url = url;
        this.listener = listener;
        this.file = file;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The parent directory is created before the existence check, so both the cached and the
        // fresh path have it.
        FileUtils.ensureDir(file.getParentFile());
        // An existing file counts as complete without any check of its size.
        if (file.exists()) {
            return true;
        }
        Request request = new Request.Builder().url(url).build();
        Boolean success = false;
        try {
            // Each task builds its own client with 10-second connect and write timeouts and a
            // 30-second read timeout.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
            Response response = httpClient.newCall(request).execute();
            // An error status fails without writing its body to the file.
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }
            // The length is read before writing so that it can be compared afterwards with the
            // file size on disk.
            long len = response.body().contentLength();
            writeToFile(response);
            // Success when the bytes on disk equal the length read before writing, or when the
            // server sent no length (-1) and the body was read to its end. Any exception leaves
            // success false.
            success = len == -1 || len == file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed attempt leaves no partial file, which the next attempt would take as complete.
        if (!success) {
            file.delete();
        }
        return success;
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        reportProgress(values);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    protected void reportProgress(Long... values) {
        // The values are the (downloaded, total) pair published by writeToFile; anything shorter
        // is ignored.
        if (listener != null && values != null && values.length >= 2) {
            long downloaded = values[0];
            long total = values[1];
            // With no known length (-1 or 0) progress stays 0.
            int progress = total > 0 ? (int) (downloaded * 100f / total) : 0;
            // Whole seconds elapsed, raised to at least 1 to avoid dividing by zero. For example,
            // 5000 bytes after 2.4 s give time 2 and a speed of 2500 bytes per second.
            long time = (System.currentTimeMillis() - startTime) / 1000;
            if (time == 0) {
                time = time + 1;
            }
            long downloadSpeed = (downloaded / time);
            listener.onProgress(progress, downloadSpeed);
        }
    }

    protected void notifyResult(Boolean result) {
        // The super call happens here rather than in onPostExecute, which only delegates.
        super.onPostExecute(result);
        if (result) {
            if (listener != null) {
                listener.onComplete();
            }
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public String writeToFile(Response response) throws IOException {
        InputStream inputStream = null;
        // Each read of up to 2048 bytes is written out, then reported as a running total against
        // the advertised length.
        byte[] bytes = new byte[2048];
        FileOutputStream fos = null;
        try {
            inputStream = response.body().byteStream();
            long contentLen = response.body().contentLength();
            int len;
            long downloaded = 0;
            fos = new FileOutputStream(file);
            while ((len = inputStream.read(bytes)) != -1) {
                downloaded += len;
                fos.write(bytes, 0, len);
                if (listener != null) {
                    publishProgress(downloaded, contentLen);
                }
            }
            fos.flush();
        } finally {
            // Close failures are swallowed so they don't replace the outcome; doInBackground
            // judges success by the file length afterwards.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return file.getAbsolutePath();
    }
}

/*
 * Sends the SDK's HTTP calls with OkHttp: a JSON POST that fetches a video offer, a JSON POST that
 * reports an impression, and a GET that saves a file into the app cache. Each call builds its own
 * client and enqueues the request, so network work runs on OkHttp's background threads.
 * requestVideo and downloadFile create a Handler on the calling thread and post every result to
 * it, so they need a thread with a Looper, and their callbacks run there. sendImpression reports
 * nothing back and only logs the outcome.
 */
package com.ixtevel.sdk.video;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import okio.BufferedSink;
import okio.Okio;

import com.ixtevel.sdk.model.ImpressionRequest;
import com.ixtevel.sdk.model.VideoRequest;
import com.ixtevel.sdk.model.VideoResponse;
import com.ixtevel.sdk.util.AdLogger;
import com.ixtevel.sdk.util.Sha256Utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class VideoApi {
  /**
   * The API host: the "ixtevel.api.host" setting, else the production host.
   */
  public static String apiHost() {
    // Read on every request, so a change to the system property applies to the next call.
    return System.getProperty("ixtevel.api.host", "https://api.sample-host.example");
  }

  /**
   * Each call returns a new client with 60-second connect, write and read timeouts; downloadFile
   * does not use it and keeps OkHttp's default timeouts.
   */
  private static OkHttpClient createHttpClient() {
    return new OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build();
  }

  /**
   * Posts the serialized request to the video endpoint and posts one outcome to the handler:
   * onVideoReady with the offer data, or onError for a network failure, a non-200 status, an
   * unparseable body or success=false.
   */
  public static void requestVideo(VideoRequest body, String urlSuffix, String userAgent, final VideoCallback callback) {
    final Handler handler = new Handler();
    MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    final OkHttpClient client = createHttpClient();

    String json = new Gson().toJson(body);
    String domain = apiHost();
    String path = "/apiv1/av/video";
    String url = domain + path;
    // The suffix is appended verbatim, so it must carry its own leading "?" or "/"; for example
    // "?os=android" turns ".../apiv1/av/video" into ".../apiv1/av/video?os=android".
    if (urlSuffix != null) {
      url = domain + path + urlSuffix;
    }
    RequestBody requestBody = RequestBody.create(MEDIA_TYPE, json);

    Request.Builder requestBuilder =
        new Request.Builder()
            .url(url)
            .post(requestBody);

    // Without a user agent, OkHttp sends its own default User-Agent header.
    if(userAgent != null) {
      requestBuilder.header("User-Agent",userAgent);
    }

    final Request request = requestBuilder
            .build();

    AdLogger.info("Requesting " + url);
    AdLogger.info("Request body: " + json);

    // Taken just before enqueueing, so the logged duration includes queueing time as well as the
    // round trip.
    final long startTime = System.currentTimeMillis();

    client
        .newCall(request)
        .enqueue(
            new Callback() {
              @Override
              public void onFailure(Call call, final IOException e) {
                AdLogger.info("Request finished in " + (System.currentTimeMillis() - startTime) + " ms");
                // An IOException message can be null; onError then receives null.
                final String errorMessage = e.getMessage();
                AdLogger.error(e.getMessage());
                handler.post(
                    new Runnable() {
                      @Override
                      public void run() {
                        callback.onError(errorMessage);
                      }
                    });
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                AdLogger.info("Request finished in " + (System.currentTimeMillis() - startTime) + " ms");
                final int responseCode = response.code();
                // Read once and reused for logging, the error text and parsing. A failed read
                // is reported as a network failure.
                final String responseBody;
                try {
                  responseBody = response.body().string();
                } catch (IOException e) {
                  onFailure(call, e);
                  return;
                }

                AdLogger.info("Response code: " + responseCode);
                AdLogger.info("Response body: " + responseBody);

                // Only exactly 200 counts as success here; any other code, even 201 or 204, goes
                // to onError as "Response code = 500\nResponse body: ..." with the real code and
                // raw body.
                if (response.code() != 200) {
                  final String errorMessage = "Response code = " + response.code() + "\n" + "Response body: " + responseBody;
                  handler.post(
                      new Runnable() {
                        @Override
                        public void run() {
                          callback.onError(errorMessage);
                        }
                      });
                } else {
                  VideoResponse data;
                  try {
                    // Parse failures reach the caller only as "No video available". The parser's
                    // own message is just logged, and only when it is non-empty. An empty body
                    // parses to null and fails the same way.
                    data = new Gson().fromJson(responseBody, VideoResponse.class);
                    if (data == null)
                      throw new JsonParseException("Empty response body");
                  } catch (Exception e) {
                    final String exceptionMessage = e.getMessage();
                    if(!(TextUtils.isEmpty(exceptionMessage))) {
                      // The log lines are also posted to the handler, ahead of the onError post,
                      // so they run before the callback because a Handler runs posts in order.
                      handler.post(
                              new Runnable() {
                                @Override
                                public void run() {
                                  AdLogger.error(exceptionMessage);
                                  AdLogger.error("Server response is not valid");
                                }
                              });
                    }

                    handler.post(
                            new Runnable() {
                              @Override
                              public void run() {
                                callback.onError("No video available");
                              }
                            });
                    // Returning here means data is never read after a failed parse.
                    return;
                  }
                  // A 200 reply can still carry success=false; the server's message, which may be
                  // null, then becomes the error text.
                  if (!data.success) {
                    handler.post(
                            new Runnable() {
                              @Override
                              public void run() {
                                AdLogger.error(data.message);
                                callback.onError(data.message);
                              }
                            });
                  } else {
                    handler.post(
                        new Runnable() {
                          @Override
                          public void run() {
                            AdLogger.info("Video URL was successfully fetched");
                            // data.data is passed to the callback as is, so it is null when the
                            // JSON had no "data" object.
                            callback.onVideoReady(data.data);
                          }
                        });
                  }
                }
              }
            });
  }

  /**
   * Posts the impression to a fixed URL ending in "?os=android" and reports nothing to the caller;
   * a network failure or a non-2xx reply is only logged as a warning, and the non-2xx case also
   * logs the request JSON.
   */
  public static void sendImpression(ImpressionRequest body, String userAgent) {
    MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    final OkHttpClient client = createHttpClient();

    String json = new Gson().toJson(body);
    String domain = apiHost();
    String path = "/apiv1/av/impression";
    String query = "?os=android";
    String url = domain + path + query;
    RequestBody requestBody = RequestBody.create(MEDIA_TYPE, json);

    Request.Builder requestBuilder =
            new Request.Builder()
                    .url(url)
                    .post(requestBody);

    AdLogger.info("Requesting " + "POST " + url);
    // Serializes the body a second time only for logging; the text matches json.
    AdLogger.info("With body " + new Gson().toJson(body));

    if(userAgent != null) {
      requestBuilder.header("User-Agent",userAgent);
    }

    final Request request = requestBuilder
            .build();

    final long startTime = System.currentTimeMillis();

    client
        .newCall(request)
        .enqueue(
            new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                AdLogger.warning(e.getMessage());
                AdLogger.warning("Unable to send an impression");
                AdLogger.info("Request finished in " + (System.currentTimeMillis() - startTime) + " ms");
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // Unlike requestVideo, any 2xx code counts as success here; for example, 204 is
                // logged as sent.
                boolean ok = code >= 200 && code < 300;
                if(ok) {
                  AdLogger.info("Impression was sent successfully");
                  AdLogger.info("Response code: " + code);
                  // string() reads the whole body and closes it; each branch reads it exactly
                  // once.
                  AdLogger.info("Response body: " + response.body().string());
                }else {
                  AdLogger.warning("Unable to send an impression");
                  AdLogger.warning("Request body: " + json);
                  AdLogger.warning("Response code: " + code);
                  AdLogger.warning("Response body: " + response.body().string());
                }
                AdLogger.info("Request finished in " + (System.currentTimeMillis() - startTime) + " ms");
              }
            });
  }

  /**
   * Fetches url with a plain OkHttpClient, with no custom timeouts or User-Agent, and streams the
   * body into the app cache directory; onDownloaded receives the File, and onError receives the
   * failure message, both on the handler's thread.
   */
  public static void downloadFile(final Context context, final String url, final FileDownloadCallback callback) {
      final OkHttpClient client = new OkHttpClient();
      final Handler handler = new Handler();
      AdLogger.info("Requesting " + url);
      final Request request = new Request.Builder()
              .url(url)
              .build();

      final long startTime = System.currentTimeMillis();

      client.newCall(request).enqueue(
              new Callback() {
                  @Override
                  public void onFailure(Call call, IOException e) {
                      // Also called from onResponse for an error status or for a failed read or
                      // write, so those cases reach the caller the same way as network errors.
                      final String errorMessage = e.getMessage();
                      AdLogger.error(errorMessage);
                      handler.post(
                              new Runnable() {
                                  @Override
                                  public void run() {
                                      callback.onError(errorMessage);
                                  }
                              });

                      // Logged after the error is posted, so it may appear before or after the
                      // callback runs.
                      AdLogger.info("Request finished in " + (System.currentTimeMillis() - startTime) + " ms");
                  }

                  @Override
                  public void onResponse(Call call, Response response) throws IOException {
                      // An error status (e.g. a 404 page) is a failed download; nothing is saved.
                      if (!response.isSuccessful()) {
                          // Closed first because the failure path below never touches the body.
                          response.close();
                          // A 404, for example, reaches onError as "Response code = 404".
                          onFailure(call, new IOException("Response code = " + response.code()));
                          return;
                      }
                      // The cached file name is derived from a hash of the URL
                      String filePrefix = "SampleVendor";
                      String filePostfix = Sha256Utils.sha256(url);
                      // getCacheDir() is the app's private cache, which the system may clear when
                      // storage runs low.
                      final File file = new File(context.getCacheDir(), filePrefix + filePostfix);
                      // Opening the sink truncates any earlier file with the same name, so a
                      // repeat download rewrites it from the start.
                      BufferedSink sourceBuffer = Okio.buffer(Okio.sink(file));
                      try {
                          // writeAll drains the whole response source into the buffer, and close
                          // flushes the buffered tail, so the file is complete only after close
                          // returns.
                          sourceBuffer.writeAll(response.body().source());
                          sourceBuffer.close();
                      } catch (IOException e) {
                          // A failed read or write is reported as an error; the file is closed.
                          try {
                              sourceBuffer.close();
                          } catch (IOException ignored) {
                          }
                          onFailure(call, e);
                          return;
                      } finally {
                          // Runs on both paths, so the response is closed after a failed write as
                          // well as after success.
                          response.close();
                      }
                      // Posted only after the sink is closed, so the callback sees the full
                      // content.
                      handler.post(
                              new Runnable() {
                                  @Override
                                  public void run() {
                                      callback.onDownloaded(file);
                                      // Logged after onDownloaded returns, on the handler's
                                      // thread.
                                      AdLogger.info("File saved to " + file.getAbsolutePath());
                                  }
                              });
                  }
              });
  }
}

/*
 * Runs the SDK's server calls through one lazily created HttpClient. Most methods build an
 * ApiRequest on the configured base URL with headers carrying the session id, execute it on the
 * calling thread and parse the answer with the matching response type. initSession stores the
 * session id that later requests send, so it should run first. Methods return null or false rather
 * than throw. Exceptions, and answers with code 201 or above, are posted to /logError on
 * TaskRunner tasks. File downloads with resume and a connectivity check also live here.
 */
package ly.persona.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import ly.persona.sdk.model.ParamMap;
import ly.persona.sdk.utils.TaskRunner;
import ly.persona.sdk.utils.TimeUtils;

final class RestClient {

    /**
     * Created on first use by getHttpClient and then reused for every request, log posts included.
     */
    private HttpClient httpClient;
    private RestConfig config = DefaultRestConfig.DEFAULT;
    /**
     * Null until initSession parses an answer; requests built before that pass null to
     * buildHeaders.
     */
    private String sessionId = null;

    protected RestClient() {
        // empty
    }

    final HttpClient getHttpClient() {

        if (httpClient == null)
            httpClient = new HttpClient();

        return httpClient;
    }

    /**
     * Uses default headers instead of session headers, because no session exists yet. A failed
     * answer is reported to the server, but an exception is only logged locally, unlike in the
     * other calls.
     */
    InitResponse initSession() {

        InitResponse response = null;

        try {
            // prepare request
            ApiRequest request = new ApiRequest("POST", "/init");
            request.setBaseUrl(config.getBaseUrl());
            request.buildDefaultHeaders();
            request.setJsonBody(InitResponse.buildInitBody());
            request.setTag("INIT");

            // execute
            response = InitResponse.fromResponse(getHttpClient().execute(request));

            // Any parsed answer replaces the stored id with whatever that answer holds.
            if (response != null)
                sessionId = response.sessionId;

            reportFailure(response, request);

        } catch (Throwable e) {
            Logger.logError("RestClient", e);
        }

        return response;
    }

    AdResponse fetchNativeAds(String placementId, int amount, String type,
            List<String> shownCampaignsIgnoreList) {

        AdResponse response = null;

        try {

            // prepare request data
            String connectionType = TimeUtils.getConnectionType();
            // Native requests use the CreativeRequest parameters, which also take the ad type
            // along with the connection type, placement, amount and ignore list.
            AdRequestParams requestParams = new AdResponse.CreativeRequest(connectionType,
                    placementId, amount, type, shownCampaignsIgnoreList);

            // prepare request
            ApiRequest request = new ApiRequest("GET", "/sdk/native");
            request.setBaseUrl(config.getBaseUrl());
            request.buildHeaders(sessionId);
            request.setTag("NATIVE");
            request.setUrlParams(requestParams.buildParams());

            // execute
            response = AdResponse.fromResponse(getHttpClient().execute(request));

            reportFailure(response, request);

        } catch (Throwable t) {
            // On any exception the error is sent asynchronously and null is returned. A parsed
            // answer that failed is still returned to the caller after being reported.
            reportErrorAsync(t, "Request of get native failed");
        }

        return response;
    }

    CampaignResponse fetchCampaigns(String placementId, int amount,
            List<String> shownCampaignsIgnoreList) {

        CampaignResponse response = null;

        try {

            // prepare request data
            String connectionType = TimeUtils.getConnectionType();
            // Same flow as fetchNativeAds, but with plain AdRequestParams and no ad type.
            AdRequestParams requestParams = new AdRequestParams(connectionType, placementId, amount,
                    shownCampaignsIgnoreList);

            ApiRequest request = new ApiRequest("GET", "/campaigns");
            request.setBaseUrl(config.getBaseUrl());
            request.buildHeaders(sessionId);
            request.setTag("CAMPAIGNS");
            request.setUrlParams(requestParams.buildParams());

            // execute
            response = CampaignResponse.fromResponse(getHttpClient().execute(request));

            reportFailure(response, request);

        } catch (Throwable t) {
            reportErrorAsync(t, "Request of get campaign failed");
        }

        return response;
    }

    ApiResponse postImpressionStarted(String impressionId) {

        ApiResponse response = null;

        // Without an impression id nothing is sent and null is returned.
        if (!TextUtils.isEmpty(impressionId))
            try {
                // prepare request
                ApiRequest request = new ApiRequest("POST", "/impressions/%s", impressionId);
                request.setBaseUrl(config.getBaseUrl());
                request.buildHeaders(sessionId);
                request.setTag("IMPRESSIONS_STARTED");

                HttpClient.HttpResponse httpResponse = getHttpClient().execute(request);
                response = ApiResponse.fromResponse(httpResponse);

                reportFailure(response, request);
            } catch (Throwable e) {
                reportErrorAsync(e, "Post of impression started failed");
            }

        return response;
    }

    ApiResponse postImpressionClick(String impressionId, ParamMap<String, Object> params) {
        // Same as the encoded variant with no encoded parameters, so only params are sent.
        return postImpressionClickWithParams(null, impressionId, params);
    }

    ApiResponse postImpressionClickWithParams(String encodedParams, String impressionId,
            ParamMap<String, Object> params) {

        ApiResponse response = null;

        if (!TextUtils.isEmpty(impressionId))
            try {

                // prepare request
                ApiRequest request = new ApiRequest("POST", "/impressions/%s/click", impressionId);
                request.setBaseUrl(config.getBaseUrl());
                request.buildHeaders(sessionId);

                // Decoded entries are merged into the caller's params map, so the caller sees that
                // map changed.
                if (!TextUtils.isEmpty(encodedParams))
                    params.putAll(AppWallEntity.ParamEncoder.decode(encodedParams));

                // add params
                request.setUrlParams(params);
                request.setTag("IMPRESSIONS_CLICK");

                HttpClient.HttpResponse httpResponse = getHttpClient().execute(request);
                response = ApiResponse.fromResponse(httpResponse);

                reportFailure(response, request);

            } catch (Throwable e) {
                reportErrorAsync(e, "Post of impression click failed");
            }

        return response;
    }

    ApiResponse postImpressionFinished(String impressionId) {

        ApiResponse response = null;

        if (!TextUtils.isEmpty(impressionId))
            try {

                // prepare request
                ApiRequest request = new ApiRequest("POST", "/impressions/%s/finished",
                        impressionId);
                request.setBaseUrl(config.getBaseUrl());
                request.buildHeaders(sessionId);
                request.setTag("IMPRESSIONS_FINISHED");

                HttpClient.HttpResponse httpResponse = getHttpClient().execute(request);
                response = ApiResponse.fromResponse(httpResponse);

                reportFailure(response, request);
            } catch (Throwable e) {
                reportErrorAsync(e, "Post of impression finished failed");
            }

        return response;
    }

    /**
     * Failed answers are not reported here; only exceptions are.
     */
    boolean canReward(String impressionId) {

        boolean response = false;

        if (!TextUtils.isEmpty(impressionId))
            try {

                // prepare request
                ApiRequest request = new ApiRequest("GET", "/canReward/%s", impressionId);
                request.setBaseUrl(config.getBaseUrl());
                request.buildHeaders(sessionId);
                request.setTag("CAN_REWARD");

                HttpClient.HttpResponse httpResponse = getHttpClient().execute(request);
                // Boolean.valueOf yields true only for a body equal to "true" ignoring case. An
                // error body, a null body or any other text gives false.
                response = Boolean.valueOf(httpResponse.getBody());

            } catch (Throwable e) {
                reportErrorAsync(e, "Check CanReward of campaign failed");
            }

        return response;
    }

    OfferResponse fetchPopupOffers(String placementId) {

        OfferResponse response = null;

        if (!TextUtils.isEmpty(placementId))
            try {

                // prepare request
                ApiRequest request = new ApiRequest("GET", "/offers/%s", placementId);
                request.setBaseUrl(config.getBaseUrl());
                request.buildHeaders(sessionId);
                request.setTag("POPUP_OFFERS");

                HttpClient.HttpResponse httpResponse = getHttpClient().execute(request);
                response = OfferResponse.fromResponse(httpResponse);

                reportFailure(response, request);
            } catch (Throwable e) {
                reportErrorAsync(e, "Download Popup Offers failed");
            }

        return response;
    }

    AppWallEntity fetchAppWall(String placementId) {

        AppWallEntity response = null;

        if (!TextUtils.isEmpty(placementId))
            try {

                // prepare request
                ApiRequest request = new ApiRequest("GET", "/appWall/");
                request.setBaseUrl(config.getBaseUrl());
                request.buildHeaders(sessionId);
                request.setTag("APP_WALL");
                // The placement id travels as URL parameters built by AppWallEntity, not in the
                // path.
                request.setUrlParams(AppWallEntity.buildParams(placementId));

                HttpClient.HttpResponse httpResponse = getHttpClient().execute(request);
                response = AppWallEntity.fromResponse(httpResponse);

                reportFailure(response, request);
            } catch (Throwable e) {
                reportErrorAsync(e, "Download App Wall failed");
            }

        return response;
    }

    /**
     * The argument is a full URL. The base URL is cleared so it is requested as is.
     */
    public String fetchEndCard(String url) {
        String response = null;

        if (!TextUtils.isEmpty(url))
            try {

                // prepare request
                ApiRequest request = new ApiRequest();
                request.setBaseUrl("");// reset baseUrl,because it is raw straight url
                request.setUrl(url);
                request.buildHeaders(sessionId);
                request.setTag("END_CARD");

                HttpClient.HttpResponse httpResponse = getHttpClient().execute(request);
                // The body is returned even for an error answer, so callers receive the error text
                // too. The error is also reported when its code is 201 or more.
                response = httpResponse.getBody();

                if (HttpClient.HttpResponse.isError(httpResponse))
                    reportFailure(ApiResponse.fromErrorResponse(httpResponse), request);

            } catch (Throwable t) {
                reportErrorAsync(t, "HTML downloading is failed");
            }

        return response;
    }

    /**
     * Returns true when the file is complete, including when it was already complete before the
     * request. Returns false when the folder cannot be made, when the server answers with anything
     * other than 200 or 206, when the copy is interrupted, or when anything throws.
     */
    boolean downloadFile(URL url, File dir, String fileName) {

        boolean response = false;
        boolean completed = true;
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        FileOutputStream out = null;

        Logger.debug("Starting file downloading...");

        try {

            if (!dir.exists()) {
                Logger.debug("check folder");
                // mkdirs also returns false when the folder already exists, for example if it
                // appeared meanwhile, so existence is checked again before giving up.
                if (!dir.mkdirs()) {

                    Logger.debug(
                            "Can't create cache directory. File: " + dir + "\nexists: "
                                    + dir.exists());

                    // check again
                    if (!dir.exists())
                        return response;
                }
            }

            // open
            urlConnection = getHttpClient().openConnection(url);
            File imgFile = new File(dir, fileName);

            // allow Resume
            long downloaded = 0;
            // With 3000 bytes on disk and a content length of 10000, "Range: bytes=3000-" is sent.
            // A file at least as long as a known content length counts as complete, and nothing is
            // downloaded.
            if (imgFile.exists()) {
                downloaded = imgFile.length();

                //download size
                long fullSize = urlConnection.getContentLength();
                Logger.debug("Downloaded: " + downloaded + "    Size: " + fullSize);
                // getContentLength is -1 when the length is unknown. In that case this shortcut is
                // skipped and a resume is always attempted.
                if (fullSize >= 0 && downloaded >= fullSize) {
                    // just wipe
                    Logger.debug("Wiping file");
                    urlConnection.disconnect();
                    // The file is left as it is, and the download counts as successful.
                    return true;
                } else {
                    try {
                        // support resume
                        urlConnection.setRequestProperty("Range",
                                "bytes=" + imgFile.length() + "-");
                        Logger.debug("Resuming from :" + imgFile.length());
                    } catch (Throwable ignored) {
                        // just delete previous file instead
                        imgFile.delete();
                    }
                }
            }

            int responseCode = urlConnection.getResponseCode();
            // Only 200 and 206 count as success. Any other code is reported to the server with
            // status "error", the response message and the code, and false is returned.
            if (responseCode != HttpURLConnection.HTTP_OK
                    && responseCode != HttpURLConnection.HTTP_PARTIAL) {

                Logger.debug("Server returned HTTP " + responseCode + " "
                        + urlConnection.getResponseMessage());

                // fire error
                ApiResponse errorResponse = new ApiResponse("error",
                        urlConnection.getResponseMessage(), responseCode);
                ApiRequest request = new ApiRequest();
                // The error report shows the request's base URL, so the file URL is placed there
                // to identify the failed download.
                request.setBaseUrl(url.toString());// trick

                reportFailure(errorResponse, request);
                urlConnection.disconnect();
                return false;
            }

            // get total length
            long fileSize = urlConnection.getContentLength() + downloaded;
            Logger.debug("Total Length" + (float) fileSize);

            urlConnection.connect();

            in = urlConnection.getInputStream();

            // Appends when bytes were already on disk, so a resumed download continues the file;
            // otherwise the file is overwritten.
            out = new FileOutputStream(imgFile,
                    downloaded != 0);

            byte[] buffer = new byte[1024 * 8];//8kb
            int length;
            while ((length = in.read(buffer)) >= 0) {

                // Interruption is checked once per chunk of up to 8 KB. The bytes written so far
                // stay on disk, and false is returned.
                if (Thread.interrupted()) {
                    Logger.warn("Caching interrupted.");
                    completed = false;
                    break;
                }

                out.write(buffer, 0, length);
                downloaded += length;
            }

            in.close();
            out.close();

            urlConnection.disconnect();

            Logger.debug("Downloading finished: " + imgFile.getPath());

            // completed stays true unless the loop stopped on interruption.
            response = completed;

        } catch (Throwable e) {
            reportErrorAsync(e, "Caching file is failed");
            response = false;
        } finally {
            // closed on every path; closing or disconnecting again is harmless
            try {
                if (in != null)
                    in.close();
            } catch (Throwable ignored) {
            }
            try {
                if (out != null)
                    out.close();
            } catch (Throwable ignored) {
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return response;
    }

    public static boolean isNetworkAvailable(Context context) {

        // A missing context counts as no network.
        if (context == null)
            return false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Requires an active network that is connected, not merely present.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Only answers with code 201 or more are sent; null answers and successes are ignored.
     */
    private final void reportFailure(ApiResponse response, ApiRequest request) {

        // asynchronously send to server
        if (ApiResponse.isFailed(response))
            sendResponseAsync(response, request);
    }

    public void sendResponseAsync(final ApiResponse response, final ApiRequest request) {

        // Nothing is queued when either the answer or the request is missing.
        if (response == null || request == null)
            return;

        // Posting runs on a TaskRunner task, so the calling request is not held up by the log
        // call.
        TaskRunner.enqueue(new TaskRunner.Task("postErrorAsync", 0, "") {

            @Override
            public void execute() {
                sendResponseLog(response, request);
            }

        });
    }

    public void reportErrorAsync(final Throwable t, final String msg) {

        if (t == null)
            return;

        TaskRunner.enqueue(new TaskRunner.Task("postErrorAsync", 0, "") {

            @Override
            public void execute() {
                sendErrorLog(t, msg);
            }

        });
    }

    /**
     * The network is checked when the task runs, not when it was queued. The log call's own answer
     * is never passed to reportFailure, and its exceptions are only logged locally, so a failing
     * log call cannot queue further reports.
     */
    private void sendResponseLog(ApiResponse response, ApiRequest request) {

        try {
            if (response == null || request == null || !isNetworkAvailable(Sdk.getContext()))
                return;

            // prepare request
            ApiRequest logRequest = createLogRequest();
            logRequest.setJsonBody(ErrorReporter.buildBackendErrorJson(response, request));

            // execute call
            getHttpClient().execute(logRequest);

        } catch (Throwable ignored) {
            Logger.logError("RestClient", ignored);
        }
    }

    private void sendErrorLog(Throwable t, String msg) {

        if (t == null)
            return;

        // Logged locally first, so the error is kept in the log even when offline.
        Logger.logError("RestClient", t);

        try {

            if (!isNetworkAvailable(Sdk.getContext()))
                return;

            // prepare request
            ApiRequest request = createLogRequest();
            request.setJsonBody(ErrorReporter.buildErrorJson(t, msg));

            getHttpClient().execute(request);

        } catch (Throwable ignored) {
            Logger.logError("RestClient", ignored);
        }

    }

    /**
     * Both report paths post here, using the same base URL and the current session headers as the
     * API calls.
     */
    private ApiRequest createLogRequest() {

        ApiRequest request = new ApiRequest("POST", "/logError");
        request.setBaseUrl(config.getBaseUrl());
        request.buildHeaders(sessionId);
        request.setTag("LOG_ERROR");
        return request;
    }

}

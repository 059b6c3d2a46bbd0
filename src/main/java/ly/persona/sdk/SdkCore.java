/*
 * Opens the SDK's server session in the background. init queues a task on TaskRunner that calls
 * the shared RestClient and records in a volatile flag whether a session came back. It then posts
 * the outcome to the callback on the main thread. Other classes reach the client and the flag
 * through the single eager instance.
 */
package ly.persona.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ly.persona.sdk.model.SdkError;
import ly.persona.sdk.utils.TaskRunner;

/**
 * Holds the REST client and the server session.
 */
final class SdkCore {

    private static final SdkCore instance = new SdkCore();

    final RestClient restClient = new RestClient();
    private volatile boolean initialized;

    private SdkCore() {
    }

    static SdkCore getInstance() {
        return instance;
    }

    /**
     * True while a session is open.
     */
    boolean isInitialized() {
        return initialized;
    }

    /**
     * Opens a session (/init) in the background and tells the callback on the main thread.
     */
    void init(final PersonaSdk.InitCallback callback) {
        TaskRunner.enqueue(new TaskRunner.Task("INIT", 0, "") {

            @Override
            public void execute() {
                InitResponse response = restClient.initSession();
                // A session counts as open only when there is an answer, it is not failed and its
                // session id is non-empty; if any of the three is missing, the flag stays false
                // and the callback gets error 3.
                initialized = response != null && !ApiResponse.isFailed(response)
                        && !TextUtils.isEmpty(response.sessionId);
                final SdkError error = initialized ? null : SdkError.create(3,
                        "Session not opened: " + (response == null ? "no answer" : response.error));

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null)
                            return;
                        if (error == null)
                            callback.onSuccess();
                        else
                            callback.onFailure(error);
                    }
                });
            }
        });
    }
}

package ly.persona.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import ly.persona.sdk.listeners.FullScreenAdListener;
import ly.persona.sdk.model.SdkError;
import ly.persona.sdk.utils.TaskRunner;

/**
 * An ad shown full screen in an {@link AdActivity}: the offer wall, a popup offer, a video.
 */
public abstract class FullScreenAd extends BaseAd<FullScreenAd, FullScreenAdListener> {

    /**
     * Loads the ad's page into the activity's web view.
     */
    abstract void loadContent(WebView webView);

    /**
     * Where a click on the ad leads; null when it has no such link.
     */
    String getClickUrl() {
        return null;
    }

    /**
     * These ads have no name.
     */
    @Override
    String getEntityName() {
        return null;
    }

    /**
     * Opens the ad's activity, which reads the placement id from the given extra.
     */
    void show(Class<? extends AdActivity> activityClass, String extra) {
        if (!Sdk.isInitialized()) {
            reportError(SdkError.create(1, "You should initialize sdk first."));
            return;
        }
        Intent intent = new Intent(Sdk.getContext(), activityClass);
        // the SDK's context is the application, not an activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(extra, getPlacementId());
        Sdk.getContext().startActivity(intent);
    }

    /**
     * Reports why a load can't start (SDK not started, a load running), else marks the ad loading
     * and queues the task.
     */
    void startLoading(TaskRunner.Task task) {
        if (!Sdk.isInitialized())
            reportError(SdkError.create(1, "You should initialize sdk first."));
        else if (isLoading())
            reportError(SdkError.create(5, "This ad is loading now, please wait some while"));
        else {
            setLoading(true);
            TaskRunner.enqueue(task);
        }
    }

    /**
     * Ends a load: a loaded ad runs the step on the main thread, else error 4 is reported.
     */
    void finishLoading(boolean loaded, Runnable onLoaded) {
        setLoading(false);
        setLoaded(loaded);
        if (loaded)
            new Handler(Looper.getMainLooper()).post(onLoaded);
        else
            reportError(SdkError.create(4, "No ads available now"));
    }

    void trackImpression(final String impressionId) {
        TaskRunner.enqueue(new TaskRunner.Task("IMPRESSIONS_STARTED", 0, "") {
            @Override
            public void execute() {
                SdkCore.getInstance().restClient.postImpressionStarted(impressionId);
            }
        });
    }

    void trackClick(final String impressionId) {
        TaskRunner.enqueue(new TaskRunner.Task("IMPRESSIONS_CLICK", 0, "") {
            @Override
            public void execute() {
                SdkCore.getInstance().restClient.postImpressionClick(impressionId, null);
            }
        });
    }
}

package ly.persona.sdk;

import android.content.Intent;
import android.webkit.WebView;

import ly.persona.sdk.c.a_2;
import ly.persona.sdk.model.SdkError;
import ly.persona.sdk.utils.TaskRunner;

/**
 * An ad shown full screen in an {@link AdActivity}: the offer wall, a popup offer, a video.
 */
public abstract class Ad2 extends BaseAd<Ad2, a_2> {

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

package ly.persona.sdk;

import android.net.Uri;
import android.webkit.WebView;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import ly.persona.sdk.utils.TaskRunner;

/**
 * The rewarded video of a placement: a campaign whose video file and end card are cached before it
 * is offered, shown in {@link VideoActivity}.
 */
public final class VideoAd extends FullScreenAd {

    private static final Map<String, VideoAd> instances = new HashMap<>();
    private CampaignResponse.Campaign campaign;
    private String endCard;

    private VideoAd() {
    }

    public static synchronized VideoAd getInstance(String placementId) {
        VideoAd ad = instances.get(placementId);
        if (ad == null) {
            ad = new VideoAd();
            ad.setPlacementId(placementId);
            instances.put(placementId, ad);
        }
        return ad;
    }

    /**
     * Shows the loaded video.
     */
    public void show() {
        show(VideoActivity.class, "VideoAd");
    }

    /**
     * True while a cached video waits to be shown.
     */
    @Override
    public boolean isAvailable() {
        return isLoaded() && !isShown();
    }

    /**
     * Loads a video; the listener hears onAdLoaded() or onAdError(Throwable).
     */
    @Override
    protected void loadAd() {
        startLoading(new TaskRunner.Task("CAMPAIGNS", 0, "") {

            @Override
            public void execute() {
                cacheCampaign();
            }
        });
    }

    /**
     * Fetches one campaign, downloads its video and end card; reports loaded or error 4.
     */
    private void cacheCampaign() {
        setShown(false);
        endCard = null;
        try {
            RestClient restClient = SdkCore.getInstance().restClient;
            CampaignResponse response = restClient.fetchCampaigns(getPlacementId(), 1, null);
            if (response != null && !response.campaigns.isEmpty()) {
                campaign = response.campaigns.get(0);
                if (restClient.downloadFile(new URL(campaign.videoUrl), getVideoDir(), getVideoName()))
                    endCard = restClient.fetchEndCard(campaign.endCardUrl);
            }
        } catch (Throwable t) {
            log("Campaign caching failed: " + t);
        }
        finishLoading(endCard != null, new Runnable() {
            @Override
            public void run() {
                if (getListener() != null)
                    getListener().onAdLoaded();
            }
        });
    }

    private File getVideoDir() {
        return new File(Sdk.getContext().getCacheDir(), "persona");
    }

    private String getVideoName() {
        return campaign.id + ".mp4";
    }

    /**
     * The cached video; at its end the page reports the impression finished.
     */
    @Override
    void loadContent(WebView webView) {
        webView.getSettings().setAllowFileAccess(true);
        webView.loadDataWithBaseURL(Uri.fromFile(getVideoDir()) + "/",
                "<html><body style=\"margin:0;background:#000\"><video src=\"" + getVideoName()
                        + "\" autoplay playsinline width=\"100%\" height=\"100%\""
                        + " onended=\"Android.reportFinished()\"></video></body></html>",
                "text/html", "UTF-8", null);
    }

    /**
     * The end card shown after the video counted.
     */
    void loadEndCard(WebView webView) {
        webView.loadDataWithBaseURL(campaign.endCardUrl, endCard, "text/html", "UTF-8", null);
    }

    @Override
    String getEntityId() {
        return campaign == null ? null : campaign.impressionId;
    }

    @Override
    String getClickUrl() {
        return campaign == null ? null : campaign.clickUrl;
    }
}

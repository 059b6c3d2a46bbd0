package ly.persona.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import ly.persona.sdk.model.SdkError;
import ly.persona.sdk.utils.TaskRunner;

/**
 * The popup offer of a placement: fetched from the server, then shown over the app in
 * {@link PopupOfferActivity}.
 */
public final class PopupOfferAd extends Ad2 {

    private static final Map<String, PopupOfferAd> instances = new HashMap<>();
    private OfferResponse response;

    private PopupOfferAd() {
    }

    public static synchronized PopupOfferAd getInstance(String placementId) {
        PopupOfferAd ad = instances.get(placementId);
        if (ad == null) {
            ad = new PopupOfferAd();
            ad.setPlacementId(placementId);
            instances.put(placementId, ad);
        }
        return ad;
    }

    /**
     * Fetches the offer and opens it; no offer is reported as error 4.
     */
    @Override
    protected void loadAd() {
        if (!Sdk.isInitialized())
            reportError(SdkError.create(1, "You should initialize sdk first."));
        else if (isLoading())
            reportError(SdkError.create(5, "This ad is loading now, please wait some while"));
        else {
            setLoading(true);
            TaskRunner.enqueue(new TaskRunner.Task("POPUP_OFFERS", 0, "") {

                @Override
                public void execute() {
                    OfferResponse offers = SdkCore.getInstance().restClient
                            .fetchPopupOffers(getPlacementId());
                    response = OfferResponse.hasOffer(offers) ? offers : null;
                    setLoading(false);
                    setLoaded(response != null);

                    if (response == null)
                        reportError(SdkError.create(4, "No ads available now"));
                    else
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                show(PopupOfferActivity.class, "PopupOfferAd");
                            }
                        });
                }
            });
        }
    }

    /**
     * A card with each of the offer's values; a tap on it is a click.
     */
    @Override
    void loadContent(WebView webView) {
        StringBuilder html = new StringBuilder("<html><body onclick=\"Android.click()\">");
        for (OfferResponse.KeyValue pair : response.offer.pairs)
            html.append("<p class=\"").append(TextUtils.htmlEncode(pair.key)).append("\">")
                    .append(TextUtils.htmlEncode(pair.value)).append("</p>");
        webView.loadDataWithBaseURL(null, html.append("</body></html>").toString(), "text/html",
                "UTF-8", null);
    }

    @Override
    String getEntityId() {
        return response == null ? null : response.impressionId;
    }

    @Override
    String getClickUrl() {
        return response == null ? null : response.trackingUrl;
    }
}

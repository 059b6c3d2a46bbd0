package ly.persona.sdk;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import ly.persona.sdk.utils.TaskRunner;

/**
 * The popup offer of a placement: fetched from the server, then shown over the app in
 * {@link PopupOfferActivity}.
 */
public final class PopupOfferAd extends FullScreenAd {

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
        startLoading(new TaskRunner.Task("POPUP_OFFERS", 0, "") {

            @Override
            public void execute() {
                OfferResponse offers = SdkCore.getInstance().restClient.fetchPopupOffers(getPlacementId());
                response = OfferResponse.hasOffer(offers) ? offers : null;
                finishLoading(response != null, new Runnable() {
                    @Override
                    public void run() {
                        show(PopupOfferActivity.class, "PopupOfferAd");
                    }
                });
            }
        });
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

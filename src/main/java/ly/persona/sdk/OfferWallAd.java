package ly.persona.sdk;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import ly.persona.sdk.model.ParamMap;

/**
 * The offer wall of a placement: a server page shown in {@link OfferWallActivity}.
 */
public final class OfferWallAd extends FullScreenAd {

    private static final Map<String, OfferWallAd> instances = new HashMap<>();

    private OfferWallAd() {
    }

    public static synchronized OfferWallAd getInstance(String placementId) {
        OfferWallAd ad = instances.get(placementId);
        if (ad == null) {
            ad = new OfferWallAd();
            ad.setPlacementId(placementId);
            instances.put(placementId, ad);
        }
        return ad;
    }

    /**
     * The wall needs only the app id and a placement, so it is there once the SDK started.
     */
    @Override
    public boolean isAvailable() {
        return Sdk.isInitialized() && !TextUtils.isEmpty(getPlacementId());
    }

    /**
     * Opens the wall; its page loads in the activity.
     */
    @Override
    protected void loadAd() {
        show(OfferWallActivity.class, "OfferWallAd");
    }

    /**
     * base URL/offerwall/placement?appId=..&userId=..
     */
    @Override
    void loadContent(WebView webView) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.add("appId", Sdk.deviceInfo.getAppId());
        params.add("userId", Sdk.deviceInfo.getUserId());
        webView.loadUrl(DefaultRestConfig.DEFAULT.getBaseUrl() + "/offerwall/" + getPlacementId()
                + "?" + params.encode());
    }

    @Override
    String getEntityId() {
        return null;
    }
}

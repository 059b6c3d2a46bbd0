/*
 * Parses an ad server reply into a list of NativeAd objects and builds the parameters for an ad
 * request filtered by creative type. fromResponse reads the body as JSON and lets the base class
 * read its own fields. It then hands each element of the result array to NativeAd.fromJson, which
 * builds the nested AppInfo, PrivacyPolicy and Asset objects. Each nested parser catches its own
 * errors and returns null or a partly filled object, so callers check ads with isValid.
 */
package ly.persona.sdk;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ly.persona.sdk.model.Creative;
import ly.persona.sdk.model.ParamMap;
import ly.persona.sdk.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class AdResponse extends ApiResponse {

    /**
     * Holds only the ads that parsed to a non-null object, in the order of the result array.
     */
    public final List<NativeAd> ads = new ArrayList<>();

    /**
     * Returns null for a null response, an empty body or any failure while parsing; on a failure,
     * ads already added are dropped along with the object.
     */
    static AdResponse fromResponse(HttpClient.HttpResponse httpResponse) {
        AdResponse adResponse = null;
        try {
            if (httpResponse != null && !TextUtils.isEmpty(httpResponse.getBody())) {
                adResponse = new AdResponse();
                adResponse.code = httpResponse.getCode();

                JSONObject json = new JSONObject(httpResponse.getBody());
                adResponse.parseFrom(json);

                JSONArray array = json.optJSONArray("result");
                for (int i=0; i<array.length(); i++) {
                    // An element that is not a JSON object makes the cast throw, which ends
                    // parsing and yields null for the whole response.
                    NativeAd ad = NativeAd.fromJson((JSONObject) array.get(i));
                    if (ad != null) {
                        adResponse.ads.add(ad);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            adResponse = null;
        }
        return adResponse;
    }

    static boolean isInvalid(NativeAd ad) {
        return !isValid(ad);
    }

    /**
     * An ad is valid only when it has app info with a non-empty adId and a non-empty impressionId.
     * optString gives "" for a missing key, so an absent key fails this check just as an empty
     * value does.
     */
    static boolean isValid(NativeAd ad) {
        return ad != null
                && ad.info != null
                && !TextUtils.isEmpty(ad.info.adId)
                && !TextUtils.isEmpty(ad.impressionId);
    }

    final static class PrivacyPolicy {

        String url;
        String imageUrl;
        String title;

        private static PrivacyPolicy fromJson(JSONObject json) {
            PrivacyPolicy instance = null;
            try {
                if (json != null) {
                    instance = new PrivacyPolicy();
                    instance.url = json.optString("url");
                    instance.imageUrl = json.optString("image");
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return instance;
        }
    }

    final static class AppInfo {

        String adId;
        String appName;
        String appId;
        String landingPage;
        float rating;
        long reviews;
        String developer;
        String description;
        String iconUrl;
        List<String> categories;
        String storeUrl;

        private static AppInfo fromJson(JSONObject json) {
            AppInfo instance = null;
            // An exception part way through is caught and the instance is still returned, so the
            // fields after the failing step keep their defaults of null or 0.
            try {
                if (json != null) {
                    instance = new AppInfo();
                    instance.adId = json.optString("adId");
                    instance.appName = json.optString("appName");
                    instance.appId = json.optString("appId");
                    instance.landingPage = json.optString("landingPage");
                    instance.rating = BigDecimal.valueOf(json.optDouble("rating")).floatValue();
                    instance.reviews = json.optLong("reviews");
                    instance.developer = json.optString("appDeveloper");
                    instance.description = json.optString("appDescription");
                    instance.iconUrl = json.optString("appIcon");
                    instance.categories = JsonUtils.toStringList(json.optJSONArray("categories"));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return instance;
        }
    }

    final static class NativeAd implements Creative {

        String impressionId;
        String trackingUrl;
        AppInfo info;
        String cta;
        String description;
        Asset imageAsset;
        Asset videoAsset;
        boolean active;
        PrivacyPolicy privacyPolicy;
        String creativeType;

        /**
         * Returns null only for a null input; otherwise the ad is returned even when a nested
         * parse failed, with the remaining fields left unset.
         */
        private static NativeAd fromJson(JSONObject json) {
            NativeAd instance = null;
            try {
                if (json != null) {
                    instance = new NativeAd();
                    instance.impressionId = json.optString("impressionId");
                    instance.trackingUrl = json.optString("trackingUrl");
                    instance.cta = json.optString("cta");
                    // A missing info object yields null here, which later makes isValid reject the
                    // ad.
                    instance.info = AppInfo.fromJson(json.optJSONObject("info"));
                    instance.privacyPolicy = PrivacyPolicy.fromJson(json.optJSONObject("privacyPolicy"));

                    JSONArray assets = json.optJSONArray("assets");
                    if (assets != null && assets.length() != 0) {
                        for (int i=0; i<assets.length(); i++) {
                            Asset asset = Asset.fromJson(assets.getJSONObject(i));
                            // Types are matched without regard to letter case. A later asset of
                            // the same type replaces an earlier one, and assets of any other type,
                            // or with no type, are ignored.
                            if (asset.type.equalsIgnoreCase("image")) {
                                instance.imageAsset = asset;
                            } else if (asset.type.equalsIgnoreCase("video")) {
                                instance.videoAsset = asset;
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return instance;
        }

        /**
         * Requires info to be non-null, which isValid guarantees.
         */
        String getAdId() {
            return info.adId;
        }

        /**
         * Derives the type from which media URLs are non-empty: both gives "all", only video gives
         * "video", only image gives "image". With neither, creativeType keeps its previous value,
         * which is null if it was never set. An image asset whose url is "" counts as no image.
         */
        void computeCreativeType() {
            String iUr = getImageUrl();
            String vUr = getVideoUrl();
            if (!TextUtils.isEmpty(iUr) && !TextUtils.isEmpty(vUr)) {
                creativeType = "all";
            } else if (TextUtils.isEmpty(iUr) && !TextUtils.isEmpty(vUr)) {
                creativeType = "video";
            } else if (!TextUtils.isEmpty(iUr) && TextUtils.isEmpty(vUr)) {
                creativeType = "image";
            }
        }

        public String getImageUrl() {
            return imageAsset != null ? imageAsset.mediaUrl : null;
        }

        public String getVideoUrl() {
            return videoAsset != null ? videoAsset.mediaUrl : null;
        }

        /**
         * Returns null until computeCreativeType has run and found at least one URL.
         */
        @Override
        public String getCreativeType() {
            return creativeType;
        }
    }

    static class Asset {
        String id;
        String type;
        String url;
        int width;
        int height;
        String mediaUrl;

        /**
         * Each field falls back to "" or 0 when its key is missing, so type is never null for a
         * non-null input, which the type checks in NativeAd rely on.
         */
        private static Asset fromJson(JSONObject json) {
            Asset instance = null;
            try {
                if (json != null) {
                    instance = new Asset();
                    instance.id = json.optString("id");
                    instance.url = json.optString("url");
                    // the media of an asset is at its url
                    instance.mediaUrl = instance.url;
                    instance.width = json.optInt("width");
                    instance.height = json.optInt("height");
                    instance.type = json.optString("type");
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return instance;
        }
    }

    /**
     * Adds an optional creativeType filter on top of the common ad request parameters.
     */
    static class CreativeRequest extends AdRequestParams {

        String creativeType;

        CreativeRequest(String connectionType, String placementId, Integer numOfCampaigns,
                        String creativeType, List<String> cachedCampaignIds) {
            super(connectionType, placementId, numOfCampaigns, cachedCampaignIds);
            this.creativeType = creativeType;
        }

        /**
         * Only "image" or "video", in any letter case, is forwarded, and it is sent in lower case,
         * so "VIDEO" becomes "video"; "all" or any other value adds no creativeType key.
         */
        @Override
        ParamMap<String, Object> buildParams() {
            ParamMap<String, Object> params = super.buildParams();
            if (!TextUtils.isEmpty(creativeType)) {
                if (creativeType.equalsIgnoreCase("image")) {
                    params.add("creativeType", "image");
                } else if (creativeType.equalsIgnoreCase("video")) {
                    params.add("creativeType", "video");

                }
            }
            return params;
        }
    }
}

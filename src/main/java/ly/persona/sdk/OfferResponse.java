/*
 * Parses a reply that carries an offer as a flat JSON object and turns each of its keys into a
 * key-value pair, next to the response's tracking URL and impression id. fromResponse catches
 * every failure and returns null, and hasOffer tells callers whether there is anything to use.
 */
package ly.persona.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import ly.persona.sdk.util.CollectionUtils;

import org.json.JSONObject;

class OfferResponse extends ApiResponse {

    public Offer offer;
    public String trackingUrl;
    public String impressionId;

    static OfferResponse fromResponse(HttpClient.HttpResponse httpResponse) {
        OfferResponse offerResponse = null;
        try {
            if (httpResponse != null && !TextUtils.isEmpty(httpResponse.getBody())) {
                JSONObject json = new JSONObject(httpResponse.getBody());
                offerResponse = new OfferResponse();
                offerResponse.code = httpResponse.getCode();
                // optString gives "" rather than null when either key is absent.
                offerResponse.trackingUrl = json.optString("trackingUrl");
                offerResponse.impressionId = json.optString("impressionId");

                offerResponse.parseFrom(json);

                if (json.has("offer")) {
                    offerResponse.offer = Offer.fromJson(json.getJSONObject("offer"));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            offerResponse = null;
        }
        return offerResponse;
    }

    /**
     * True only for a non-null response whose offer has at least one pair.
     */
    public static boolean hasOffer(OfferResponse response) {
        return response != null && response.offer != null && CollectionUtils.isNotEmpty(response.offer.pairs);
    }

    public static class Offer {

        private String id;
        public List<KeyValue> pairs = new ArrayList<>();
        private String name;

        /**
         * Calling getId here gives each offer its own random UUID as soon as it is constructed.
         */
        public Offer() {
            getId();
        }

        public String getId() {
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Each non-empty key becomes one pair, in the order json.keys() yields them. Errors from
         * getString propagate to fromResponse, which turns them into a null response.
         */
        public static Offer fromJson(JSONObject json) throws Throwable {
            Offer instance = null;
            if (json != null) {
                instance = new Offer();

                Iterator<String> iterator =  json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = json.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        instance.pairs.add(new KeyValue(key, value));
                    }
                }
            }
            return instance;
        }
    }

    static class KeyValue {
        public String key;
        public String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}

package ly.persona.sdk.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters in the order they were added. A key added again keeps all its values and is
 * repeated in the query string.
 */
public class ParamMap<K, V> extends LinkedHashMap<K, V> {

    /**
     * The first value of a key is stored as is, a second one turns it into a list.
     */
    @SuppressWarnings("unchecked")
    public void add(K key, V value) {
        V old = get(key);
        if (old == null) {
            put(key, value);
        } else if (old instanceof List) {
            ((List<Object>) old).add(value);
        } else {
            List<Object> values = new ArrayList<>();
            values.add(old);
            values.add(value);
            put(key, (V) values);
        }
    }

    /**
     * URL query string, e.g. "placementId=p1&cachedCampaignIds=a&cachedCampaignIds=b"; null values
     * are left out.
     */
    public String encode() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<K, V> entry : entrySet()) {
                List<?> values = entry.getValue() instanceof List
                        ? (List<?>) entry.getValue() : Collections.singletonList(entry.getValue());
                for (Object value : values) {
                    if (value == null)
                        continue;
                    if (query.length() > 0)
                        query.append('&');
                    query.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}

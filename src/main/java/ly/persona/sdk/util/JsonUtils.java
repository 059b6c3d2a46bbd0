package ly.persona.sdk.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Each entry as text; a null array gives an empty list.
     */
    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null)
            for (int i = 0; i < array.length(); i++)
                list.add(array.optString(i));
        return list;
    }
}

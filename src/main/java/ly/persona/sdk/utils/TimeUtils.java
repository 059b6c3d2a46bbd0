package ly.persona.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import ly.persona.sdk.Sdk;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * The active network of the SDK's context: "wifi", "mobile" or "none".
     */
    public static String getConnectionType() {
        Context context = Sdk.getContext();
        NetworkInfo info = context == null ? null
                : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return "none";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * True for a link the WebView cannot open itself: any scheme but http and https (market:,
     * intent:, an app's own scheme).
     */
    public static boolean isDeepLink(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }
}

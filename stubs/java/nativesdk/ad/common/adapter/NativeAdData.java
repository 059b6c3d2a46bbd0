/*
 * Stand-in for the Avazu native ad SDK's ad data (not available here; readable names by use): a
 * sample ad named after its placement, its icon served by the app's server setting; a registered
 * view reports its clicks.
 */
package nativesdk.ad.common.adapter;

import android.view.View;

public class NativeAdData {
    private final String placementId;
    private final NativeAdListener listener;

    public NativeAdData(String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public String getIconUrl() {
        return System.getProperty("giftbox.server", "http://localhost:8080/") + "files/avazu-icon.png";
    }

    public String getTitle() {
        return "Avazu ad " + placementId;
    }

    public String getDescription() {
        return "A sample native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(NativeAdData.this);
            }
        });
    }
}

/*
 * Stand-in for the Avazu native ad SDK's ad data (not available here), under the name the app
 * calls: a sample ad named after its placement, its icon served by the app's server setting; a
 * registered view reports its clicks.
 */
package nativesdk.ad.common.adapter;

import android.view.View;

public class c {
    private final String placementId;
    private final d listener;

    public c(String placementId, d listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** icon url */
    public String c() {
        return System.getProperty("giftbox.server", "http://localhost:8080/") + "files/avazu-icon.png";
    }

    /** title */
    public String d() {
        return "Avazu ad " + placementId;
    }

    /** description */
    public String f() {
        return "A sample native ad";
    }

    /** call to action */
    public String e() {
        return "Open";
    }

    /** registerViewForInteraction */
    public void a(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.a(c.this);
            }
        });
    }
}

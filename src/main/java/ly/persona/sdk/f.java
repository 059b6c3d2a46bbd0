package ly.persona.sdk;

import ly.persona.sdk.listeners.FullScreenAdListener;

/**
 * The offer wall as the app calls it.
 */
public final class f {

    private final OfferWallAd ad;

    private f(OfferWallAd ad) {
        this.ad = ad;
    }

    public static f a(String placementId) {
        return new f(OfferWallAd.getInstance(placementId));
    }

    public f a(FullScreenAdListener listener) {
        ad.setListener(listener);
        return this;
    }

    /**
     * Opens the wall in {@link OfferWallActivity}.
     */
    public void c() {
        ad.reload();
    }
}

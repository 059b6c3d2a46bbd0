package ly.persona.sdk;

import ly.persona.sdk.c.a_2;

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

    public f a(a_2 listener) {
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

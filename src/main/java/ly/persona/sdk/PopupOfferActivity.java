/*
 * Shows a popup offer in the AdActivity web view over a fully transparent window. The PopupOfferAd
 * comes from the "PopupOfferAd" intent extra, and an impression is tracked once the base layout is
 * set up. Every click path tracks a click with the entity id and then opens the ad's click URL.
 * onAdLoaded is sent at most once through the shown flag, and deep links are opened when a page
 * finishes loading.
 */
package ly.persona.sdk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ly.persona.sdk.model.SdkError;
import ly.persona.sdk.utils.TimeUtils;

/**
 * A thin wrapper of {@link AdActivity} that loads popup offer.
 */
public final class PopupOfferActivity extends AdActivity {

    @Override
    protected FullScreenAd provideAd() {
        return getPopupOffer();
    }

    @Override
    protected void setupLayout(RelativeLayout containerLayout, Bundle state) {

        // The impression is tracked only after the base class has built the layout.
        super.setupLayout(containerLayout, state);

        markAsShown();
    }

    @Override
    protected void setTransparentBackground(RelativeLayout containerLayout) {
        // The web view, the container and the window are all forced transparent after the base
        // call, so only the offer page itself is drawn.
        super.setTransparentBackground(containerLayout);

        // force to be transparent
        webView.setBackgroundColor(Color.TRANSPARENT);
        containerLayout.setBackgroundColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Resolved once from the intent extra and kept in ad for later calls.
     */
    protected PopupOfferAd getPopupOffer() {
        if (ad == null)
            ad = PopupOfferAd.getInstance(getIntent().getStringExtra("PopupOfferAd"));

        return (PopupOfferAd) ad;
    }

    /**
     * An unavailable ad reports error code 1 to the listener, logs it and finishes the activity.
     */
    @Override
    protected void validateAd() {
        // detect non-valid ad and finish activity early
        if (!getPopupOffer().isAvailable()) {
            if (getListener() != null)
                getListener().onAdError(SdkError.create(1, "placementId should not be empty."));

            Logger.error("placementId should not be empty.");
            finish();
        }
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // shown keeps onAdLoaded to one call even when several pages finish. With no
                // listener set, shown stays false, so a later page can still report.
                super.onPageFinished(view, url);

                // start showing
                if (getListener() != null && !shown) {
                    getListener().onAdLoaded();

                    shown = true;
                }

                // deep link redirect loading?
                if (TimeUtils.isDeepLink(url)) {
                    // Deep links are caught after a page finishes rather than before it loads, so
                    // a redirect that ends at a deep link is still opened.
                    openDeepLink(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (getListener() != null)
                    getListener().onAdError(SdkError.create(3, "Error while loading"));

            }

        };
    }

    /**
     * Replaces the base close behaviour with a plain finish.
     */
    @Override
    protected void closeActivity() {
        finish();
    }

    protected void markAsShown() {
        getPopupOffer().trackImpression(getPopupOffer().getEntityId());
    }

    /**
     * The JSON argument is ignored; this call behaves exactly like click().
     */
    @JavascriptInterface
    public void click(String valueJSON) {
        click();
    }

    @Override
    @JavascriptInterface
    public void reportClick() {
        // Reporting a click runs the full click path, so it also tracks the click and opens the
        // click URL.
        click();
    }

    @Override
    @JavascriptInterface
    public void click() {
        // The click URL is read before the click is tracked, and it is opened afterwards.
        String clickUrl = getPopupOffer().getClickUrl();
        getPopupOffer().trackClick(getPopupOffer().getEntityId());

        openClickUrl(clickUrl);
    }

    @Override
    @JavascriptInterface
    public void reportFinished() {
        super.reportFinished();
    }

    @Override
    @JavascriptInterface
    public void replay() {
        super.replay();
    }

    @Override
    @JavascriptInterface
    public void skipAd() {
        super.skipAd();
    }

    @Override
    @JavascriptInterface
    public void closeAd() {
        super.closeAd();
    }

    @Override
    @Deprecated
    @JavascriptInterface
    public void doAction(String actionName, String actionData) {
        super.doAction(actionName, actionData);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}

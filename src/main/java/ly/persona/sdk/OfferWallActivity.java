/*
 * Shows the offer wall inside the web view that AdActivity sets up. The OfferWallAd comes from the
 * "OfferWallAd" intent extra, and the activity finishes early when that ad is unavailable. Web
 * view events become listener calls: a finished page reports onAdLoaded, a load error reports code
 * 3, and deep links go to openDeepLink. Loaded content starts counting before onAdShown is sent.
 * The JavaScript bridge methods only forward to AdActivity.
 */
package ly.persona.sdk;

import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ly.persona.sdk.model.SdkError;
import ly.persona.sdk.utils.BaseWebChromeClient;
import ly.persona.sdk.utils.TimeUtils;

/**
 * A thin wrapper of {@link AdActivity} that loads offerwall.
 */
public final class OfferWallActivity extends AdActivity {

    @Override
    protected FullScreenAd provideAd() {
        return getOfferWallAd();
    }

    @Override
    protected void setupLayout(RelativeLayout containerLayout, Bundle state) {
        prepareLayout(containerLayout);

        // continue
        super.setupLayout(containerLayout, state);
    }

    @Override
    protected void releaseResources() {
        // References are released first, then the listener gets onAdClosed, and the base class
        // releases the rest last.
        releaseReferences();

        if (getListener() != null)
            getListener().onAdClosed();

        super.releaseResources();
    }

    /**
     * Resolves the ad from the intent once and keeps it in ad, so later calls, provideAd included,
     * return the same OfferWallAd.
     */
    protected OfferWallAd getOfferWallAd() {
        if (ad == null)
            ad = OfferWallAd.getInstance(getIntent().getStringExtra("OfferWallAd"));

        return (OfferWallAd) ad;
    }

    /**
     * An unavailable ad reports error code 1 to the listener, logs it and finishes the activity.
     */
    @Override
    protected void validateAd() {
        // detect non-valid ad and finish activity early
        if (!getOfferWallAd().isAvailable()) {
            if (getListener() != null)
                getListener().onAdError(SdkError.create(1, "You need to setAppId() first"));

            Logger.error("You need to setAppId() first");
            finish();
        }
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // There is no guard here, so onAdLoaded is sent for every page that finishes.
                super.onPageFinished(view, url);

                // start showing
                if (getListener() != null)
                    getListener().onAdLoaded();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (getListener() != null)
                    getListener().onAdError(SdkError.create(3, "Error while loading"));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("shouldOverrideUrlLoading: " + url);

                // deep url?
                if (TimeUtils.isDeepLink(url)) {
                    // Returning true keeps the web view from loading a deep link itself; other
                    // URLs keep the default handling.
                    openDeepLink(url);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

        };
    }

    @Override
    protected WebChromeClient createWebChromeClient() {
        return new BaseWebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                // Page console output goes to the log under the tag chromium. Returning true marks
                // the message as handled.
                Logger.infoTagged("chromium",
                        message.message() + " at " + message.sourceId() + ":" + message.lineNumber());

                return true;
            }

            // Counting starts before the listener hears onAdShown.
            @Override
            public void onContentLoaded() {
                // start counting
                startCounting();

                if (getListener() != null)
                    getListener().onAdShown();
            }

        };
    }

    @Override
    @Deprecated
    @JavascriptInterface
    public void click() {
        super.click();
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
    @JavascriptInterface
    public void reportClick() {
        super.reportClick();
    }

    @Override
    @JavascriptInterface
    public void reportFinished() {
        super.reportFinished();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}

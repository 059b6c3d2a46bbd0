/*
 * Hosts a full-screen ad page in a WebView and lets that page call back through the JavaScript
 * methods below. onCreate takes the ad from provideAd, lets validateAd finish the activity, and
 * otherwise builds the container and loads the ad's page. Clicks, starts and finishes are queued
 * as tracking tasks on TaskRunner. A finished impression that the server confirms as rewardable
 * triggers onRewarded on the UI thread. The web view is destroyed and cleared in onDestroy, and
 * later page callbacks check for that.
 */
package ly.persona.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ly.persona.sdk.listeners.FullScreenAdListener;
import ly.persona.sdk.utils.BaseWebChromeClient;
import ly.persona.sdk.utils.TaskRunner;

/**
 * Shows a {@link FullScreenAd} in a full-screen web view. The page talks back through the methods
 * marked {@link JavascriptInterface}, under the name "Android".
 */
public abstract class AdActivity extends Activity {

    protected FullScreenAd ad;
    protected WebView webView;
    protected boolean shown;

    protected abstract FullScreenAd provideAd();

    /**
     * Reports an ad that cannot be shown and finishes the activity.
     */
    protected abstract void validateAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = provideAd();
        // validateAd runs after ad is set. If it finished the activity, the isFinishing check
        // returns before any layout is built.
        validateAd();
        if (isFinishing())
            return;

        RelativeLayout containerLayout = new RelativeLayout(this);
        setContentView(containerLayout);
        setupLayout(containerLayout, savedInstanceState);
    }

    /**
     * Adds the web view and loads the ad's page into it.
     */
    protected void setupLayout(RelativeLayout containerLayout, Bundle state) {
        webView = new WebView(this);
        // JavaScript is enabled and the "Android" bridge is registered before the page loads, so
        // the page can call the bridge from its first script. The same name is removed in
        // releaseReferences.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "Android");
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());
        containerLayout.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTransparentBackground(containerLayout);

        // The page loads last, after the clients and the layout are in place.
        ad.loadContent(webView);
    }

    /**
     * An opaque white page behind the web view.
     */
    protected void prepareLayout(RelativeLayout containerLayout) {
        containerLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * The web view lets the container show through.
     */
    protected void setTransparentBackground(RelativeLayout containerLayout) {
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    protected WebViewClient createWebViewClient() {
        return new WebViewClient();
    }

    protected WebChromeClient createWebChromeClient() {
        return new BaseWebChromeClient();
    }

    FullScreenAdListener getListener() {
        // Null while no ad is set, for example before onCreate has run.
        return ad == null ? null : ad.getListener();
    }

    /**
     * Counts the impression once the ad is on screen.
     */
    protected void startCounting() {
        // Marks the ad shown and queues an impression-start report under the ad's entity id.
        ad.setShown(true);
        ad.trackImpression(ad.getEntityId());
    }

    /**
     * Called on the main thread when the server confirms the finished impression can be rewarded.
     */
    protected void onRewarded() {
    }

    protected void openDeepLink(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.error("No app opens " + url);
        }
    }

    protected void openClickUrl(String url) {
        // Skips null or empty URLs. FullScreenAd returns null by default, so for such ads a click
        // is only reported.
        if (!TextUtils.isEmpty(url))
            openDeepLink(url);
    }

    protected void closeActivity() {
        finish();
    }

    /**
     * Detaches the page from this activity.
     */
    protected void releaseReferences() {
        if (webView != null) {
            webView.removeJavascriptInterface("Android");
            webView.stopLoading();
        }
    }

    protected void releaseResources() {
        if (webView != null) {
            // Clearing the field lets replay's null check skip a reload once the view is
            // destroyed.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the activity's own teardown.
        releaseResources();
        super.onDestroy();
    }

    @JavascriptInterface
    public void click() {
        // The click is reported before the URL opens, so it is counted even when no app can open
        // the link.
        reportClick();
        openClickUrl(ad.getClickUrl());
    }

    @JavascriptInterface
    public void replay() {
        // JavaScript bridge calls arrive off the UI thread, and a WebView must be used on the UI
        // thread, so the reload is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null)
                    ad.loadContent(webView);
            }
        });
    }

    @JavascriptInterface
    public void skipAd() {
        closeActivity();
    }

    @JavascriptInterface
    public void closeAd() {
        closeActivity();
    }

    @Deprecated
    @JavascriptInterface
    public void doAction(String actionName, String actionData) {
        // Only logs the action and its data; nothing else happens.
        Logger.debug("doAction " + actionName + ": " + actionData);
    }

    @JavascriptInterface
    public void reportClick() {
        ad.trackClick(ad.getEntityId());
    }

    /**
     * Reports the finished impression and asks whether it can be rewarded.
     */
    @JavascriptInterface
    public void reportFinished() {
        // The id is read now on the bridge thread, so the queued task uses the impression that was
        // current when the page reported.
        final String impressionId = ad.getEntityId();
        TaskRunner.enqueue(new TaskRunner.Task("IMPRESSIONS_FINISHED", 0, "") {
            @Override
            public void execute() {
                RestClient restClient = SdkCore.getInstance().restClient;
                restClient.postImpressionFinished(impressionId);
                // onRewarded runs only when the server allows a reward, and it is posted back to
                // the UI thread.
                if (restClient.canReward(impressionId))
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRewarded();
                        }
                    });
            }
        });
    }
}

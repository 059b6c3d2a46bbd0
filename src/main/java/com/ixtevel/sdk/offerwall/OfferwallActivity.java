/*
 * Shows the offer wall page from the intent's URL in a full-screen WebView, and tells the SDK's
 * closed listener whenever the screen finishes.
 */
package com.ixtevel.sdk.offerwall;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's offer wall screen: shows the wall page; the page's close link (CLOSE_URL) or Back closes
 * it.
 */
public class OfferwallActivity extends Activity {

    static final String EXTRA_URL = "offerwall_url";
    static final String CLOSE_URL = "ixtevel://close";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the close link; returning false
                // lets it load any other link itself.
                if (CLOSE_URL.equals(url)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void finish() {
        super.finish();
        OfferwallManager.getInstance().offerwallClosedListener.onOfferwallClosed();
    }
}

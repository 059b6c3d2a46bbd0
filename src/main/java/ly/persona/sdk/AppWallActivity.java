/*
 * Shows the app wall for the placement id named in the "AppWallAd" intent extra. A wall with no
 * loaded entity closes at once. Otherwise the wall's name becomes the title, its page opens in a
 * plain WebView, and the wall is marked shown.
 */
package ly.persona.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the loaded app wall of the placement in the "AppWallAd" extra.
 */
public final class AppWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppWall appWall = AppWall.getInstance(getIntent().getStringExtra("AppWallAd"));
        if (appWall.entity == null) {
            // Returns right after finish() so no view is built for a wall that has nothing loaded.
            finish();
            return;
        }
        setTitle(appWall.getEntityName());
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(appWall.entity.url);
        appWall.setShown(true);
    }
}

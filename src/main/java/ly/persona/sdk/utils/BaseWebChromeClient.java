package ly.persona.sdk.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Tells once when the page has fully loaded.
 */
public class BaseWebChromeClient extends WebChromeClient {

    private boolean contentLoaded;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (newProgress == 100 && !contentLoaded) {
            contentLoaded = true;
            onContentLoaded();
        }
    }

    /**
     * Called on the main thread when the first page reaches 100%.
     */
    public void onContentLoaded() {
    }
}

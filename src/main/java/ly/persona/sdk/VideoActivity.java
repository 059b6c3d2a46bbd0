/*
 * Ties the screen to the VideoAd of the placement named in its intent. It closes at once with
 * error 4 when no cached video waits, and starts counting once the page first loads. When the
 * reward is earned it swaps in the end card, and it tells the listener when the ad closes.
 */
package ly.persona.sdk;

import android.webkit.WebChromeClient;

import ly.persona.sdk.model.SdkError;
import ly.persona.sdk.utils.BaseWebChromeClient;

/**
 * A thin wrapper of {@link AdActivity} that plays a cached video, then its end card.
 */
public final class VideoActivity extends AdActivity {

    /**
     * The video of the placement in the "VideoAd" extra.
     */
    @Override
    protected FullScreenAd provideAd() {
        return VideoAd.getInstance(getIntent().getStringExtra("VideoAd"));
    }

    @Override
    protected void validateAd() {
        // A video already shown or never loaded is not available, so opening the screen again
        // after a play closes it.
        if (!ad.isAvailable()) {
            if (getListener() != null)
                getListener().onAdError(SdkError.create(4, "No ads available now"));
            finish();
        }
    }

    @Override
    protected WebChromeClient createWebChromeClient() {
        return new BaseWebChromeClient() {

            @Override
            public void onContentLoaded() {
                startCounting();

                if (getListener() != null)
                    getListener().onAdShown();
            }
        };
    }

    @Override
    protected void onRewarded() {
        if (webView != null)
            ((VideoAd) ad).loadEndCard(webView);
    }

    @Override
    protected void releaseResources() {
        if (getListener() != null)
            getListener().onAdClosed();

        super.releaseResources();
    }
}

package ly.persona.sdk.listeners;

/**
 * Listener of the video, offer wall and popup ads, called on the main thread. Override what you
 * need: {@link #onAdLoaded()} loaded, {@link #onAdShown()} shown, {@link #onAdClosed()} closed,
 * {@link #onAdError(Throwable)} failed.
 */
public class FullScreenAdListener implements AdListener {

    public void onAdShown() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    @Override
    public void onAdError(Throwable throwable) {
    }
}

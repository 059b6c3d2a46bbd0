/*
 * Holds the state of one ad placement: its id, its listener and the loading, loaded and shown
 * flags, which subclasses set as loads and shows proceed. Errors are logged and then passed to the
 * listener on the main thread. Subclasses supply the actual load and the entity name and id.
 */
package ly.persona.sdk;

import android.os.Handler;
import android.os.Looper;

import ly.persona.sdk.listeners.AdListener;
import ly.persona.sdk.model.SdkError;

/**
 * State of one ad placement: loading, loaded, shown, and its listener.
 *
 * @param <T> the ad's own type, returned by setListener
 * @param <L> its listener
 */
public abstract class BaseAd<T, L extends AdListener> {

    private String placementId;
    private L listener;
    /**
     * The flags are volatile because tasks on other threads set them while the app reads them.
     */
    private volatile boolean loading;
    private volatile boolean loaded;
    private volatile boolean shown;

    protected abstract void loadAd();

    abstract String getEntityName();

    abstract String getEntityId();

    public void reload() {
        loadAd();
    }

    public boolean isAvailable() {
        return isLoaded();
    }

    @SuppressWarnings("unchecked")
    public T setListener(L listener) {
        // Returning this cast to T lets calls be chained in the subclass's own type, for example
        // OfferWallAd.getInstance(id).setListener(l).
        this.listener = listener;
        return (T) this;
    }

    L getListener() {
        return listener;
    }

    public String getPlacementId() {
        return placementId;
    }

    void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public boolean isLoading() {
        return loading;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isShown() {
        return shown;
    }

    void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * Logs the error and gives it to the listener on the main thread.
     */
    void reportError(final SdkError error) {
        log(error.getMessage());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, not when the error occurs, so a
                // listener set in between still receives the error. A null listener means the
                // error is only logged.
                L listener = getListener();
                if (listener != null)
                    listener.onAdError(error);
            }
        });
    }

    void log(String message) {
        // Lines start with the subclass name and placement id, for example "OfferWallAd p1: No ads
        // available now".
        Logger.debug(getClass().getSimpleName() + " " + placementId + ": " + message);
    }
}

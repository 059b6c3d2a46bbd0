package ly.persona.sdk.listeners;

/**
 * What every ad tells its listener when it fails; called on the main thread.
 */
public interface AdListener {

    void onAdError(Throwable throwable);
}

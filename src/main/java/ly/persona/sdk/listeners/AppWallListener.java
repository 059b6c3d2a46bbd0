package ly.persona.sdk.listeners;

/**
 * Listener of {@link ly.persona.sdk.AppWall}; called on the main thread.
 */
public interface AppWallListener extends AdListener {

    void onLoadStarted();

    void onLoaded();
}

package ly.persona.sdk;

/**
 * Fetches what an ad shows, on the calling thread: onStart, then load while needsLoading, at most
 * the given number of attempts, then onFinished.
 */
abstract class CacheTask<T> {

    abstract boolean needsLoading();

    abstract void load();

    abstract void onFinished();

    abstract void onStart();

    void start(int attempts) {
        onStart();
        for (int i = 0; i < attempts && needsLoading(); i++)
            load();
        onFinished();
    }
}

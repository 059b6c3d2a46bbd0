package com.elvaro.giftbox.utils;

import android.content.Context;

/**
 * Start-up work that may run off the main thread.
 */
public final class StartupInitializer {
    private StartupInitializer() {
    }

    /** Prepares the cache folder that images and downloads go to. */
    public static void init(Context context) {
        ImageLoader.cacheDir = context.getCacheDir();
        FileUtils.ensureDir(ImageLoader.cacheDir);
    }
}

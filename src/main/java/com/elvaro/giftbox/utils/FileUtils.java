package com.elvaro.giftbox.utils;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** Creates the directory and its parents when missing. */
    public static void ensureDir(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }
}

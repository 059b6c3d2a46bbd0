package com.elvaro.giftbox.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elvaro.giftbox.thread.ThreadUtils;

import java.io.File;

/**
 * Loads a picture from the web into an image view.
 */
public final class ImageLoader {
    /** The app's cache folder (set at start by StartupInitializer). */
    public static File cacheDir;

    private ImageLoader() {
    }

    public static void loadImage(Context context, ImageView view, String url) {
        loadImage(context, view, url, 0, 0);
    }

    /**
     * Shows the placeholder while loading and the error picture when the download fails (0: none).
     */
    public static void loadImage(Context context, final ImageView view, final String url,
                                 int placeholderRes, final int errorRes) {
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = url == null ? null : DensityUtils.downloadBitmap(url);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (errorRes != 0) {
                            view.setImageResource(errorRes);
                        }
                    }
                });
            }
        });
    }
}

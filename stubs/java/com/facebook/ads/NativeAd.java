/*
 * Stand-in for Facebook Audience Network's native ad (not available here): only the members the app
 * calls. A load reports a sample ad on the main looper, its images served by the app's server
 * setting; a registered view reports its clicks.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Imitates a native ad whose load never fails: loadAd always posts onAdLoaded on the main looper
 * with fixed sample text, rating and images, while the real SDK fetches an ad over the network and
 * may report onError.
 */
public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public String getAdTitle() {
        return "Facebook ad " + placementId;
    }

    public String getAdBody() {
        return "A sample native ad";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Rating getAdStarRating() {
        return new Rating(4.5);
    }

    public Image getAdIcon() {
        return new Image("fb-icon.png");
    }

    public Image getAdCoverImage() {
        return new Image("fb-cover.png");
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(NativeAd.this);
            }
        });
    }

    @Override
    public void destroy() {
    }

    public static class Rating {
        private final double value;

        Rating(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    public static class Image {
        private final String name;

        Image(String name) {
            this.name = name;
        }

        public String getUrl() {
            return System.getProperty("giftbox.server", "http://localhost:8080/") + "files/" + name;
        }
    }
}

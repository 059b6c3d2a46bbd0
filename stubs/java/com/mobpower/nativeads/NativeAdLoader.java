/*
 * Stand-in for the MobPower SDK's native ad loader (not available here; readable names by use):
 * only the members the app calls. A load reports its ads on the main looper; a registered view
 * reports its clicks.
 */
package com.mobpower.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mobpower.NativeAdData;
import com.mobpower.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {
    private final String unitId;
    private final int count;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String unitId, int count) {
        this.unitId = unitId;
        this.count = count;
    }

    public void preload() {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeAdData> ads = new ArrayList<NativeAdData>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeAdData(unitId));
                }
                listener.onAdLoaded(ads);
            }
        });
    }

    public void registerView(final NativeAdData ad, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(ad);
            }
        });
    }

    public void unregisterView() {
    }

    public void destroy() {
    }
}

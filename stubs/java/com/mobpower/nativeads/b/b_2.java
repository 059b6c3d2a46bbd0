/*
 * Stand-in for the MobPower SDK's native ad loader (not available here), under the name the app
 * calls: only the members the app calls. A load reports its ads on the main looper; a registered
 * view reports its clicks.
 */
package com.mobpower.nativeads.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mobpower.a.a_2;
import com.mobpower.a.c;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final String unitId;
    private final int count;
    private c listener;

    public b_2(Context context, String unitId, int count) {
        this.unitId = unitId;
        this.count = count;
    }

    /** preload */
    public void a() {
    }

    /** setListener */
    public void a(c listener) {
        this.listener = listener;
    }

    /** load */
    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<a_2> ads = new ArrayList<a_2>();
                for (int i = 0; i < count; i++) {
                    ads.add(new a_2(unitId));
                }
                listener.onAdLoaded(ads);
            }
        });
    }

    /** registerView */
    public void a(final a_2 ad, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(ad);
            }
        });
    }

    /** unregisterView */
    public void c() {
    }

    /** destroy */
    public void d() {
    }
}

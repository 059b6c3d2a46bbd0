/*
 * Robolectric tests that put the native and banner view ads through load and then show, with the
 * shared stub server answering their requests. Every listener event is recorded as the event code
 * and the value stored under key 1001, and the tests expect that value to be the ad's type. The
 * helper load clears the record, calls loadAd and waits for the expected load event. After it,
 * index 0 is the load event and index 1 is whatever showAd reports. Each test sets the container
 * before loading, because showAd renders into it.
 */
package com.elvaro.giftbox.adsdk;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.adsdk.admob.AdMobBannerAd;
import com.elvaro.giftbox.adsdk.avazu.AvazuNativeAd;
import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.CommonNativeAdLayout;
import com.elvaro.giftbox.adsdk.common.ViewAd;
import com.elvaro.giftbox.adsdk.mobpower.MobPowerNativeAd;
import com.elvaro.giftbox.server.StubServer;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The view ads (native cards, the banner): loadAd loads (1001), showAd renders the ad into the
 * container set on it (1002). AdManagerTest walks the full-screen ads through the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Shared by the recorder and the tests. load clears it for each ad, so its indexes restart at
     * 0 on every pass.
     */
    private final List<String> events = new ArrayList<>();
    private final AdEventListener recorder = new AdEventListener() {
        @Override
        public void onAdEvent(int what, AbstractAd ad, AdParams params) {
            // getOrDefault yields null when params lacks key 1001, so such an event is recorded
            // as, for example, "1002 null".
            events.add(what + " " + AdParams.getOrDefault(params, 1001, null));
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // Called only for its effect: the shared stub server is in place before any ad makes a
        // request.
        StubServer.shared();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void nativeAdsRenderTheirCardIntoTheContainer() {
        // Both native ad kinds go through the same checks, each with a fresh container so the
        // earlier card cannot be found.
        for (ViewAd ad : Arrays.asList(new MobPowerNativeAd("user-1", recorder), new AvazuNativeAd("user-1", recorder))) {
            FrameLayout container = new FrameLayout(activity);
            ad.setContainer(container);
            load(ad, "1001 " + ad.getType());
            ad.showAd(activity);
            assertEquals("1002 " + ad.getType(), events.get(1));
            // The card is two levels deep: the container's first child is a group, and that
            // group's first child is the card.
            CommonNativeAdLayout card = (CommonNativeAdLayout) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
            String name = ad.getType() == com.elvaro.giftbox.adsdk.common.AdType.AVAZU_NATIVE_AD ? "Avazu" : "MobPower";
            // The expected title joins the network name, " ad ", and a unit-id placeholder built
            // from the ad's type.
            assertEquals(name + " ad YOUR_" + ad.getType() + "_UNIT_ID", text(card, R.id.native_ad_title));
            assertEquals("A sample native ad", text(card, R.id.native_ad_description));
            assertEquals("Open", text(card, R.id.native_ad_action));
            final ImageView icon = (ImageView) card.findViewById(R.id.native_ad_icon);
            // The icon arrives after the text, so this polls until a bitmap decoded from the
            // server's image is set.
            Idle.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // the server's 64 px icon, decoded (undecodable bytes come out 100 px wide)
                    return icon.getDrawable() != null && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64;
                }
            });
        }
    }

    @Test
    public void bannerLoadsIntoItsContainer() {
        FrameLayout container = new FrameLayout(activity);
        // Starting the container as GONE lets the final assertion show that showing the banner
        // makes it visible.
        container.setVisibility(View.GONE);
        AdMobBannerAd banner = new AdMobBannerAd("ADMOD_BANNER", recorder);
        banner.setContainer(container);
        load(banner, "1001 ADMOD_BANNER");
        banner.showAd(activity);
        // Exactly these two events, in this order, with nothing else reported.
        assertEquals("[1001 ADMOD_BANNER, 1002 ADMOD_BANNER]", events.toString());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    /** Loads the ad and waits for the expected event, clearing the earlier ones. */
    private void load(AbstractAd ad, final String event) {
        // Clearing first means contains() below can only match this load, not an event left from
        // an earlier ad.
        events.clear();
        ad.loadAd(activity);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    /**
     * Throws if the id is missing or the view is not a TextView, which fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

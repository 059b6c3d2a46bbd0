package com.elvaro.giftbox.adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.ad.FacebookAdManager;
import com.elvaro.giftbox.ad.luck.LuckAdManager;
import com.elvaro.giftbox.adsdk.adcolony.AdColonyVideoAd;
import com.elvaro.giftbox.adsdk.adgate.AdGateOfferWallAd;
import com.elvaro.giftbox.adsdk.adgate.AdGateVideoAd;
import com.elvaro.giftbox.adsdk.admob.AdMobBannerAd;
import com.elvaro.giftbox.adsdk.avazu.AvazuNativeAd;
import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdListener2;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.CommonNativeAdLayout;
import com.elvaro.giftbox.adsdk.common.ViewAd;
import com.elvaro.giftbox.adsdk.mobpower.MobPowerNativeAd;
import com.elvaro.giftbox.adsdk.mobpower.MobPowerVideo;
import com.elvaro.giftbox.adsdk.persona.PersonalyOfferWall;
import com.elvaro.giftbox.adsdk.persona.PersonalySdkInitializer;
import com.elvaro.giftbox.adsdk.persona.PersonalyVideo;
import com.elvaro.giftbox.adsdk.tapjoy.TapjoyOfferWall;
import com.elvaro.giftbox.adsdk.tapjoy.TapjoySdkInitializer;
import com.elvaro.giftbox.adsdk.tapjoy.TapjoyVideo;
import com.elvaro.giftbox.common.InstanceCache;
import com.elvaro.giftbox.server.AdGateServer;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.video.RewardVideoListener;
import com.elvaro.giftbox.video.RewardVideoPlayer;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad classes as AdManager drives them: onShow loads (1001), onHide presents, shown/closed
 * (1002/1006) or failed (1005) come back, each carrying the ad's type under key 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final List<String> events = new ArrayList<>();
    private final AdListener2 recorder = new AdListener2() {
        @Override
        public void onAdEvent(int what, AbstractAd ad, AdParams params) {
            Object error = AdParams.getOrDefault(params, 5001, null);
            events.add(what + " " + AdParams.getOrDefault(params, 1001, null) + (error == null ? "" : " " + error));
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        StubServer.shared();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void standInNetworksLoadPresentAndClose() {
        InstanceCache.getInstance(TapjoySdkInitializer.class).init(activity, "user-1", false).onShow(activity);
        Idle.until(ready());
        assertFlow(new TapjoyVideo("user-1", recorder), "1002 TAPJOY_VIDEO", "1006 TAPJOY_VIDEO");
        assertFlow(new TapjoyOfferWall("user-1", recorder), "1002 TAPJOY_OFFER_WALL", "1006 TAPJOY_OFFER_WALL");
        assertFlow(new MobPowerVideo("user-1", recorder), "1002 MOBPOWER_VIDEO", "1011 MOBPOWER_VIDEO",
                "1012 MOBPOWER_VIDEO", "1006 MOBPOWER_VIDEO");
        assertFlow(new AdColonyVideoAd("user-1", recorder), "1002 ADCLONY_VIDEO", "1006 ADCLONY_VIDEO");
    }

    @Test
    public void adGateAndPersonaLoadPresentAndClose() {
        AbstractAd video = new AdGateVideoAd("user-1", recorder);
        load(video, "1001 ADGATE_VIDEO");
        video.onHide(activity);
        ActivityController<?> player = Robolectric.buildActivity(com.ixtevel.sdk.a.VideoPlayerActivity.class, nextStarted()).setup();
        VideoView videoView = (VideoView) content(player.get()).getChildAt(0);
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertEquals("[1001 ADGATE_VIDEO, 1006 ADGATE_VIDEO]", events.toString());

        AbstractAd wall = new AdGateOfferWallAd("user-1", recorder);
        load(wall, "1001 ADGATE_OFFER_WALL");
        wall.onHide(activity);
        ActivityController<?> wallScreen = Robolectric.buildActivity(com.ixtevel.sdk.a.OfferwallActivity.class, nextStarted()).setup();
        WebView wallView = (WebView) content(wallScreen.get()).getChildAt(0);
        shadowOf(wallView).getWebViewClient().shouldOverrideUrlLoading(wallView, "ixtevel://close");
        assertEquals("[1001 ADGATE_OFFER_WALL, 1006 ADGATE_OFFER_WALL]", events.toString());

        startPersona();
        AbstractAd personaVideo = new PersonalyVideo("user-1", recorder);
        load(personaVideo, "1001 PERSONALY_VIDEO");
        personaVideo.onHide(activity);
        ActivityController<?> videoScreen = Robolectric.buildActivity(ly.persona.sdk.VideoActivity.class, nextStarted()).setup();
        WebView webView = (WebView) ((ViewGroup) content(videoScreen.get()).getChildAt(0)).getChildAt(0);
        webView.getWebChromeClient().onProgressChanged(webView, 100);
        videoScreen.pause().stop().destroy();
        assertEquals("[1001 PERSONALY_VIDEO, 1002 PERSONALY_VIDEO, 1006 PERSONALY_VIDEO]", events.toString());

        AbstractAd personaWall = new PersonalyOfferWall("user-1", recorder);
        load(personaWall, "1001 PERSONALY_OFFER_WALL");
        personaWall.onHide(activity);
        Robolectric.buildActivity(ly.persona.sdk.OfferWallActivity.class, nextStarted()).setup().pause().stop().destroy();
        assertEquals("[1001 PERSONALY_OFFER_WALL, 1002 PERSONALY_OFFER_WALL, 1006 PERSONALY_OFFER_WALL]", events.toString());
    }

    @Test
    public void refusedLoadsReport1005() {
        AdGateServer.failNext("No offers");
        load(new AdGateVideoAd("user-1", recorder), "1005 ADGATE_VIDEO");

        startPersona();
        StubServer.shared().persona().failNext("/campaigns");
        load(new PersonalyVideo("user-1", recorder), "1005 PERSONALY_VIDEO INTERNAL_ERROR");
    }

    @Test
    public void nativeAdsRenderTheirCardIntoTheContainer() {
        for (ViewAd ad : Arrays.asList(new MobPowerNativeAd("user-1", recorder), new AvazuNativeAd("user-1", recorder))) {
            FrameLayout container = new FrameLayout(activity);
            ad.setContainer(container);
            load(ad, "1001 " + ad.getType());
            ad.onHide(activity);
            assertEquals("1002 " + ad.getType(), events.get(1));
            CommonNativeAdLayout card = (CommonNativeAdLayout) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
            String name = ad.getType() == com.elvaro.giftbox.adsdk.common.AdType.AVAZU_NATIVE_AD ? "Avazu" : "MobPower";
            assertEquals(name + " ad YOUR_" + ad.getType() + "_UNIT_ID", text(card, R.id.native_ad_title));
            assertEquals("A sample native ad", text(card, R.id.native_ad_description));
            assertEquals("Open", text(card, R.id.native_ad_action));
            final ImageView icon = (ImageView) card.findViewById(R.id.native_ad_icon);
            Idle.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return icon.getDrawable() != null;
                }
            });
        }
    }

    @Test
    public void bannerLoadsIntoItsContainer() {
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        AdMobBannerAd banner = new AdMobBannerAd("ADMOD_BANNER", recorder);
        banner.setContainer(container);
        load(banner, "1001 ADMOD_BANNER");
        banner.onHide(activity);
        assertEquals("[1001 ADMOD_BANNER, 1002 ADMOD_BANNER]", events.toString());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void facebookNativeAdRendersAndTheLuckGiftOpensOne() {
        View view = FacebookAdManager.getInstance(activity).createAdView(activity, "p", "c", new NativeAd(activity, "p1"), 0);
        assertEquals("Facebook ad p1", text(view, R.id.title_text));
        assertEquals("A sample native ad", text(view, R.id.content_text));
        assertEquals("Open", text(view, R.id.ok_button));
        assertTrue(((ViewGroup) view.findViewById(R.id.facebook_dialog)).getChildAt(1) instanceof AdChoicesView);

        LuckAdManager.launch(activity);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Facebook ad YOUR_FACEBOOK_PLACEMENT_ID", text(dialog.getWindow().getDecorView(), R.id.title_text));
    }

    @Test
    public void rewardVideoPaysTheWatchedLengthOrFails() {
        RewardVideoListener listener = new RewardVideoListener() {
            @Override
            public void onVideoClosed() {
                events.add("closed");
            }

            @Override
            public void onVideoFailed() {
                events.add("failed");
            }

            @Override
            public void onVideoReward(String milliseconds) {
                events.add("reward " + milliseconds);
            }
        };
        new RewardVideoPlayer(1, activity, listener).play();
        ActivityController<?> player = Robolectric.buildActivity(com.ixtevel.sdk.a.VideoPlayerActivity.class, nextStarted()).setup();
        shadowOf((VideoView) content(player.get()).getChildAt(0)).getOnCompletionListener().onCompletion(null);
        assertEquals("[reward 30000, closed]", events.toString());

        AdGateServer.failNext("No offers");
        new RewardVideoPlayer(1, activity, listener).play();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("failed");
            }
        });
    }

    /** Loads the ad and waits for the expected event, clearing the earlier ones. */
    private void load(AbstractAd ad, final String event) {
        events.clear();
        ad.onShow(activity);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    /** A stand-in network's ad: loads, presents, and reports the given events after 1001. */
    private void assertFlow(AbstractAd ad, String... shown) {
        load(ad, "1001 " + ad.getType());
        ad.onHide(activity);
        Idle.until(ready());
        List<String> expected = new ArrayList<>(Arrays.asList("1001 " + ad.getType()));
        expected.addAll(Arrays.asList(shown));
        assertEquals(expected, events);
    }

    /** Starts the Persona.ly SDK as AdManager does and waits for its session. */
    private void startPersona() {
        InstanceCache.getInstance(PersonalySdkInitializer.class).init(activity, "user-1", false);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PersonalySdkInitializer")) {
                    if (item.msg.equals("onSuccess")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static Callable<Boolean> ready() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        };
    }

    private static Intent nextStarted() {
        final Intent[] intent = new Intent[1];
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        return intent[0];
    }

    private static ViewGroup content(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

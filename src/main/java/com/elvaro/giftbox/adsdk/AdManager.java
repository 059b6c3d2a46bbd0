/*
 * Coordinates ads for one activity: init sets up the SDK initializers, loadAd creates and keeps
 * one ad per AdType, and showAd shows the kept ad for a type. Ads report back through onAdEvent,
 * which moves to the UI thread and turns ad codes 1001, 1002, 1003, 1005 and 1006 into handler
 * codes 301, 302, 303, 305 and 306, logging analytics on shows. handleEvent works the other way,
 * passing selected outside codes to every kept ad. A BooleanFlag(true) is posted on the EventBus
 * when a load starts and BooleanFlag(false) when a load finishes or fails or an ad closes. init
 * must run before loadAd or showAd, since both use the activity and handler it stores.
 */
package com.elvaro.giftbox.adsdk;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.adcolony.AdColonyInitializer;
import com.elvaro.giftbox.adsdk.adgate.AdGateInitializer;
import com.elvaro.giftbox.adsdk.admob.AdMobInitializer;
import com.elvaro.giftbox.adsdk.avazu.AvazuInitializer;
import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdErrorCode;
import com.elvaro.giftbox.adsdk.common.AdEventHandler;
import com.elvaro.giftbox.adsdk.common.AdFactory;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.ironsource.IronSourceVideoInitializer;
import com.elvaro.giftbox.adsdk.mobpower.MobPowerInitializer;
import com.elvaro.giftbox.adsdk.persona.PersonalySdkInitializer;
import com.elvaro.giftbox.adsdk.tapjoy.TapjoySdkInitializer;
import com.elvaro.giftbox.analytics.Analytics;
import com.elvaro.giftbox.application.App;
import com.elvaro.giftbox.event.BooleanFlag;
import com.elvaro.giftbox.common.InstanceCache;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class AdManager implements AdEventListener, AdEventHandler {

    private static final String TAG = AdManager.class.getSimpleName();
    /**
     * One ad per type: a second loadAd for the same type replaces the earlier entry, so showAd and
     * forwardEvent only ever reach the latest ad.
     */
    private final Map<AdType, AbstractAd> adsByType = new HashMap<>();
    private Activity activity;
    private AdEventHandler listener;
    /**
     * Passed to each ad that loadAd creates as its slot; it stays null until setAdId is called.
     */
    private String adId;

    private AdManager() {
    }

    /**
     * Returns this, so the call can be chained with init.
     */
    public AdManager setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Stores the activity and handler that every later load, show and event uses. It then reads
     * the user id stored under "giftbox_uid" and passes it to each of the eight SDK initializers
     * with debug off.
     */
    public AdManager init(Activity activity, AdEventHandler listener) {
        this.activity = activity;
        this.listener = listener;
        String uid = SpUtils.getString(App.getInstance().getApplicationContext(), "giftbox_uid");
        // Each initializer comes from InstanceCache and is initialized, then given onShow for this
        // activity; init returns the handler itself, which is what lets onShow be chained.
        InstanceCache.getInstance(TapjoySdkInitializer.class).init(activity, uid, false).onShow(activity);
        InstanceCache.getInstance(IronSourceVideoInitializer.class).init(activity, uid, false).onShow(activity);
        InstanceCache.getInstance(MobPowerInitializer.class).init(activity, uid, false).onShow(activity);
        InstanceCache.getInstance(AdMobInitializer.class).init(activity, uid, false).onShow(activity);
        InstanceCache.getInstance(AvazuInitializer.class).init(activity, uid, false).onShow(activity);
        InstanceCache.getInstance(AdGateInitializer.class).init(activity, uid, false).onShow(activity);
        InstanceCache.getInstance(PersonalySdkInitializer.class).init(activity, uid, false).onShow(activity);
        InstanceCache.getInstance(AdColonyInitializer.class).init(activity, uid, false).onShow(activity);
        return this;
    }

    /**
     * Drops the activity, the handler and every kept ad; after this, queued onAdEvent tasks return
     * early and showAd finds no kept ad.
     */
    public void release() {
        activity = null;
        listener = null;
        adsByType.clear();
    }

    /**
     * The flag posted first stays true until onAdEvent sees 1001, 1005 or 1006 from some ad.
     */
    public void loadAd(AdType type) {
        EventBus.getDefault().post(new BooleanFlag(true));
        Logger.debug(TAG, "loadAd:" + type.name());
        // Each ad gets a fresh random UUID string, its type, and this manager as event listener,
        // so its callbacks arrive at onAdEvent.
        AbstractAd ad = AdFactory.create(UUID.randomUUID().toString(), type, this);
        // Stored before loading starts, so showAd and forwardEvent can reach the ad while its load
        // is still running.
        adsByType.put(type, ad);
        ad.setSlot(adId);
        ad.loadAd(activity);
    }

    /**
     * Whether the kept ad is ready is left to the ad itself; AdColonyVideoAd, for example, does
     * nothing until its request has filled.
     */
    public void showAd(AdType type) {
        AbstractAd ad = adsByType.get(type);
        if (ad != null) {
            ad.showAd(activity);
        } else {
            // With no kept ad, the handler gets 305 at once on the calling thread, with
            // MAP_NO_FILL under key 5001.
            listener.handleEvent(305, AdParams.of(5001, AdErrorCode.MAP_NO_FILL), null);
        }
    }

    /**
     * Always returns false, whether or not the code was forwarded; codes not listed are ignored.
     */
    @Override
    public boolean handleEvent(int what, AdParams in, AdParams out) {
        // these events are passed on to every loaded ad
        switch (what) {
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 111:
                forwardEvent(what, in, out);
                break;
            default:break;
        }
        return false;
    }


    /**
     * Walks the HashMap keys, so ads receive the event in no fixed order.
     */
    public void forwardEvent(int what, AdParams in, AdParams out) {
        for (AdType type : adsByType.keySet()) {
            AbstractAd ad = adsByType.get(type);
            if (ad != null) {
                ad.handleEvent(what, in, out);
            }
        }
    }

    /**
     * The mapping runs in a task posted with ThreadUtils.runOnUiThread, so the handler is called
     * from that task and not from the ad's own callback.
     */
    @Override
    public void onAdEvent(final int what, final AbstractAd ad, final AdParams params) {
        Logger.debug(TAG, String.format(Locale.getDefault(), "received ad event: %d, params: %s", what, (params == null ? "null" : params.toString())));

        // Listener is checked here and again inside the task on the main thread, since release()
        // may clear it in between; the event is then dropped.
        if (listener != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    // The type is read from params under key 1001; null params give the null
                    // default, and the event then only produces the warning below.
                    AdType type = AdParams.getOrDefault(params, 1001, null);
                    if (type == null) {
                        Logger.warn(TAG, "ad type is null!");
                    } else {
                        // map the ad's event codes to the codes of the manager's listener
                        switch (what) {
                            // Load done: the flag goes back to false and the handler gets 301.
                            case 1001:
                                EventBus.getDefault().post(new BooleanFlag(false));
                                listener.handleEvent(301, params, null);
                                break;
                            // Show: the handler gets 302, then reportShow may log an analytics
                            // event for the type.
                            case 1002:
                                listener.handleEvent(302, params, null);
                                reportShow(type);
                                break;
                            case 1003:
                                listener.handleEvent(303, params, null);
                                break;
                            // A failed load and a closed ad both clear the flag that loadAd set.
                            case 1005:
                                EventBus.getDefault().post(new BooleanFlag(false));
                                listener.handleEvent(305, params, null);
                                break;
                            case 1006:
                                EventBus.getDefault().post(new BooleanFlag(false));
                                listener.handleEvent(306, params, null);
                                break;
                            // Other codes, such as the 1011 that AdColonyVideoAd sends when audio
                            // starts, are dropped here.
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Maps the type to an analytics name and logs it with type.toString() as "channel_id"; e.g.
     * TAPJOY_VIDEO logs "Watch_Video_Show", while an unlisted type such as ADMOD_BANNER logs
     * nothing.
     */
    private void reportShow(AdType type) {
        String eventType = null;
        switch (type) {
            case IRONSOURCE_VIDEO:
            case MOBPOWER_VIDEO:
            case TAPJOY_VIDEO:
            case UNITY_VIDEO:
            case ADCLONY_VIDEO:
                eventType = "Watch_Video";
                break;
            case POLLISH_SURVEY:
                eventType = "Survey";
                break;
            case IRONSOURCE_OFFER_WALL:
            case TAPJOY_OFFER_WALL:
                eventType = "Offer_Wall";
                break;
            default:
                eventType = null;
                break;
        }
        if (eventType != null) {
            Analytics.logEvent(eventType + "_Show", "channel_id", type.toString());
        }
    }
}

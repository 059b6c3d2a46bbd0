package com.elvaro.giftbox.wall.util;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.server.AppApi;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.wall.bean.DelayOpenAppOffer;
import com.elvaro.giftbox.wall.bean.WallTaskBean;
import com.elvaro.giftbox.wall.manager.WallManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    private Application context;
    private AppApi api;
    private final Object[] answer = new Object[1];

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        api = StubServer.shared().app();
        // the singletons keep the context of the first test's application
        for (Class<?> type : new Class<?>[]{WallManager.class, DelayOpenScheduler.class, DelayOpenOfferStore.class, DelayOpenHelper.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private Object load() {
        answer[0] = null;
        WallManager.getInstance(context).addListener(new WallManager.WallLoadListener() {
            @Override
            public void onWallLoaded(List<WallTaskBean> tasks) {
                answer[0] = tasks;
            }

            @Override
            public void onWallFailed(String error) {
                answer[0] = error;
            }
        });
        WallManager.getInstance(context).load();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    @SuppressWarnings("unchecked")
    private WallTaskBean offer(int index) {
        return ((List<WallTaskBean>) load()).get(index);
    }

    private void install(String pkgName) {
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkgName)));
    }

    private void waitForCalls(final String name, final int calls) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return api.calls(name) == calls;
            }
        });
    }

    @Test
    public void theWallShowsTheServersOffersOrItsFailure() {
        @SuppressWarnings("unchecked")
        List<WallTaskBean> offers = (List<WallTaskBean>) load();
        assertEquals(3, offers.size());
        WallTaskBean first = offers.get(0);
        assertEquals("Word Garden", first.getApp().getName());
        assertEquals("Install and open to earn", first.getApp().getDescription());
        assertTrue(first.getApp().getIcon().endsWith("/files/wall-1.png"));
        assertEquals(350, first.getOffer_amount() + first.getQuantity());

        api.failNext("getWallOffers");
        assertTrue(load() instanceof String);
    }

    @Test
    public void aTappedOfferOpensIsCreditedWhenInstalledAndRemindedOnce() {
        final User user = TestUsers.register(context, "wall-reminder");
        WallTaskBean offer = offer(0);
        int clicks = api.calls("clickWallOffer");
        WallManager.getInstance(context).startTask(offer);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.wordgarden",
                shadowOf(context).getNextStartedActivity().getDataString());
        waitForCalls("clickWallOffer", clicks + 1);

        install("com.example.wordgarden");
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.balance == 350;
            }
        });
        assertEquals("Word Garden", user.offers.get(0).get("name"));

        // the reminder check finds the app installed three minutes ago
        DelayOpenOfferStore store = DelayOpenOfferStore.getInstance(context);
        List<DelayOpenAppOffer> stored = store.loadOffers();
        assertEquals("com.example.wordgarden", stored.get(0).getPkgName());
        stored.get(0).setInstallTime(System.currentTimeMillis() - 180000);
        store.saveOffers(store.serializeOffers(stored));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        context.sendBroadcast(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
        shadowOf(context.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertNotNull(shadowOf(notifications).getNotification(257));
        assertNull(store.loadOffers());

        notifications.cancelAll();
        context.sendBroadcast(new Intent("com.delay.open.offer"));
        shadowOf(context.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void onlyATappedOfferIsCreditedAndOnlyOnce() {
        User user = TestUsers.register(context, "wall-once");
        WallTaskBean offer = offer(2);
        install("com.example.dailynews");
        shadowOf(context.getMainLooper()).idle();
        assertNull(DelayOpenOfferStore.getInstance(context).loadOffers());

        int clicks = api.calls("clickWallOffer");
        int installs = api.calls("installWallOffer");
        for (int i = 1; i <= 2; i++) {
            WallManager.getInstance(context).startTask(offer);
            waitForCalls("clickWallOffer", clicks + i);
            install("com.example.dailynews");
            waitForCalls("installWallOffer", installs + i);
        }
        assertEquals(220, user.balance);
        assertEquals(1, user.offers.size());
    }

    @Test
    public void aWallRequestThatFailedIsSentAgainLater() throws Exception {
        TestUsers.register(context, "wall-retry");
        WallTaskBean offer = offer(1);
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        String server = System.getProperty(StubServer.APP_URL_PROPERTY);
        System.setProperty(StubServer.APP_URL_PROPERTY, "http://localhost:" + port + "/");
        final SQLiteDatabase log = DelayOpenHelper.getInstance(context).statistics.getReadableDatabase();
        try {
            WallManager.getInstance(context).startTask(offer);
            Idle.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return DatabaseUtils.queryNumEntries(log, "http_log") == 1;
                }
            });
        } finally {
            System.setProperty(StubServer.APP_URL_PROPERTY, server);
        }

        final StubServer back = new StubServer(port);
        try {
            DelayOpenHelper.getInstance(context).prepare();
            Idle.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return back.app().calls("clickWallOffer") == 1;
                }
            });
            assertEquals(0, DatabaseUtils.queryNumEntries(log, "http_log"));
        } finally {
            back.stop();
        }
    }
}

/*
 * Clears the app's process-wide singletons between Robolectric tests by reflection. It first waits
 * until the app's worker pool has no running task, then nulls the static instance field of each
 * listed holder and releases the cached AdManager, so the next getInstance builds fresh objects
 * against the current test's context.
 */
package com.elvaro.giftbox;

import com.elvaro.giftbox.adsdk.AdManager;
import com.elvaro.giftbox.common.InstanceCache;
import com.elvaro.giftbox.reward.manager.RewardManager;
import com.elvaro.giftbox.reward.monitor.NetStateObserver;
import com.elvaro.giftbox.task.manager.DailySignLauncher;
import com.elvaro.giftbox.task.monitor.FacebookInstallMonitor;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.wall.manager.WallManager;
import com.elvaro.giftbox.wall.util.DelayOpenHelper;
import com.elvaro.giftbox.wall.util.DelayOpenOfferStore;
import com.elvaro.giftbox.wall.util.DelayOpenScheduler;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's process-wide singletons outlive a test under Robolectric and keep the context of the
 * test that made them; each test that runs screens starts without them.
 */
public final class Singletons {
    /**
     * Each class here must declare a static field named instance; a missing one throws
     * NoSuchFieldException, which surfaces as an AssertionError.
     */
    private static final Class<?>[] HOLDERS = {RewardManager.class, NetStateObserver.class, DailySignLauncher.class,
            FacebookInstallMonitor.class, WallManager.class, DelayOpenScheduler.class,
            DelayOpenOfferStore.class, DelayOpenHelper.class};

    private Singletons() {
    }

    public static void reset() {
        try {
            // an earlier test's requests end first: their callbacks run now, not after the reset
            Field pool = ThreadUtils.class.getDeclaredField("workers");
            pool.setAccessible(true);
            final ThreadPoolExecutor workers = (ThreadPoolExecutor) pool.get(null);
            // The wait runs twice because the final looper idle of the first pass can run
            // callbacks that start new worker tasks, and the second pass waits for those too.
            for (int i = 0; i < 2; i++) {
                Idle.until(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return workers == null || workers.getActiveCount() == 0;
                    }
                });
            }
            for (Class<?> holder : HOLDERS) {
                Field instance = holder.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        InstanceCache.getInstance(AdManager.class).release();
    }
}

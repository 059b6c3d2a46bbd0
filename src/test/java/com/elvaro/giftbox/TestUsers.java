/*
 * Registers a device through the app's own user loader against the shared server replacement. It
 * first sets the secure ANDROID_ID to the given device id. It then stores the returned uid,
 * account and test status in the preferences, idles the main looper until the success callback has
 * run, and returns the server's record of that user.
 */
package com.elvaro.giftbox;

import android.content.Context;
import android.provider.Settings;

import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.user.UserLoaderImpl;
import com.elvaro.giftbox.utils.SpUtils;

import java.util.concurrent.Callable;

/**
 * Registers this test's device on the server replacement, as the app's login does, and keeps the
 * account in the preferences.
 */
public final class TestUsers {
    private TestUsers() {
    }

    public static User register(final Context context, String deviceId) {
        StubServer server = StubServer.shared();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        // A one-element array lets the anonymous callback hand the uid back; it stays null until
        // onSuccess runs, which is what the wait below polls.
        final String[] uid = new String[1];
        new UserLoaderImpl().loadUser(context, new UserLoaderImpl.UserCallback() {
            @Override
            public void onFailure(int status) {
                throw new AssertionError("registration failed: " + status);
            }

            @Override
            public void onSuccess(String id, String account, int testStatus, boolean fresh) {
                SpUtils.putString(context, "giftbox_uid", id);
                SpUtils.putString(context, "giftbox_account", account);
                SpUtils.putInt(context, "giftbox_ab_test", testStatus);
                uid[0] = id;
            }
        });
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uid[0] != null;
            }
        });
        return server.app().user(uid[0]);
    }
}

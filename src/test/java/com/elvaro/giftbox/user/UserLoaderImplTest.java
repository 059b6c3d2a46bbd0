/*
 * Tests that UserLoaderImpl registers a device with the shared stub server once and then keeps
 * returning the same uid, and that a failed server call reaches the failure callback. The load
 * helper turns each callback into one line of text, so the tests compare plain strings.
 */
package com.elvaro.giftbox.user;

import android.content.Context;
import android.provider.Settings;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class UserLoaderImplTest {
    private Context context;
    private StubServer server;
    /**
     * Collects one string per callback across all loads in a test.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.shared();
        // A fixed ANDROID_ID gives every load the same device identity.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "user-loader-device");
    }

    private String load() {
        // Each load waits for an entry beyond this size and returns the one added at this index.
        final int before = results.size();
        new UserLoaderImpl().loadUser(context, new UserLoaderImpl.UserCallback() {
            @Override
            public void onFailure(int status) {
                results.add("failure " + status);
            }

            @Override
            public void onSuccess(String uid, String account, int testStatus, boolean fresh) {
                // Space-separated fields: uid, account, test status, then the fresh flag.
                results.add(uid + " " + account + " " + testStatus + " " + fresh);
            }
        });
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() > before;
            }
        });
        return results.get(before);
    }

    @Test
    public void aDeviceIsRegisteredOnceAndKeepsItsUid() {
        String first = load();
        String second = load();
        // The first load is fresh; the second returns the same uid, account and status with fresh
        // false.
        assertEquals("true", first.split(" ")[3]);
        assertEquals(first.replace("true", "false"), second);
        assertNotEquals("failure", first.split(" ")[0]);
    }

    @Test
    public void aServerErrorReportsTheServerFailure() {
        // Makes the next getUserFunction call fail, which the loader reports as status -1.
        server.app().failNext("getUserFunction");
        assertEquals("failure -1", load());
    }
}

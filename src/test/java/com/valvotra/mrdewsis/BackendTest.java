package com.valvotra.mrdewsis;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the tests that run the app against the back-end replacement: a fresh server a test, the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected BackendServer server;
    protected ProfileSessionManager prefs;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        ServiceList.RootIp = server.shopRoot();
        ServiceList.getRootIp = server.configUrl();
        ServiceList.RootIprail = server.railRoot();
        ServiceList.pnrurl = server.pnrUrl();
        prefs = new ProfileSessionManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        MyApplication.getInstance().getRequestQueue().stop();
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError("while waiting for " + what, e);
        }
    }

    /** Builds and shows the activity that the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}

package com.valvotra.mrdewsis;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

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

    /** Runs the main looper until the condition holds; fails after 30 seconds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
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

    /** Measures and lays out a view as a 480 x 2000 px screen would (Robolectric does not lay out lists or dialogs). */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Taps the row at a position of a RecyclerView with a down and an up touch at the row's centre. */
    protected static void tapRow(RecyclerView list, int position) {
        layOut(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            fail("no row at position " + position);
        }
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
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

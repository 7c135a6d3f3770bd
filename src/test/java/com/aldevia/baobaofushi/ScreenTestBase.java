/*
 * Gives the Robolectric screen tests a shared harness. Before each test it points the video lookup
 * URL at a loopback port where nothing answers. Its static helpers start activities, drain the
 * main looper, click list rows, read text views, and check which activity the app started next and
 * with which extras. start and clickItem finish by draining the main looper, so work posted on the
 * main thread has run before a test reads views. idleUntil also lets work on other threads finish.
 */
package com.aldevia.baobaofushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Starts the app's screens as Android would and reads what they show and start. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    @Before
    public void keepVideoLookupsOnThisMachine() {
        // nothing listens on port 9 here: a lookup fails at once, as it does without a network
        AppConstants.YOUKU_VIDEO_SHOW_URL = "http://127.0.0.1:9/v2/videos/show.json";
    }

    protected static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, and idle() then
        // runs what those callbacks posted to the main looper.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Uses the same extra keys that assertExtras reads back, so a test can compare an intent it
     * built with one the app started.
     */
    protected static Intent viewerIntent(Class<?> viewer, int from, int charpterId, int detailId, boolean showAddToFavi) {
        return new Intent(RuntimeEnvironment.getApplication(), viewer).putExtra("FROM", from)
                .putExtra("CHARPTER_ID", charpterId).putExtra("CHARPTER_DETAIL_ID", detailId)
                .putExtra("SHOW_ADD_FAVI", showAddToFavi);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each wait, so there is no delay if it already holds.
        // There are at most 200 waits of 50 ms, about ten seconds in all.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Checks once more after the loop, so a timeout fails as an assertion instead of returning
        // quietly.
        assertEquals(true, condition.call());
    }

    protected static void clickItem(AdapterView<?> view, int position) {
        // The row passed to the click is a fresh one from the adapter, not the one on screen. The
        // item id also comes from the adapter.
        view.performItemClick(rowView(view, position), position, view.getAdapter().getItemId(position));
        idle();
    }

    protected static View rowView(AdapterView<?> view, int position) {
        // A null convertView makes the adapter build a new row, so the result reflects the
        // adapter's current data even before the list has been laid out.
        return view.getAdapter().getView(position, null, view);
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next activity that the app started, checked against the expected class. */
    protected static Intent nextStarted(Class<?> expected) {
        // getNextStartedActivity removes the intent from the recorded queue, so each call consumes
        // one started activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void assertExtras(Intent intent, int from, int charpterId, int detailId) {
        // A missing extra reads as -1, so it fails the check unless -1 is the expected value.
        assertEquals(from, intent.getIntExtra("FROM", -1));
        assertEquals(charpterId, intent.getIntExtra("CHARPTER_ID", -1));
        assertEquals(detailId, intent.getIntExtra("CHARPTER_DETAIL_ID", -1));
    }
}

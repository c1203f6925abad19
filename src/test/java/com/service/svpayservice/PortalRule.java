/*
 * Test rule that runs a loopback portal server for each test and gives the tests helpers to drive
 * the app's real screens. before() starts the server, resets its shared `portal` model, sets the
 * device id and clears FileProvider's static root cache. Tests then launch the launcher activity
 * and follow started intents. They wait on conditions by idling the main looper between polls, so
 * answers from background threads become UI callbacks. after() waits for the server to go quiet so
 * late answers don't reach the next test. The static helpers tap, type, count slides and read a
 * view tree's visible text.
 */
package com.service.svpayservice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import portal.Portal;
import portal.PortalServer;

/**
 * Runs each test as the app runs: the portal stand-in on loopback (started once, its state
 * reset for each test), a device id as a device has one, and the launcher activity resolved from
 * the manifest. Background answers are delivered by idling the main looper until a condition holds.
 */
public class PortalRule extends ExternalResource {

    /**
     * Written as the secure ANDROID_ID in before(); tests add it to a portal user's `devices`
     * before logging in, so the app's device id matches one the portal lists for that user.
     */
    public static final String DEVICE = "device-4f2a";

    /**
     * The server's in-memory model, shared with the tests: they change users and wallets directly
     * and read the records the app's requests created.
     */
    public Portal portal;
    private PortalServer server;

    @Override
    protected void before() throws Throwable {
        // A new server is started in every before(), and its model is reset right away so each
        // test begins from the same seeded users, wallets and records.
        server = PortalServer.start(0);
        portal = server.portal;
        portal.reset();
        // The app reads its device id from this secure setting, so it has to be set before any
        // activity is launched.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE);
        // FileProvider keeps the roots of the first test's files folder; each test has a folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is opened by reflection and read with a null
        // receiver; clearing it makes the next FileProvider call rebuild roots from this test's
        // folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Lets the requests still open be answered, so their answers don't reach the next test. */
    @Override
    protected void after() {
        // At most 15000 ms of waiting; no assertion follows, so a server that never goes quiet
        // only delays teardown and does not fail the test.
        long end = System.currentTimeMillis() + 15000;
        try {
            // Polls until quiet(100) reports no open requests or the deadline passes, sleeping 20
            // ms between polls.
            while (!server.quiet(100) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, so the test runner still sees the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** Delivers the answers to every request the screen shown has made, before the test leaves it. */
    public void settle() throws InterruptedException {
        // Waits until the server has no open requests; the final idle then runs any callbacks that
        // the last answers posted to the main looper.
        waitFor("the open requests", () -> server.quiet(100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to. */
    public Activity launch() throws ClassNotFoundException {
        // The package restriction keeps the query to this app's own manifest; the manifest must
        // declare a MAIN/LAUNCHER activity, or `info` is null on the next line.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The resolved class name is put on the intent because start() needs an explicit component
        // to load the class.
        return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Starts the activity that `from` asked for last, as the system would. */
    public Activity follow(Activity from) throws ClassNotFoundException {
        // Takes the most recent started intent off the activity's shadow queue, so a second call
        // on the same activity gets the one before it, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started from " + from, next != null);
        return start(next);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the activity class named by the intent's component; the intent must be explicit,
        // or getComponent() is null.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist and its first requests are already sent when this returns.
        return controller.setup().get();
    }

    /** Lets the app's requests reach the stand-in and their answers arrive, until `done` holds. */
    public void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Every wait gets the same 15000 ms deadline as after().
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles before each check, so callbacks posted by answering threads run first; a
            // condition that is already true still flushes pending main-thread work.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Fails the test with `what` in the message once the deadline passes; between checks
            // it sleeps 20 ms to let network threads progress.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Taps row `position` of a list, as a finger does (RecyclerTouchListener reads touches). */
    public static void tapRow(RecyclerView list, int position) {
        // Width 480 EXACTLY with an UNSPECIFIED height lays the list out without a height limit,
        // so rows further down get views and positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // Row coordinates are relative to the list, so the centre computed from them can be used
        // as event coordinates dispatched to the list.
        View row = list.getLayoutManager().findViewByPosition(position);
        assertTrue("no row " + position + " in the list", row != null);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // One timestamp for both events, with UP 50 ms after DOWN at the same point, reads as a
        // short tap to a gesture detector rather than a long press or fling.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click handler may post work, such as a fragment change, so the looper is idled
        // before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many banners a slider holds. */
    public static int slides(View slider) {
        // The slider's pager is found by the library's own view id inside the given slider view.
        ViewPagerEx pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // Reads the real count from the infinite adapter rather than its page count.
        return ((InfinitePagerAdapter) pager.getAdapter()).getRealCount();
    }

    /** Types into a field, as the user does. */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The visible text of a view tree, one view a line. */
    public static String text(View view) {
        // Example: a visible TextView "Wallet" followed by a sibling "₹5000.00" gives
        // "Wallet\n₹5000.00\n", which is why tests search for "Wallet\n₹…".
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Walks depth-first in child order, so lines follow the view tree.
     */
    private static void collect(View view, StringBuilder out) {
        // A view that isn't VISIBLE is skipped with all its children, so text in GONE or INVISIBLE
        // panels never appears.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // An empty field shows its hint instead, so an empty input still contributes a line.
            if (shown.length() == 0) {
                shown = ((TextView) view).getHint();
            }
            // Views with neither text nor hint add no line, not even an empty one.
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

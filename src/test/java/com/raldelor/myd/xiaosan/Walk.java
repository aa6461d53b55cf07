/*
 * Drives the app through its own pages inside Robolectric, tapping and typing the way a user does.
 * startStandIns clears state left over from earlier tests, starts CloudStandIn and
 * BizCenterStandIn for SHOP and hosts PrintService for binding. loginPage calls it, fills
 * PreferenceStore and follows the launcher to the login page, and mainScreen logs in from there.
 * Every wait goes through await, which runs the main looper in steps. next turns each started
 * intent into a built, resumed activity, so a test chains pages as next(next(...)).
 */
package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.boot.BootDistribution;
import com.raldelor.android.posmodel.print.PrintService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import standin.bizcenter.BizCenterStandIn;
import standin.cloud.CloudStandIn;
import unnamed.ClickThrottle;
import unnamed.PreferenceStore;

/** Test helper: starts the stand-ins and walks the app's own pages as a user does. */
public final class Walk {

    /**
     * The shop is registered with both services under this number and also stored under key 104 by
     * loginPage, so the station and the services agree on it.
     */
    public static final String SHOP = "8801";

    private Walk() {
    }

    public static void startStandIns() throws Exception {
        // Setting WALK_LOG to any value sends android.util.Log output to standard out; otherwise
        // ShadowLog only keeps it.
        if (System.getenv("WALK_LOG") != null) {
            ShadowLog.stream = System.out;
        }
        // a fresh app: no one logged in from an earlier test of this JVM
        PosSession.getInstance().currentUser = null;
        // the click throttle's clock restarts with each test
        ClickThrottle.lastClickTime = 0;
        CloudStandIn.startAndPointApp();
        CloudStandIn.addShop(SHOP);
        CloudStandIn.resetMembers();
        BizCenterStandIn.start(SHOP);
        hostPrintService();
    }

    /** As Android does for a declared service: binding PrintConnector's intent reaches the app's PrintService. */
    private static void hostPrintService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.raldelor.android.posclient.PrintService").setPackage(app.getPackageName());
        // The service is created once, here, and its binder is returned for every later bind with
        // this intent, before any page asks for it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, PrintService.class),
                Robolectric.setupService(PrintService.class).onBind(intent));
    }

    /** Runs the main looper and waits (up to 5 s) until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock by 50 ms and sleeps 20 ms of real time so work on
        // other threads can progress. That gives at most 250 rounds, or 12.5 s of looper time. The
        // condition is checked before each round, so a condition that already holds costs no
        // round.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A final idle runs whatever is due now, even if the rounds ran out. await never fails on
        // a timeout, so callers assert afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits the given real time, running the main looper, so that answers already on their way arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Each round takes at least 20 ms of real time, so settle(300) takes at most about 15
        // rounds and moves the looper clock about 750 ms. A wait longer than about 5 s is cut off
        // by await's 250-round limit.
        await(() -> System.currentTimeMillis() > end);
    }

    /** The activity that the given one starts (waiting for it), built and shown. */
    public static Activity next(Activity from) throws InterruptedException {
        // Peeking leaves the intent queued; getNextStartedActivity then removes it, so a second
        // next(from) gets the page started after it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Null here means await ran out of rounds before the page started anything.
        assertNotNull(from.getClass().getSimpleName() + " started no page", intent);
        try {
            // Only an intent with an explicit component works here; getComponent() is null for an
            // implicit one.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, and the intent becomes
            // the activity's getIntent().
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * performClick runs the click handlers at once; the looper step after it lets work posted
     * within 600 ms run before the test goes on.
     */
    public static void click(Activity page, int id) {
        View v = page.findViewById(id);
        assertNotNull("no view " + page.getResources().getResourceEntryName(id), v);
        v.performClick();
        // a user's clicks are more than the click throttle's half second apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * The text is set directly and no key events are sent; the id must name an EditText on the
     * page.
     */
    public static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** On the login page: picks the user by name, types the password and logs in. */
    public static void logIn(Activity login, String userName, String password) throws InterruptedException {
        final ListView users = login.findViewById(R.id.login_user_list);
        // If the list never gets rows, await gives up and the assert below fails.
        await(() -> users.getAdapter().getCount() > 0);
        int position = -1;
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            // Rows are matched by equals against the name, so the adapter's items must be the name
            // strings themselves. With duplicate names, the last match wins.
            if (userName.equals(users.getAdapter().getItem(i))) {
                position = i;
            }
        }
        assertEquals("user " + userName + " is listed", true, position >= 0);
        // Fires the list's item-click listener with a freshly built row view, passing the position
        // as the id too.
        users.performItemClick(users.getAdapter().getView(position, null, users), position, position);
        type(login, R.id.login_pwd_input, password);
        click(login, R.id.login_btn);
    }

    /** An activated station bound to host-1: the launcher opens the welcome page, then the login page. */
    public static Activity loginPage() throws Exception {
        startStandIns();
        // These values are stored before the launcher is built, so BootDistribution finds them on
        // its first create.
        PreferenceStore.put(104, SHOP);
        PreferenceStore.put(102, "token");
        PreferenceStore.put(101, "seed");
        PreferenceStore.put(802, "host-1");
        PreferenceStore.put(801, "127.0.0.1");
        // Each next waits for its page to start and fails the test if nothing starts.
        return next(next(Robolectric.buildActivity(BootDistribution.class).setup().get()));
    }

    /** Logs in as the stand-in's admin and returns the main screen (its tables tab). */
    public static Activity mainScreen() throws Exception {
        return mainScreen(loginPage());
    }

    /** The manager logs in on the login page: the main screen. */
    public static Activity mainScreen(Activity login) throws Exception {
        logIn(login, "管理员", "123");
        // The login page finishing is taken as the sign that login went through; only then is the
        // page it started fetched.
        await(login::isFinishing);
        return next(login);
    }
}

/*
 * Drives the app's first screens under Robolectric against CaptureServer, which setUp starts
 * before each test. Each test builds an activity, acts on its views, then waits with runUntil.
 * runUntil advances the main looper's clock while background jobs run, until the expected screen,
 * dialog or toast appears. nextScreen drains the activity's started intents, passes over those
 * with no component, and turns the first app screen into a class. The DeviceToast shadow gives
 * every text toast a view holding its text. The shared AppPrefs instance is read to check what
 * each step stored.
 */
package com.ixvenix.capture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonParser;
import com.ixvenix.capture.R;
import com.ixvenix.capture.TestSupport;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseActivity;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.network.IClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CaptureServer;

// J1–J5 from their start against the stand-in server: launch, onboarding, configuration code, login, first download.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaunchJobsTest.DeviceToast.class)
public class LaunchJobsTest {

    /** A device gives an app of targetSdk 27 a text toast with its view (FragLogin styles it); Robolectric's has none. */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Delegating to ShadowToast.makeText keeps the text that getTextOfLatestToast later
            // reports; the view is only added on top of that toast.
            Toast toast = ShadowToast.makeText(context, text, duration);
            LinearLayout view = new LinearLayout(context);
            TextView textView = new TextView(context);
            textView.setText(text);
            view.addView(textView);
            // The attached view is a LinearLayout with one TextView carrying the same text, so
            // code that reaches into the toast's view finds a TextView there instead of null.
            toast.setView(view);
            return toast;
        }
    }

    /**
     * The application from App.getInstance, used for its package manager and to obtain IClient and
     * AppPrefs.
     */
    private Application mApp;
    /**
     * Shared preferences wrapper; tests set flags on it before a launch and read back what login
     * and configuration stored.
     */
    private AppPrefs mPrefs;

    @Before
    public void setUp() throws Exception {
        // The server has to run before any activity below is built, because the clicks and jobs
        // under test reach it over the network.
        TestSupport.startServer();
        mApp = App.getInstance();
        mPrefs = AppPrefs.getInstance(mApp);
    }

    /** Runs the main looper's clock (animations, Handler delays) while the job queue works; 10 s real time at most. */
    private static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds, each advancing the looper 100 ms and sleeping 25 ms: at most 40 s of
        // looper time and about 10 s of wall time. The condition is checked before each round, so
        // one already true costs nothing.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        // Checked once more so the last round's effects count; on failure the message names what
        // was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The app screen the activity starts next (the system's permission request, with no component, is passed by). */
    private static Class<?> nextScreen(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the found intent across polls, since a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        runUntil("the next screen", () -> {
            // Each poll pops the intents queued so far. Those with no component are consumed and
            // dropped. Popping stops at the first one with a component, so later intents stay
            // queued.
            while (next[0] == null && shadowOf(activity).peekNextStartedActivity() != null) {
                Intent intent = shadowOf(activity).getNextStartedActivity();
                next[0] = intent.getComponent() != null ? intent : null;
            }
            return next[0] != null;
        });
        return classOf(next[0]);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // The component's class is loaded by name; a ClassNotFoundException becomes an
            // AssertionError, so the test fails instead of needing a checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static MaterialDialog alertAfter(Dialog previous) throws InterruptedException {
        // Requiring a dialog other than previous keeps the dialog the click came from from
        // satisfying the wait while it is still the latest; passing null accepts any
        // MaterialDialog.
        runUntil("an alert", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog() != previous);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(Object screen, int id, String text) {
        // The view is looked up on an Activity or, for anything else, on a Dialog; another kind of
        // object fails the cast.
        EditText edit = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        edit.setText(text);
    }

    /**
     * Depth-first walk collecting each TextView's text in layout order; EditText and Button count
     * too, as they extend TextView.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private Class<?> launch() throws InterruptedException {
        // The launcher intent comes from the manifest via the package manager, so the next
        // assertion also checks that ActSplash is the declared launcher activity.
        Intent launcher = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        assertEquals(ActSplash.class, classOf(launcher));
        // setup() takes the splash through create, start and resume; its routing decision is read
        // from the screen it starts next.
        return nextScreen(Robolectric.buildActivity(ActSplash.class, launcher).setup().get());
    }

    @Test
    public void launchGoesToOnboardingThenLoginThenEvents() throws Exception {
        // Fresh preferences send the first launch to onboarding. Clearing the first-launch flag
        // sends the second to the BaseActivity login screen. After TestSupport.login, the third
        // goes to ActEvents.
        assertEquals(ActOnBoarding.class, launch());
        mPrefs.setFirstLaunch(false);
        assertEquals(BaseActivity.class, launch());
        TestSupport.login("ACME", "operator", "operator123");
        assertEquals(ActEvents.class, launch());
    }

    @Test
    public void onboardingShowsFourPagesAndLeavesForLogin() throws Exception {
        ActOnBoarding onboarding = Robolectric.buildActivity(ActOnBoarding.class).setup().get();
        // The swipes go straight to the fragment's root view, which holds the pages.
        View pages = onboarding.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        List<String> titles = new ArrayList<>();
        // Each of four rounds checks that nothing has started yet and records the first text of
        // the shown page. It then swipes from x=300 to x=20 over 100 ms; after the fourth swipe
        // the next screen is expected to be login.
        for (int i = 0; i < 4; i++) {
            assertNull(shadowOf(onboarding).peekNextStartedActivity());
            titles.add(texts(pages).get(0));
            long now = SystemClock.uptimeMillis();
            pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
            pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 20, 200, 0));
        }
        assertEquals(Arrays.asList("View Events", "Capture Attendance", "View Attendance", "Sync Attendance"), titles);
        assertEquals(BaseActivity.class, nextScreen(onboarding));
        assertFalse(mPrefs.isFirstLaunch());

        // Resetting the flag lets the second half check that the skip link also clears it.
        mPrefs.setFirstLaunch(true);
        onboarding = Robolectric.buildActivity(ActOnBoarding.class).setup().get();
        onboarding.findViewById(R.id.txtGoToLogin).performClick();
        assertEquals(BaseActivity.class, nextScreen(onboarding));
        assertFalse(mPrefs.isFirstLaunch());
    }

    @Test
    public void configurationCodeChoosesTheServerOfTheNextCalls() throws Exception {
        // An attendee cached before configuring lets the test check later that a new configuration
        // code empties the local attendee cache.
        Attendee old = new Attendee();
        old.setId(1);
        AttendeeUtils.addOrUpdateAttendee(old);
        // The server knows only the code DEV1. Typing "dev1" later is accepted and stored as
        // typed, and "nope" is refused.
        CaptureServer.store().configs.put("DEV1", new JsonParser().parse("{\"BaseUrl\": \"localhost\"}").getAsJsonObject());
        BaseActivity login = Robolectric.buildActivity(BaseActivity.class).setup().get();

        login.findViewById(R.id.btnMobileConfig).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.edtCode, "nope");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Invalid Configuration Code. Please try again.", alertAfter(dialog).getContentView().getText().toString());
        // A refused code leaves no base URL stored.
        assertNull(mPrefs.getConfigBaseUrl());

        login.findViewById(R.id.btnMobileConfig).performClick();
        dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.edtCode, "dev1");
        dialog.findViewById(R.id.btnOk).performClick();
        runUntil("the configuration", () -> "i-Attend Capture configured!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("dev1", mPrefs.getConfigCode());
        assertEquals("localhost", mPrefs.getConfigBaseUrl());
        assertTrue(AttendeeUtils.getCachedAttendees().isEmpty());
        // Only the request of the returned call is read, so nothing is sent; its URL shows that
        // the configured base URL now prefixes API calls over https.
        assertEquals("https://localhost/Api/User/Login",
                IClient.getInstance(mApp).getAccessToken("", null).request().url().toString());
    }

    @Test
    public void loginStoresTheClientAndOpensAppSetup() throws Exception {
        BaseActivity login = Robolectric.buildActivity(BaseActivity.class).setup().get();
        type(login, R.id.edtOrgId, "ACME");
        type(login, R.id.edtClientId, "admin");
        type(login, R.id.edtPwd, "admin123");
        login.findViewById(R.id.btnLogin).performClick();

        // A valid login goes to app setup, and the organisation, user and token are stored.
        assertEquals(ActAppSetup.class, nextScreen(login));
        assertEquals("ACME", mPrefs.getOrganisationId());
        assertEquals("admin", mPrefs.getUserId());
        // The stored token has to be one the server issued, found among its tokens.
        assertTrue(CaptureServer.store().tokens.containsKey(mPrefs.getAuthToken()));
        // The account's ID 17 and client ID 3 also name the Firebase topics "user-17" and
        // "client-3" checked below.
        assertEquals(17, mPrefs.getClient().getID());
        assertEquals(3, mPrefs.getClient().getClientID());
        assertTrue(mPrefs.getClient().isAdmin());
        assertTrue(FirebaseMessaging.getInstance().getTopics().containsAll(Arrays.asList("user-17", "client-3")));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndShowsTheServersMessage() throws Exception {
        BaseActivity login = Robolectric.buildActivity(BaseActivity.class).setup().get();
        type(login, R.id.edtOrgId, "ACME");
        type(login, R.id.edtClientId, "admin");
        login.findViewById(R.id.btnLogin).performClick();
        // With the password empty, the error sits on the field and no dialog has been shown at
        // all.
        assertEquals("Password is required.", ((EditText) login.findViewById(R.id.edtPwd)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.edtPwd, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // alertAfter(null) takes any MaterialDialog because none existed before; its text is the
        // server's refusal, and no client is stored.
        assertEquals("Invalid user name or password", alertAfter(null).getContentView().getText().toString());
        assertNull(mPrefs.getClient());
    }

    @Test
    public void appSetupDownloadsTheParticipantsThenOpensEvents() throws Exception {
        TestSupport.login("ACME", "admin", "admin123");
        ActAppSetup setup = Robolectric.buildActivity(ActAppSetup.class).setup().get();

        assertEquals(ActEvents.class, nextScreen(setup));
        // All six participants the server holds for ACME are cached, with id 101 as Ann.
        assertEquals(6, AttendeeUtils.getCachedAttendees().size());
        assertEquals("Ann", AttendeeUtils.getAttendee(101).getFname());
        // The loading text still reads the first message after setup has moved on to ActEvents.
        assertEquals("Establishing a secure and encrypted connection...",
                ((TextView) setup.findViewById(R.id.txtLoadingMsg)).getText().toString());
    }
}

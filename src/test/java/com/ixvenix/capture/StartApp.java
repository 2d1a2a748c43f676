/*
 * Walks a first launch end to end under Robolectric and saves a numbered screenshot of each
 * screen. Each step follows the activity that the previous one started, taken from the shadow's
 * started-activity queue. Between steps the main looper's clock is advanced, with short real
 * sleeps, so that background jobs talking to the server can finish.
 */
package com.ixvenix.capture;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvenix.capture.common.BaseActivity;
import com.ixvenix.capture.ui.ActAppSetup;
import com.ixvenix.capture.ui.ActEvents;
import com.ixvenix.capture.ui.ActOnBoarding;
import com.ixvenix.capture.ui.ActSplash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host (Robolectric) against the stand-in server already running on capture.example:443, the
 * way a user does on a first launch: the launcher intent opens the splash, then onboarding, login with the seed's
 * admin, app setup and the event list. Each screen is written to target/screens/ as a PNG. Not a test (mvn test skips
 * it); run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File mScreens = new File("target/screens");
    /**
     * Counts the shots taken so far, giving file prefixes 01, 02 and so on.
     */
    private int mShots;

    @Test
    public void start() throws Exception {
        // Checking the server first makes the run fail at once with a clear message, instead of
        // timing out deep inside a later screen.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("capture.example", 443), 2000);
        } catch (IOException e) {
            fail("No stand-in server answers on capture.example:443 (" + e.getMessage() + "); start it first with: "
                    + "mvn -q -B test-compile exec:java -Dexec.mainClass=standin.CaptureServer -Dexec.classpathScope=test");
        }
        // Old screenshots are deleted so that only this run's files remain.
        mScreens.mkdirs();
        for (File old : mScreens.listFiles()) {
            old.delete();
        }

        // The run starts from whatever activity the manifest marks as launcher, so the assert
        // below checks that it is the splash rather than assuming it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launcher);
        assertTrue(screen instanceof ActSplash);
        run(Duration.ofMillis(1700)); // the zoom and the fade
        shoot(screen, "splash");

        screen = next(screen);
        assertTrue(screen instanceof ActOnBoarding);
        // Swipes go to the fragment's view, which holds the pages.
        View pages = ((ActOnBoarding) screen).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        for (int page = 1; page <= 4; page++) {
            shoot(screen, "onboarding-" + page);
            long now = SystemClock.uptimeMillis();
            // Each swipe drags right to left from x=600 to x=40 within 100 ms; after the fourth,
            // next() waits for the activity it starts.
            pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 400, 0));
            pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 40, 400, 0));
        }

        screen = next(screen);
        // Only the host type is checked, since the login screen is a fragment inside BaseActivity.
        assertTrue(screen instanceof BaseActivity);
        ((EditText) screen.findViewById(R.id.edtOrgId)).setText("ACME");
        ((EditText) screen.findViewById(R.id.edtClientId)).setText("admin");
        ((EditText) screen.findViewById(R.id.edtPwd)).setText("admin123");
        shoot(screen, "login");
        screen.findViewById(R.id.btnLogin).performClick();

        screen = next(screen);
        assertTrue(screen instanceof ActAppSetup);
        TextView message = screen.findViewById(R.id.txtLoadingMsg);
        String loading = message.getText().toString();
        // The text is captured before waiting, and any change to it counts as the participants
        // having loaded.
        runUntil("the participants", () -> !loading.equals(message.getText().toString()));
        shoot(screen, "app-setup");

        screen = next(screen);
        assertTrue(screen instanceof ActEvents);
        RecyclerView events = screen.findViewById(R.id.rclEvents);
        // The adapter may be attached later, so its null check comes before the count.
        runUntil("the day's events", () -> events.getAdapter() != null && events.getAdapter().getItemCount() > 0);
        shoot(screen, "events");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the new activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Follows the screen to the activity it starts (the system's permission request, with no component, is passed by). */
    private static Activity next(Activity screen) throws Exception {
        // The one-slot array keeps the found intent across the lambda's repeated polls.
        Intent[] next = new Intent[1];
        runUntil("the screen after " + screen.getClass().getSimpleName(), () -> {
            // getNextStartedActivity removes each intent it returns, so an intent skipped for
            // having no component is not seen again.
            while (next[0] == null && shadowOf(screen).peekNextStartedActivity() != null) {
                Intent intent = shadowOf(screen).getNextStartedActivity();
                next[0] = intent.getComponent() != null ? intent : null;
            }
            return next[0] != null;
        });
        return open(next[0]);
    }

    private static void run(Duration time) {
        // idleFor moves the paused looper's clock forward and runs whatever falls due, so
        // animations and postDelayed tasks complete without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper's clock (animations, Handler delays) while the job queue works; 15 s real time at most. */
    private static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 100 ms looper time plus a 25 ms real sleep give 60 s on the looper clock
        // and about 15 s of wall time; the sleep lets worker threads run.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            run(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    private void shoot(Activity screen, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        // Draws the whole decor view at its laid-out size. At xhdpi each dp is two pixels, so the
        // configured 360 by 640 dp screen gives at most a 720 by 1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter is pre-incremented here, so the first file is 01-splash.png and the print
        // below reuses the same number.
        try (FileOutputStream out = new FileOutputStream(new File(mScreens, String.format("%02d-%s.png", ++mShots, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + new File(mScreens, String.format("%02d-%s.png", mShots, name)));
    }
}

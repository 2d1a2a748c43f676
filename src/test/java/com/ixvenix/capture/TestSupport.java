package com.ixvenix.capture;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.job.LoginJob;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CaptureServer;

/** What the job tests share: the stand-in server, waiting for the job queue, and a logged-in device. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server (once per JVM) with its seed state. */
    public static void startServer() throws Exception {
        CaptureServer.start();
        CaptureServer.reset();
    }

    /** Runs the main looper while the job queue works, until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Takes mobile data and wifi down, as App.isNetworkAvailable reads them. */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /** Logs in through the app's own LoginJob, as the login screen does, and waits for the stored client. */
    public static AppPrefs login(String orgId, String user, String password) throws InterruptedException {
        AppPrefs prefs = AppPrefs.getInstance(App.getInstance());
        prefs.setFirstLaunch(false);
        App.getInstance().getJobManager().addJobInBackground(new LoginJob(App.getInstance(), orgId, user, password));
        waitUntil("login", () -> prefs.getClient() != null);
        return prefs;
    }
}

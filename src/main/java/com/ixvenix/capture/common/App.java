/*
 * Application subclass that sets up process-wide services once in onCreate: a logger, two sound
 * players, icon fonts, the Realm database at schema version 2 with its migration, Fresco image
 * loading, Calligraphy fonts and the job queue. The constructor stores the instance in a static,
 * so getInstance works anywhere once the framework has created the application. Static helpers
 * check the network and location providers, pick a camera and hide the keyboard; each uses a
 * Context or Activity supplied by the caller. The static logger used by debug is whichever one
 * onCreate or createLoggerFile built most recently.
 */
package com.ixvenix.capture.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.ixvenix.capture.R;
import com.ixvenix.capture.utils.GandalfUtils;
import com.ixvenix.capture.utils.Logger;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Application class holding app-wide state and helpers
 */
public class App extends MultiDexApplication {

    /**
     * Tag for the Logcat messages written by this class.
     */
    public static final String TAG = "I-Attend";

    private static final boolean DEBUG = true;

    /**
     * Replaced by onCreate and by every createLoggerFile call; debug always writes through the
     * latest one.
     */
    private static Logger sLogger;
    private static App instance;
    public static boolean isLoggedIn = false;

    /**
     * Null until the first getJobManager call; onCreate makes that call, so the queue exists from
     * startup.
     */
    private JobManager jobManager;

    public App() {
        // The framework runs this constructor when it creates the application, so getInstance
        // returns null before that point.
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    private static List<String> sAdvtImageList;

    /**
     * Forwards to the current static Logger. It throws NullPointerException if called before
     * onCreate or createLoggerFile has set one.
     */
    public static void debug(String message, Object... values) {
        sLogger.debug(message, values);
    }

    /**
     * Returns true only when the mobile or the Wi-Fi network reports CONNECTED, checking mobile
     * first. Any other network type counts as unavailable. Any exception, such as one from a null
     * context, yields false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        try {
            final ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
            // A null result means the device has no Wi-Fi interface, and that case falls through
            // to false.
            final NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // be loaded on platforms without native multidex support.
        MultiDex.install(this);
    }

    /**************** Alert: dialog to enable location by checking GPS Status*****************/
    public static void isCheckLocationServiceOn(final Context context) {
        // Shows the dialog only when both the GPS and the network location providers are off; if
        // either is on, nothing happens. The context both builds the dialog and starts the
        // settings screen.
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

        // Each provider check has its own try, so a failure on one leaves that flag false and the
        // other provider is still checked.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!gps_enabled && !network_enabled) {
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage("CheckPoint Services Disabled. Please enable location services.");
            dialog.setPositiveButton("Enable",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface,
                                            int paramInt) {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(myIntent);
                        }
                    });
            // Cancel only closes the dialog.
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                }
            });
            dialog.show();
        }
    }

    /**
     * Both players are created in onCreate from the two raw sounds, and playSound replaces
     * mRingFailure on every call that plays.
     */
    MediaPlayer mRingSuccess, mRingFailure;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built first, so debug works for the rest of startup even without the stored permission
        // flag.
        sLogger = new Logger(getApplicationContext());
        sLogger.setLevel(Logger.Level.DEBUG);
        mRingSuccess = MediaPlayer.create(getApplicationContext(), R.raw.capturecorrect);
        mRingFailure = MediaPlayer.create(getApplicationContext(), R.raw.capturewrongg);

        Iconify.with(new FontAwesomeModule());

        // Realm.init must run before a RealmConfiguration is built.
        Realm.init(this);
        // Schema version 2 with a stepwise migration. From version 0 it adds lastPrivateSyncedOn
        // to PrivateAttendee, then from version 1 it adds isEventDeleted to Event. For example, a
        // version-0 database runs both steps in one call, while a version-1 database runs only the
        // second. Raising schemaVersion needs a matching new step.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(2)
                .migration(new RealmMigration() {
                    @Override
                    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

                        RealmSchema schema = realm.getSchema();

                        if (oldVersion == 0) {
                            schema.get("PrivateAttendee")
                                    .addField("lastPrivateSyncedOn", String.class);
                            // The increment lets a version-0 database fall through into the next
                            // step during the same migrate call.
                            oldVersion++;
                        }

                        if (oldVersion == 1) {
                            schema.get("Event")
                                    .addField("isEventDeleted", Boolean.class);
                        }
                    }
                })
                .build();
        // Makes this the configuration used by Realm.getDefaultInstance across the app.
        Realm.setDefaultConfiguration(config);

        // Downsampling lets Fresco decode large images at a reduced size instead of full
        // resolution.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build());

        // Tells Calligraphy which view attribute holds each font path.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());

        // The logger is rebuilt here only if the permission preference was stored as true;
        // otherwise the one built above stays.
        if (AppPrefs.getInstance(getApplicationContext()).getIsPermissionGranted()) {
            Log.d(TAG, "App creating Logger file");
            createLoggerFile(getApplicationContext());
        }

        // Called only for its side effect of building the JobManager at startup rather than on
        // first use.
        getJobManager();
        GandalfUtils.setup(getApplicationContext());
    }

    /**
     * Replaces the static logger with a new DEBUG-level one built from the given context. onCreate
     * calls this when permission is recorded, and callers can call it again at any time.
     */
    public static void createLoggerFile(Context context) {
        Log.d(TAG, "CreateLoggerFile");
        sLogger = new Logger(context);
        sLogger.setLevel(Logger.Level.DEBUG);
    }

    /**
     * Returns the index of the first back-facing camera when isNormalMode is true, or of the first
     * front-facing one when false. It returns -1 if none matches or the device has no cameras. For
     * example, with camera 0 facing back and camera 1 facing front, false returns 1.
     */
    public static int getBackCameraId(Context context, boolean isNormalMode) {
        int cameraId = -1;

        //Search for the back facing camera in normal mode, the front facing one otherwise
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && isNormalMode) {
                cameraId = i;
                break;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    && !isNormalMode) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Hides the soft keyboard using the focused view's window token, and does nothing when no view
     * has focus.
     */
    public static void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus()) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * Builds the JobManager with a logger that sends debug and error lines to Logcat under the
     * JOBS tag and drops verbose ones. The queue keeps one to three consumer threads, adds a
     * consumer for each three waiting jobs, and lets an idle consumer exit after 120 seconds.
     */
    private void configureJobManager() {
        Configuration.Builder configuration = new Configuration.Builder(this)
                .customLogger(new CustomLogger() {
                    private static final String TAG = "JOBS";

                    @Override
                    public boolean isDebugEnabled() {
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        Log.d(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e(TAG, String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e(TAG, String.format(text, args));
                    }

                    @Override
                    public void v(String text, Object... args) {
                    }
                })
                .minConsumerCount(1)//always keep at least one consumer alive
                .maxConsumerCount(3)//up to 3 consumers at a time
                .loadFactor(3)//3 jobs per consumer
                .consumerKeepAlive(120);//wait 2 minute
        this.jobManager = new JobManager(configuration.build());
    }

    /**
     * Synchronized so that concurrent first calls build only one JobManager. Every later call
     * returns that same instance.
     */
    public synchronized JobManager getJobManager() {
        if (jobManager == null) {
            configureJobManager();
        }
        return jobManager;
    }

    /**
     * Plays the chosen sound only if its preference is on, and both preferences default to off. It
     * stops both players, releases mRingFailure and recreates it with the chosen sound, so each
     * call starts a fresh player. For example, isSuccess true with the success sound enabled plays
     * capturecorrect.
     */
    public void playSound(boolean isSuccess) {
        AppPrefs mAppPrefs = AppPrefs.getInstance(getApplicationContext());
        if (isSuccess) {
            if (mAppPrefs.canPlaySoundSuccess()) {
                mRingSuccess.stop();
                mRingFailure.stop();
                mRingFailure.release();
                mRingFailure = MediaPlayer.create(getApplicationContext(), R.raw.capturecorrect);
                mRingFailure.start();
            }
        } else {
            if (mAppPrefs.canPlaySoundFailure()) {
                mRingSuccess.stop();
                mRingFailure.stop();
                mRingFailure.release();
                mRingFailure = MediaPlayer.create(getApplicationContext(), R.raw.capturewrongg);
                mRingFailure.start();
            }
        }
    }
}

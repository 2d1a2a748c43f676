/*
 * Robolectric tests of attendance capture on the operator's capture screen, the camera scanner and
 * the kiosk. They also cover the capture rules: refusals, recorded failures and the
 * check-in/check-out order. setUp starts the CaptureServer, logs in and queues the event and
 * participant jobs, then waits until both are cached. The helpers open screens in BaseActivity
 * through the same extras the event list uses. They feed badges either by typing plus Enter or by
 * posting a decode result to the barcode view's handler. Results are read back from views,
 * dialogs, toasts, the failure MediaPlayer and the attendance tables. The main looper is paused,
 * so each action must be followed by an idle before its effects are visible.
 */
package com.ixvenix.capture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixvenix.capture.EventBus.PrivateEvent;
import com.ixvenix.capture.EventBus.SyncAttendanceEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.TestSupport;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseActivity;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.FailedAttendanceUtils;
import com.ixvenix.capture.dbUtils.PrivateUtils;
import com.ixvenix.capture.job.AttendeeListJob;
import com.ixvenix.capture.job.EventListJob;
import com.ixvenix.capture.job.FetchPrivateEventAttendee;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.FailedAttendance;
import com.ixvenix.capture.services.MyFirebaseMessagingService;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.CaptureServer;

// J8, J8b, J9: capture by the operator, by the camera scanner and at the kiosk, on a logged-in device holding the
// events and participants the app fetched from the stand-in server; then the capture rules.
@RunWith(RobolectricTestRunner.class)
public class CaptureJobsTest {

    /** Seed event 12 (walk-in, check-out allowed) runs every day from three days ago: 1200 first, 1203 today. */
    private static final long OPEN_DAY = 1203;
    /**
     * Only outsideItsTimeAScheduleOffersNoCapture uses this schedule, to show that a past day of
     * the same event hides the capture button.
     */
    private static final long OPEN_DAY_BEFORE = 1200;
    /** Seed event 14 (registered 101 and 103 only, one scan each) runs every day from yesterday: 1401 is today's. */
    private static final long BRIEFING = 1401;

    /**
     * Preferences returned by the login; tests flip the confirmation flag on them before opening a
     * screen, because the screens read it when capturing.
     */
    private AppPrefs mPrefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        mPrefs = TestSupport.login("ACME", "operator", "operator123");
        App app = App.getInstance();
        // The jobs run on the job manager's background threads, so this only queues the fetch of
        // events from today over the preference's day span.
        app.getJobManager().addJobInBackground(new EventListJob(app, new Date(), (short) mPrefs.getPlusDays(), false));
        app.getJobManager().addJobInBackground(new AttendeeListJob(app));
        // Both conditions are needed because the two jobs finish independently. Without this wait,
        // a screen could open on a cache that lacks schedule 1203 or participant 106.
        TestSupport.waitUntil("events and participants",
                () -> EventUtils.getEventDetails(OPEN_DAY) != null && AttendeeUtils.getAttendee(106) != null);
        // With both sounds enabled, lastSound can tell a correct capture from a refused one by the
        // raw resource that was set.
        mPrefs.setCanPlaySoundSuccess(true);
        mPrefs.setCanPlaySoundFailure(true);
    }

    /** Builds BaseActivity on a screen as the event list starts it. */
    private static ActivityController<BaseActivity> build(Class<? extends Fragment> screen, Bundle params) {
        // BaseActivity reads these two extras to decide which fragment to instantiate and with
        // which arguments. A wrong key leaves the container empty and shown() returns null.
        Bundle extras = new Bundle();
        extras.putSerializable("fragment_class", screen);
        extras.putBundle("fragment_params", params);
        return Robolectric.buildActivity(BaseActivity.class,
                new Intent(App.getInstance(), BaseActivity.class).putExtras(extras));
    }

    /** Opens a screen in BaseActivity as the event list does. */
    private static BaseActivity open(Class<? extends Fragment> screen, Bundle params) {
        // setup() drives create, start, resume and visible, so the fragment has its view by the
        // time the caller looks for it.
        return build(screen, params).setup().get();
    }

    private static Fragment shown(BaseActivity activity) {
        // Fragment transactions are posted to the paused main looper; without this idle,
        // findFragmentById could still return the previous screen or null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Opens the capture screen of a schedule as an event row's scan button does. */
    private static View openCapture(long schId) {
        return shown(open(FragMarkAttendance.class, FragMarkAttendance.buildArgs(schId))).getView();
    }

    /** Lets the job queue and the main looper run for a while. */
    private static void settle(long ms) throws InterruptedException {
        // Uses wall-clock time rather than looper time, so background jobs really get to run. The
        // main looper is drained every 25 ms so their posted results reach the UI.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The raw sound the app played last. */
    private static int lastSound() {
        // The private field is read by reflection. Both the success and the failure assertions
        // read this one player, so the tests rely on the app setting each sound's resource on it
        // before playing.
        MediaPlayer player = ReflectionHelpers.getField(App.getInstance(), "mRingFailure");
        return shadowOf(player).getSourceResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MaterialDialog latestDialog() {
        // The cast fails with ClassCastException if the latest dialog is a plain Dialog, so
        // callers use this only right after an alert is expected.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String alertText() {
        return latestDialog().getContentView().getText().toString();
    }

    /** Lays a list out and returns its row {@code position}. */
    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // A RecyclerView creates no child rows until it is measured and laid out; the exact
        // 1080x1920 bounds give it room for the first rows, so findViewByPosition is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Types into the capture screen's search field and presses Enter, as a badge reader does. */
    private static void readBadge(View root, String badge) {
        AutoCompleteTextView field = root.findViewById(R.id.edtAutoAttendee);
        field.setText(badge);
        // Both Enter down and up are sent because a key listener may act on either action; a badge
        // reader emits the pair after the digits.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Hands a badge to the preview's result handler, as the library's decoder thread does with what it decoded. */
    private static void decode(View root, String badge) {
        DecoratedBarcodeView preview = root.findViewById(R.id.camera_preview);
        // The decoder thread normally posts to this private handler; sending the
        // zxing_decode_succeeded message directly skips the camera, which Robolectric does not
        // have.
        Handler decoded = ReflectionHelpers.getField(preview.getBarcodeView(), "resultHandler");
        Message.obtain(decoded, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(badge, null, null, BarcodeFormat.CODE_128), null)).sendToTarget();
        // The message is only queued by sendToTarget; the idle delivers it and runs whatever
        // capture it triggers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Collects the preview's later tries to open the camera: this host has none, so each try ends in cameraError. */
    private static List<Exception> cameraOpenings(View root) {
        List<Exception> errors = new ArrayList<>();
        ((DecoratedBarcodeView) root.findViewById(R.id.camera_preview)).getBarcodeView().addStateListener(new CameraPreview.StateListener() {
            public void previewSized() {}
            public void previewStarted() {}
            public void previewStopped() {}
            public void cameraError(Exception error) { errors.add(error); }
            public void cameraClosed() {}
        });
        return errors;
    }

    private static void enterPin(String pin) {
        MaterialDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edtPin)).setText(pin);
        // The OK button is clicked instead of a dialog action, so the PIN check runs exactly as
        // for a user tap; the idle then commits any screen change it makes.
        dialog.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the capture screen's menu into the kiosk, locked with PIN 1234. */
    private static View openKiosk(BaseActivity activity) {
        // The kiosk menu item opens the PIN dialog first; the kiosk replaces the capture screen
        // only after the PIN is entered.
        shadowOf(activity).clickMenuItem(R.id.action_kiosk);
        enterPin("1234");
        Fragment kiosk = shown(activity);
        assertTrue(kiosk instanceof FragModeKiosk);
        return kiosk.getView();
    }

    /** Collects the attendance uploads' results. */
    public static class Syncs {
        final List<SyncAttendanceEvent> events = new ArrayList<>();

        /**
         * The method is synchronized because EventBus may deliver on the posting job's thread,
         * while the test thread reads the list.
         */
        @Subscribe
        public synchronized void on(SyncAttendanceEvent event) {
            events.add(event);
        }
    }

    /** Collects the invited-list fetches' results. */
    public static class Fetches {
        final List<PrivateEvent> events = new ArrayList<>();

        /**
         * The method is synchronized for the same reason as Syncs: fetch results are posted from
         * the job's background thread.
         */
        @Subscribe
        public synchronized void on(PrivateEvent event) {
            events.add(event);
        }
    }

    /** A push asking for one schedule's attendance upload, as the server sends it. */
    private static void pushAttendanceSync(long evtId, long schId) {
        Bundle push = new Bundle();
        push.putString("sync", "3");
        push.putString("evtId", String.valueOf(evtId));
        push.putString("schId", String.valueOf(schId));
        // The data bundle is handed straight to the service's onMessageReceived, so no Firebase
        // connection is involved; evtId and schId are sent as strings, as in a real push payload.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
    }

    @Test
    public void operatorChecksInByNameAndOutByReaderBadge() throws Exception {
        // With confirmation on, a successful capture opens a dialog that names the participant,
        // which the steps below inspect.
        mPrefs.setAttencanceConfirmation(true);
        BaseActivity activity = open(FragEventDetials.class, FragEventDetials.buildArgs(OPEN_DAY, new Date()));
        shown(activity).getView().findViewById(R.id.btnMarkAttendance).performClick();
        View root = shown(activity).getView();
        AutoCompleteTextView field = root.findViewById(R.id.edtAutoAttendee);
        field.requestFocus();
        field.setText("lee");
        // The adapter filters asynchronously, so the test waits until "lee" narrows the list to
        // exactly one suggestion before picking it.
        TestSupport.waitUntil("suggestions", () -> field.getAdapter().getCount() == 1);
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        field.setListSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // performCompletion acts like tapping the selected suggestion; this is what starts the
        // capture, not the typing itself.
        field.performCompletion();

        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertTrue(confirmation.isShowing());
        assertEquals("Ann Lee", text(confirmation.getWindow().getDecorView(), R.id.txtAttendeeName));
        assertEquals(R.raw.capturecorrect, lastSound());
        confirmation.findViewById(R.id.btnOk).performClick();
        // The first row of the attendee list shows the latest status; it is read only after OK,
        // once the list has been refreshed.
        assertEquals("Checked-In", text(row(root, R.id.rclAttendee, 0), R.id.lastCheckStatus));

        root.findViewById(R.id.btnCheckOut).performClick();
        // The assertions that follow pass only if "123" is matched to Ann's stored badge 0123.
        readBadge(root, "123"); // Ann's badge is 0123
        assertEquals("Checked-Out", text(row(root, R.id.rclAttendee, 0), R.id.lastCheckStatus));
        assertEquals("ann.lee@acme.example", text(row(root, R.id.rclAttendee, 0), R.id.txtEmail));
        Attendance attendance = AttendanceUtils.getAttendance(101, OPEN_DAY);
        assertEquals("Ann", attendance.getFname());
        // A single scan with its out time set shows that a check-out closes the open check-in scan
        // instead of adding a new one.
        assertEquals(1, attendance.getScans().size());
        assertNotNull(attendance.getScans().get(0).getO());
    }

    @Test
    public void scannerStoresDecodedBadgesAndReturnsThemToTheCaptureScreen() throws Exception {
        BaseActivity capture = open(FragMarkAttendance.class, FragMarkAttendance.buildArgs(OPEN_DAY));
        shown(capture).getView().findViewById(R.id.imgCameraScan).performClick();
        // The capture screen starts the scanner for a result; the intent is taken so the scanner
        // activity can be built with the same extras.
        ShadowActivity.IntentForResult started = shadowOf(capture).getNextStartedActivityForResult();
        ActivityController<FragScanner> screen = Robolectric.buildActivity(FragScanner.class, started.intent).setup();
        FragScanner scanner = screen.get();

        decode(scanner.getWindow().getDecorView(), "1001");
        assertEquals("Femi Okafor : " + scanner.getString(R.string.captured_successfully),
                ShadowToast.getTextOfLatestToast());
        Attendance attendance = AttendanceUtils.getAttendance(106, OPEN_DAY);
        assertEquals("Femi", attendance.getFname());
        assertEquals(1, attendance.getScans().size());

        // A push asks for this schedule's upload: it runs once, and the open scanner starts no other.
        Syncs syncs = new Syncs();
        EventBus.getDefault().register(syncs);
        pushAttendanceSync(12, OPEN_DAY);
        TestSupport.waitUntil("upload", () -> !syncs.events.isEmpty());
        settle(1500);
        assertEquals(1, syncs.events.size());

        // Back is pressed before the scanner's delayed restart after a scan, and the listener is
        // added afterwards; advancing the looper 5 s would expose any reopening.
        scanner.onBackPressed(); // before the scan's delayed restart: the camera stays released
        screen.pause();
        List<Exception> openings = cameraOpenings(scanner.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle(500);
        assertTrue(openings.isEmpty());
        // Robolectric does not route results between separately built activities, so the scanner's
        // result code and intent are delivered to the capture screen here.
        shadowOf(capture).receiveResult(started.intent, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        View root = shown(capture).getView();
        assertEquals("Checked-In", text(row(root, R.id.rclAttendee, 0), R.id.lastCheckStatus));
        assertEquals("femi.okafor@initech.example", text(row(root, R.id.rclAttendee, 0), R.id.txtEmail));
    }

    @Test
    public void kioskTakesBadgesAndSearchesAndLetsGoOnlyWithThePin() throws Exception {
        // Ten added to the seeded participants make the 16 the count check below expects; ids
        // 201–210 are chosen so they do not collide with seed ids such as 101 and 106.
        ArrayList<Attendee> guests = new ArrayList<>(); // 16 participants in all: the search list has two pages
        for (int i = 1; i <= 10; i++) {
            Attendee guest = new Attendee();
            guest.setId(200 + i);
            guest.setFname("Guest");
            guest.setLname("Zed" + i);
            guests.add(guest);
        }
        AttendeeUtils.adOrUpdateAttendeeList(guests);
        BaseActivity activity = open(FragMarkAttendance.class, FragMarkAttendance.buildArgs(OPEN_DAY));
        View root = openKiosk(activity);
        Fragment kiosk = shown(activity);
        assertUnknownBadgeRefusedThenScanningResumes(root);

        decode(root, "1001");
        assertEquals(View.VISIBLE, root.findViewById(R.id.vwSuccess).getVisibility());
        assertEquals("Femi Okafor", text(root, R.id.txtAttendeeName));
        assertEquals("Femi", AttendanceUtils.getAttendance(106, OPEN_DAY).getFname());
        // The search button is tapped while the success overlay still shows; the 2 s idle then
        // checks the overlay clears and the hidden preview does not restart the camera.
        root.findViewById(R.id.btnSearchAttendee).performClick(); // before the overlay clears
        List<Exception> openings = cameraOpenings(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(500);
        assertEquals(View.GONE, root.findViewById(R.id.vwSuccess).getVisibility());
        assertTrue(openings.isEmpty()); // no scanning behind the list
        RecyclerView participants = root.findViewById(R.id.rclParticipants);
        // Each pass scrolls to the last row and lays the list out again, which lets the adapter
        // load its next page; three passes reach all 16.
        for (int page = 1; page <= 3; page++) {
            participants.scrollToPosition(participants.getAdapter().getItemCount() - 1);
            row(root, R.id.rclParticipants, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(16, participants.getAdapter().getItemCount());
        ((SearchView) root.findViewById(R.id.edtAttendeeInfo)).setQuery("ng", false);
        row(root, R.id.rclParticipants, 0).findViewById(R.id.mainView).performClick();
        assertEquals("Bo Ng", text(root, R.id.txtAttendeeName));
        assertEquals("Ng", AttendanceUtils.getAttendance(102, OPEN_DAY).getLname());

        for (int i = 0; i < 6; i++) {
            activity.onBackPressed(); // the sixth asks for the PIN
        }
        // After five back presses and the PIN prompt, the kiosk is still the same fragment
        // instance; cancelling leaves it unlocked for nobody.
        assertSame(kiosk, shown(activity));
        latestDialog().findViewById(R.id.btnCancel).performClick();

        shadowOf(activity).clickMenuItem(R.id.action_unlock);
        // A wrong PIN only shows a toast and leaves the kiosk in place; the correct one returns to
        // the capture screen.
        enterPin("0000");
        assertEquals("Wrong Pin", ShadowToast.getTextOfLatestToast());
        assertSame(kiosk, shown(activity));
        enterPin("1234");
        assertTrue(shown(activity) instanceof FragMarkAttendance);
        assertUnknownBadgeRefusedThenScanningResumes(openKiosk(activity)); // a second kiosk session
    }

    private static void assertUnknownBadgeRefusedThenScanningResumes(View kiosk) {
        // Badge 555 matches no participant; the failure view must show, then hide within 4 s of
        // looper time, which proves scanning has resumed.
        decode(kiosk, "555");
        assertEquals("Invalid badge id.\nPlease see your Event Organizer.", text(kiosk, R.id.vwFailure));
        assertEquals(View.VISIBLE, kiosk.findViewById(R.id.vwFailure).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, kiosk.findViewById(R.id.vwFailure).getVisibility());
    }

    @Test
    public void kioskLogsInAgainWhenAnUploadIsRefused() throws Exception {
        View root = openKiosk(open(FragMarkAttendance.class, FragMarkAttendance.buildArgs(OPEN_DAY)));
        decode(root, "1001");
        // Clearing the server's tokens makes the next upload fail with an expired login, which
        // should bring up the login dialog prefilled with the user name.
        CaptureServer.store().tokens.clear(); // the login has expired

        pushAttendanceSync(12, OPEN_DAY);
        TestSupport.waitUntil("the login prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin) != null);
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("operator", text(login.getWindow().getDecorView(), R.id.edtClientId));
        ((EditText) login.findViewById(R.id.edtPwd)).setText("operator123");
        // After the login, the refused upload is retried without another push, and the scan of
        // participant 106 then reaches the server.
        login.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitUntil("the upload", () -> "Sync Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(106, CaptureServer.store().scans.get(0).attendeeId);
    }

    @Test
    public void outsideItsTimeAScheduleOffersNoCapture() {
        // Both screens open with today's date; only the schedule whose day is today offers the
        // capture button.
        View past = shown(open(FragEventDetials.class, FragEventDetials.buildArgs(OPEN_DAY_BEFORE, new Date()))).getView();
        assertEquals(View.GONE, past.findViewById(R.id.btnMarkAttendance).getVisibility());
        View today = shown(open(FragEventDetials.class, FragEventDetials.buildArgs(OPEN_DAY, new Date()))).getView();
        assertEquals(View.VISIBLE, today.findViewById(R.id.btnMarkAttendance).getVisibility());
    }

    @Test
    public void captureRefusesUnknownUnregisteredRepeatedAndEarlyCheckOut() throws Exception {
        mPrefs.setAttencanceConfirmation(true);
        // As an event row's scan button does, the registered list is fetched first.
        App.getInstance().getJobManager().addJobInBackground(new FetchPrivateEventAttendee(App.getInstance(), 14));
        TestSupport.waitUntil("the registered list", () -> PrivateUtils.isPrivateAttendeeExists(14));
        View root = openCapture(BRIEFING);

        readBadge(root, "555");
        assertEquals(root.getContext().getString(R.string.invalid_badge_id), alertText());
        assertEquals(R.raw.capturewrongg, lastSound());
        readBadge(root, "456"); // Bo is not registered
        assertEquals("Attendee not allowed", alertText());
        // Both refusals are stored as failed attendance for the schedule, each with the badge that
        // was read.
        ArrayList<FailedAttendance> failed = FailedAttendanceUtils.getFailedAttendance(BRIEFING);
        assertEquals(2, failed.size());
        for (FailedAttendance refused : failed) { // fail id 1: unknown badge, 2: not registered
            assertEquals(refused.getFailId() == 1 ? "555" : "456", refused.getBachId());
        }

        root.findViewById(R.id.btnCheckOut).performClick();
        readBadge(root, "789"); // Carla has not checked in
        assertEquals(" First Check-In then Check-Out.", alertText());
        root.findViewById(R.id.btnCheckIn).performClick();
        readBadge(root, "789");
        // The confirmation is dismissed instead of confirmed, yet the scan count below is 1; the
        // check-in is therefore stored when the badge is read.
        latestDialog().dismiss();
        readBadge(root, "789");
        assertEquals(" Attendee already Checked-In.", alertText());
        assertEquals(1, AttendanceUtils.getAttendance(103, BRIEFING).getScans().size());
        // No attendance is created for Bo, because an unregistered badge only produces a failure
        // record.
        assertNull(AttendanceUtils.getAttendance(102, BRIEFING));
    }

    @Test
    public void anInvitedListFetchedBeforeTheScreenStartsStillReachesIt() throws Exception {
        Fetches fetches = new Fetches();
        EventBus.getDefault().register(fetches);
        // create() alone runs the fragment's onCreate, which starts the registered-list fetch,
        // before the screen is started or resumed.
        ActivityController<BaseActivity> capture = build(FragMarkAttendance.class, FragMarkAttendance.buildArgs(BRIEFING)).create();
        capture.get().getSupportFragmentManager().executePendingTransactions(); // the screen's onCreate starts the fetch
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The fetch's result is posted before the screen starts. The progress dialog closing after
        // resume shows the screen still receives that result.
        TestSupport.waitUntil("the fetch", () -> fetches.events.size() == 1);
        EventBus.getDefault().unregister(fetches);
        capture.start().resume().visible();
        View root = shown(capture.get()).getView();

        assertFalse(progress.isShowing());
        readBadge(root, "789"); // Carla is registered
        assertEquals(1, AttendanceUtils.getAttendance(103, BRIEFING).getScans().size());
    }

    @Test
    public void kioskInCheckOutModeRefusesAnEarlyCheckOutAndOffersCheckInAfterOne() throws Exception {
        BaseActivity activity = open(FragMarkAttendance.class, FragMarkAttendance.buildArgs(OPEN_DAY));
        View capture = shown(activity).getView();
        // Femi is checked in and then out on the capture screen, so in the kiosk he has a closed
        // scan while Bo has none.
        readBadge(capture, "1001");
        capture.findViewById(R.id.btnCheckOut).performClick();
        readBadge(capture, "1001");
        View root = openKiosk(activity);

        decode(root, "456"); // Bo has not checked in
        assertEquals(View.VISIBLE, root.findViewById(R.id.vwFailure).getVisibility());
        assertEquals("First Check-In then Check-Out.\nPlease see your Event Organizer.", text(root, R.id.vwFailure));
        // Two seconds of looper time let the failure view go before the next decode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        decode(root, "1001"); // Femi has checked out
        MaterialDialog again = latestDialog();
        assertEquals("Participant has already been Checked-Out. Do you want to Check-In?",
                again.getContentView().getText().toString());
        assertEquals(root.getContext().getString(R.string.doCheckIn),
                again.getActionButton(DialogAction.POSITIVE).getText().toString());
        // Accepting the offer checks Femi in again; a second scan is stored beside the closed one
        // instead of reopening it.
        again.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Femi Okafor", text(root, R.id.txtAttendeeName));
        assertEquals(2, AttendanceUtils.getAttendance(106, OPEN_DAY).getScans().size());
    }
}

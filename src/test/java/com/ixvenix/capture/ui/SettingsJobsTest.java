/*
 * Drives the capture app's settings screen, CSV exports, sign-out and reset, background and
 * push-triggered sync, the connectivity banner, the rating prompt and crash logging, under
 * Robolectric against the CaptureServer started for each test. Every test begins from a login, and
 * most open the event list through openEvents before anything else, because openSettings and
 * several assertions read the activity it stores in mEvents. The private helpers work on the
 * dialog stack that ShadowDialog records, so the order of clicks matters: dialog() always answers
 * for the newest MaterialDialog on screen. Tests that change the default time zone or
 * uncaught-exception handler rely on tearDown to put back the values captured when the test
 * instance was made.
 */
package com.ixvenix.capture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.ixvenix.capture.R;
import com.ixvenix.capture.TestSupport;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseActivity;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.PrivateUtils;
import com.ixvenix.capture.job.AttendeeListJob;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.services.MyFirebaseMessagingService;
import com.ixvenix.capture.services.SyncService;
import com.ixvenix.capture.utils.DtTmUtils;
import com.ixvenix.capture.utils.ExceptionHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import hotchemi.android.rate.AppRate;
import io.realm.RealmList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.CaptureServer;
import standin.Store;

// J20-J27: settings, CSV export, logout/reset, background and push sync, connectivity banner, rating prompt and
// crash log, on a logged-in device whose events the event list fetched from the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** Today's schedules of the seed: Open Day (walk-in) and Board Briefing; 1600 is the conference in two days. */
    private static final long OPEN_DAY = 1203, BRIEFING = 1401, CONFERENCE = 1600;

    /**
     * Captured when JUnit builds the instance for a test, so tearDown can restore whatever zone
     * was in force before a test shifted it.
     */
    private final TimeZone mZone = TimeZone.getDefault();
    /**
     * The handler in place before the test; the crash test installs its own, and the app's
     * ExceptionHandler wraps whatever it finds, so this is put back after each test.
     */
    private final Thread.UncaughtExceptionHandler mHandler = Thread.getDefaultUncaughtExceptionHandler();
    private AppPrefs mPrefs;
    /**
     * Set only by openEvents; helpers such as openSettings click its menu, so they need openEvents
     * to have run first.
     */
    private ActEvents mEvents;
    /**
     * Kept so a test can drive Settings' host through pause, stop and destroy; each openSettings
     * call replaces it.
     */
    private ActivityController<BaseActivity> mSettingsHost;

    /**
     * Starts the server before logging in, since the login goes to it; the returned preferences
     * are the ones every assertion on stored settings reads.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        mPrefs = TestSupport.login("ACME", "admin", "admin123");
    }

    /**
     * Restoring here rather than inside the tests means a failed assertion still leaves later
     * tests with the normal zone and handler.
     */
    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
        Thread.setDefaultUncaughtExceptionHandler(mHandler);
    }

    /** The event list as the app opens it after the login, once it has fetched its events. */
    private ActEvents openEvents() throws InterruptedException {
        // setup() runs the activity through create, start and resume, which is what starts its
        // event fetch.
        mEvents = Robolectric.buildActivity(ActEvents.class, new Intent(App.getInstance(), ActEvents.class)).setup().get();
        // Both conditions are needed: the event row can be stored while the progress dialog is
        // still up, and a later click would land under it.
        TestSupport.waitUntil("events", () -> EventUtils.getEventDetails(OPEN_DAY) != null && !progressShown());
        return mEvents;
    }

    private static boolean progressShown() {
        // Only the newest dialog is checked, so an older progress dialog hidden under another
        // dialog does not count as shown.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    /** Settings, opened from the event list's menu. */
    private FragSettings openSettings() {
        // The menu click only records the started intent; building an activity from that intent is
        // what actually shows Settings.
        shadowOf(mEvents).clickMenuItem(R.id.action_setting);
        Intent intent = shadowOf(mEvents).getNextStartedActivity();
        mSettingsHost = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        // BaseActivity hosts whatever fragment the intent names, so the cast holds only because
        // the settings menu item asks for FragSettings.
        return (FragSettings) mSettingsHost.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The latest of the app's dialogs; the rating prompt, which may come up after enough list loads, is not one. */
    private static MaterialDialog dialog() {
        // Walks from newest to oldest so a prompt opened over the app's dialog does not hide it;
        // returns null when no MaterialDialog was ever shown.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof MaterialDialog)
                return (MaterialDialog) shown.get(i);
        return null;
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Answers the re-login that Settings asks for first, and waits for the dialog that follows it. */
    private static MaterialDialog relogin() throws InterruptedException {
        // Read before the click, because the click replaces the newest dialog.
        MaterialDialog login = dialog();
        type(login, R.id.edtPwd, "admin123");
        login.findViewById(R.id.btnLogin).performClick();
        // Identity comparison with the login dialog is needed since the next dialog is also a
        // MaterialDialog and the old one stays in the shown list.
        TestSupport.waitUntil("re-login", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog() != login && ShadowDialog.getLatestDialog().isShowing());
        return dialog();
    }

    /** A check-in at this moment, stored as the capture screen stores a first check-in. */
    private static void capture(long schId, long attendeeId) {
        // The two references cross-link: for attendee 101 at schedule 1203 the attendance is
        // "101_1203" and its scan "1203_101", and the scan points back through
        // setLocalAttendanceRef.
        Attendance attendance = new Attendance();
        attendance.setEvtId(EventUtils.getEventDetails(schId).getEvtId());
        attendance.setSchId(schId);
        attendance.setAttendeeId(attendeeId);
        attendance.setLocalRef(attendeeId + "_" + schId);
        Scan scan = new Scan();
        scan.setLocalAttendanceRef(attendance.getLocalRef());
        // A single scan stamped now, which makes this a first check-in as far as the stored data
        // shows.
        scan.setI(new RealmDate(new Date()));
        scan.setLocalRef(schId + "_" + attendeeId);
        RealmList<Scan> scans = new RealmList<>();
        scans.add(scan);
        attendance.setScans(scans);
        AttendanceUtils.addAttendance(attendance);
    }

    /** The exported file whose name starts so, from the app's CSV folder. */
    private static String csv(String prefix) throws Exception {
        // listFiles returns null when the folder is missing or is a plain file, which the next
        // line turns into a null result.
        File[] files = new File(Environment.getExternalStorageDirectory(), "com.ixvenix.capture/CSV")
                .listFiles((dir, name) -> name.startsWith(prefix));
        // With several matches the first in listFiles order is read, so callers use prefixes that
        // include the event's date.
        return files == null || files.length == 0 ? null : new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Walks each settings row in turn on one Settings screen; the later steps rely on the earlier
     * ones having reset and signed out.
     */
    @Test
    public void settingsAreStoredAndShown() throws Exception {
        openEvents();
        FragSettings settings = openSettings();
        settings.mBinding.layoutFetchEvents.performClick();
        MaterialDialog days = dialog();
        ((Spinner) days.findViewById(R.id.spSyncDays)).setSelection(1);
        // Runs the main-thread work queued by the spinner before OK is pressed, so the new choice
        // is in place when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        days.findViewById(R.id.btnOk).performClick();
        assertEquals(10, mPrefs.getPlusDays());
        assertEquals("10 Days", settings.mBinding.txtEventDays.getText().toString());

        // Turning both switches off leaves one confirmation dialog to accept; its positive button
        // is what stores the two flags.
        settings.mBinding.swSoundSuccess.setChecked(false);
        settings.mBinding.swConfirmation.setChecked(false);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(mPrefs.canPlaySoundSuccess());
        assertFalse(mPrefs.getAttencanceConfirmation());

        settings.mBinding.layoutAboutUs.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment about = settings.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(((TextView) about.getView().findViewById(R.id.txtVersion)).getText().toString().startsWith("Version"));
        settings.getActivity().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // A new web URL wipes the local data and goes back to the login screen; the next call uses it.
        settings.mBinding.layoutWebUrl.performClick();
        // The typed URL has no trailing slash; the stored one does, so the app appends it.
        type(dialog(), R.id.edtWebUrl, "https://capture.example");
        dialog().findViewById(R.id.btnOk).performClick();
        // A second dialog asks to confirm the wipe before anything is changed.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("https://capture.example/", mPrefs.getWebURL());
        assertNull(EventUtils.getEventDetails(OPEN_DAY));
        assertEquals(BaseActivity.class.getName(),
                shadowOf(settings.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // A configuration code, after a re-login, chooses the server and signs the user out.
        settings.mBinding.layoutMobConfig.performClick();
        MaterialDialog config = relogin();
        type(config, R.id.edtCode, "cap123");
        config.findViewById(R.id.btnOk).performClick();
        // Clearing the client is the last visible effect of the configuration call, so it marks
        // the point at which the other preferences are final.
        TestSupport.waitUntil("configured", () -> mPrefs.getClient() == null);
        // Only the host is kept as the configuration base, while the web URL is cleared until the
        // next login sets it.
        assertEquals("capture.example", mPrefs.getConfigBaseUrl());
        assertNull(mPrefs.getWebURL());
        assertEquals(BaseActivity.class.getName(),
                shadowOf(settings.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configurationCodeLeavesTheNextLoginWithItsParticipants() throws Exception {
        // The participant job is queued by hand so the first download happens before configuration
        // clears the data.
        App.getInstance().getJobManager().addJobInBackground(new AttendeeListJob(App.getInstance()));
        openEvents();
        TestSupport.waitUntil("participants", () -> AttendeeUtils.getAttendee(101) != null);
        FragSettings settings = openSettings();
        settings.mBinding.layoutMobConfig.performClick();
        MaterialDialog config = relogin();
        type(config, R.id.edtCode, "cap123");
        config.findViewById(R.id.btnOk).performClick();
        TestSupport.waitUntil("configured", () -> mPrefs.getClient() == null);

        // Logged in again, the app setup downloads the participants, and Ann's badge checks her in.
        TestSupport.login("ACME", "admin", "admin123");
        // Building the setup activity is what queues the participant download on the fresh login.
        Robolectric.buildActivity(ActAppSetup.class).setup();
        TestSupport.waitUntil("participants again", () -> AttendeeUtils.getAttendee(101) != null);
        openEvents();
        Bundle extras = new Bundle();
        // BaseActivity reads these two extras to decide which fragment to host and with what
        // arguments, here the capture screen for OPEN_DAY.
        extras.putSerializable("fragment_class", FragMarkAttendance.class);
        extras.putBundle("fragment_params", FragMarkAttendance.buildArgs(OPEN_DAY));
        BaseActivity capture = Robolectric.buildActivity(BaseActivity.class,
                new Intent(App.getInstance(), BaseActivity.class).putExtras(extras)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView badge = capture.findViewById(R.id.edtAutoAttendee);
        badge.setText("0123");
        // Enter on the badge field is what submits the typed badge number.
        badge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNotNull(AttendanceUtils.getAttendance(101, OPEN_DAY));
    }

    /** Adds a schedule of the conference on the server, from today (device time) at the hour given. */
    private static void scheduleToday(long id, int hour) {
        // Whole hours only; integer division truncates, so a zone at +5:30 gives 5.
        int offset = TimeZone.getDefault().getRawOffset() / 3600000;
        Store.Schedule schedule = new Store.Schedule();
        schedule.id = id;
        schedule.eventId = 16;
        // Today's local date at the given hour, shifted back by the offset into UTC: with offset
        // -8 and hour 20, local 20:00 becomes 04:00 on the next UTC day.
        schedule.start = LocalDateTime.now(ZoneOffset.ofHours(offset)).toLocalDate().atTime(hour, 0).minusHours(offset);
        schedule.end = schedule.start.plusHours(1);
        CaptureServer.store().schedules.put(id, schedule);
    }

    /**
     * Checks three exported files: the Open Day schedule captured today, the Open Day schedule one
     * id below it, and today's added conference session, while the conference's future schedule
     * 1600 gets no file.
     */
    @Test
    public void csvExportWritesEachEventWithItsAttendance() throws Exception {
        // A morning on this device, and a conference session this evening: it is today's, not a future one.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 6 - LocalDateTime.now(ZoneOffset.UTC).getHour())));
        scheduleToday(9901, 20);
        App.getInstance().getJobManager().addJobInBackground(new AttendeeListJob(App.getInstance()));
        openEvents();
        TestSupport.waitUntil("participants", () -> AttendeeUtils.getAttendee(105) != null);
        capture(OPEN_DAY, 101);
        capture(OPEN_DAY, 105); // Eve Stone has no badge
        openSettings().mBinding.layoutWriteCsv.performClick();
        // Advances the main looper's clock by three seconds so work the export posted with a delay
        // gets run before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("CSV file is available in the CSV folder of the app.", dialog().getContentView().getText().toString());

        // File names carry the schedule's start date in the app's own CSV file-name format, so the
        // prefix is built the same way.
        String openDay = csv("Open Day_" + DtTmUtils.getCsvFileNameDateFormat(EventUtils.getEventDetails(OPEN_DAY).getStartDtTm().getValue()));
        assertTrue(openDay, openDay.startsWith("FirstName,LastName,BadgeID,Date,Time,DataSynced"));
        assertTrue(openDay, openDay.contains("Ann,Lee,0123,"));
        assertTrue(openDay, openDay.contains("Eve,Stone,,"));
        // The schedule one id below OPEN_DAY is another Open Day schedule; its file is named by
        // its own start date.
        assertNotNull(csv("Open Day_" + DtTmUtils.getCsvFileNameDateFormat(EventUtils.getEventDetails(OPEN_DAY - 1).getStartDtTm().getValue())));
        assertNotNull(csv("Annual Conference_" + DtTmUtils.getCsvFileNameDateFormat(new Date())));
        // The conference's future schedule shares the event with today's session, yet only today's
        // date gets a file.
        assertNull(csv("Annual Conference_" + DtTmUtils.getCsvFileNameDateFormat(EventUtils.getEventDetails(CONFERENCE).getStartDtTm().getValue())));
    }

    // Settings' own copy of the export (writeCsvFile, which nothing calls) keeps the same rules; the user may leave
    // before it reports, and a failed write is not reported as a success.
    @Test
    public void settingsOwnCsvExport() throws Exception {
        // Moves the device to local 06:00: at 14 UTC the offset is 6 - 14 = -8, giving
        // "GMT-08:00"; at 2 UTC it is +4, "GMT+04:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 6 - LocalDateTime.now(ZoneOffset.UTC).getHour())));
        scheduleToday(9901, 20);
        App.getInstance().getJobManager().addJobInBackground(new AttendeeListJob(App.getInstance()));
        openEvents();
        TestSupport.waitUntil("participants", () -> AttendeeUtils.getAttendee(105) != null);
        capture(OPEN_DAY, 105); // Eve Stone has no badge
        // Called directly rather than through the row click, then the host is torn down before the
        // looper runs.
        openSettings().writeCsvFile();
        mSettingsHost.pause().stop().destroy();
        // The export still finishes after its screen is destroyed; the file check below shows it
        // did not depend on the fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String openDay = csv("Open Day_" + DtTmUtils.getCsvFileNameDateFormat(EventUtils.getEventDetails(OPEN_DAY).getStartDtTm().getValue()));
        assertTrue(openDay, openDay.contains("Eve,Stone,,"));
        assertNotNull(csv("Annual Conference_" + DtTmUtils.getCsvFileNameDateFormat(new Date())));

        // A file stands where the CSV folder should be.
        File folder = new File(Environment.getExternalStorageDirectory(), "com.ixvenix.capture/CSV");
        // The folder must be empty before File.delete can remove it.
        for (File f : folder.listFiles())
            f.delete();
        // With a plain file under the folder's name, no directory can be made there, so the write
        // is forced to fail.
        assertTrue(folder.delete() && folder.createNewFile());
        openSettings().writeCsvFile();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The failure message replaces the success message, so a failed write is not reported as
        // done.
        assertEquals("Something went wrong", dialog().getContentView().getText().toString());
    }

    @Test
    public void csvExportSaysWhenItFailsAndOutlivesItsScreen() throws Exception {
        openEvents();
        // A file stands where the CSV folder goes, so no CSV file can be written.
        File folder = new File(Environment.getExternalStorageDirectory(), "com.ixvenix.capture/CSV");
        // Only the parent is made, so createNewFile puts a plain file where the CSV folder would
        // go.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        openSettings().mBinding.layoutWriteCsv.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Only the start is checked, so the message may carry detail after it.
        assertTrue(dialog().getContentView().getText().toString().startsWith("CSV file could not be written"));
        // Deleting the file lets the second export below create the folder and write normally.
        assertTrue(folder.delete());

        // The user leaves Settings before the export's message is due.
        shadowOf(mEvents).clickMenuItem(R.id.action_setting);
        // A fresh Settings screen is opened from the event list, since the first one is still on
        // top of it.
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(mEvents).getNextStartedActivity()).setup();
        ((FragSettings) host.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer))
                .mBinding.layoutWriteCsv.performClick();
        // The screen is gone before the three seconds pass, yet the file is written, so the export
        // outlives its screen.
        host.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(csv("Open Day_"));
    }

    @Test
    public void orphanExportDeletesOnlyWhatItWrote() throws Exception {
        openEvents();
        capture(OPEN_DAY, 101);
        capture(BRIEFING, 101);
        capture(CONFERENCE, 101);
        // Marking schedules deleted on the server is what the next list fetches report back as
        // removed.
        CaptureServer.store().schedules.get(OPEN_DAY).deleted = true;
        CaptureServer.store().schedules.get(CONFERENCE).deleted = true;
        // The user looks at the conference's day, then back at today: both lists report their deleted schedule.
        Calendar day = Calendar.getInstance();
        day.setTime(EventUtils.getEventDetails(CONFERENCE).getStartDtTm().getValue());
        // Showing the conference's day fetches that day's list, which is the only fetch that
        // carries the conference's deletion.
        mEvents.onDateClick(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        TestSupport.waitUntil("conference deleted", () -> EventUtils.getEventDetails(CONFERENCE) == null);
        // Back to today and a manual sync, so today's list reports OPEN_DAY as deleted too.
        shadowOf(mEvents).clickMenuItem(R.id.action_today);
        shadowOf(mEvents).clickMenuItem(R.id.action_sync);
        // Waits for the progress dialog to go as well, so the banner state below is read after the
        // list has finished loading.
        TestSupport.waitUntil("open day deleted", () -> EventUtils.getEventDetails(OPEN_DAY) == null && !progressShown());

        // The banner shows while any deleted schedule still has local attendance.
        assertEquals(View.VISIBLE, mEvents.mBinding.layoutDeletedEventsMsg.getVisibility());
        mEvents.mBinding.layoutDeletedEventsMsg.performClick();
        // Confirming starts the orphan export and clears what it wrote.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(csv("Orphan_Open Day_"));
        // OPEN_DAY's attendance is removed only because its orphan file was written.
        assertNull(AttendanceUtils.getAttendance(101, OPEN_DAY));
        // The conference is still to come, so it is neither written nor cleared; live events are never touched.
        assertNull(csv("Orphan_Annual Conference_"));
        assertNotNull(AttendanceUtils.getAttendance(101, CONFERENCE));
        assertNotNull(AttendanceUtils.getAttendance(101, BRIEFING));
        // The conference's attendance is left, so the banner stays.
        assertEquals(View.VISIBLE, mEvents.mBinding.layoutDeletedEventsMsg.getVisibility());
    }

    @Test
    public void logoutAndReset() throws Exception {
        openEvents();
        // Logout acts straight from the menu, with no confirmation dialog.
        shadowOf(mEvents).clickMenuItem(R.id.action_logout);
        assertNull(mPrefs.getClient());
        assertTrue(mEvents.isFinishing());
        Intent login = shadowOf(mEvents).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), login.getComponent().getClassName());
        // No fragment extra means BaseActivity shows its default screen, the login.
        assertFalse(login.hasExtra("fragment_class"));

        // A fresh login after logout; the reset below is then tested on data captured under it.
        TestSupport.login("ACME", "admin", "admin123");
        openEvents();
        capture(OPEN_DAY, 101);
        FragSettings settings = openSettings();
        settings.mBinding.layoutReset.performClick();
        // Reset asks for the re-login and then a confirmation, whose positive button clears the
        // client, events and attendance together.
        relogin().getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(mPrefs.getClient());
        assertNull(EventUtils.getEventDetails(OPEN_DAY));
        assertNull(AttendanceUtils.getAttendance(101, OPEN_DAY));
        assertEquals(BaseActivity.class.getName(),
                shadowOf(settings.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void organisationChangeResetsTheData() throws Exception {
        openEvents();
        capture(OPEN_DAY, 101);
        FragSettings settings = openSettings();
        settings.mBinding.layoutOrgID.performClick();
        // The organisation dialog is shown only after the re-login succeeds.
        MaterialDialog orgDialog = relogin();
        type(orgDialog, R.id.edtOrgId, "GLOBEX");
        orgDialog.findViewById(R.id.btnOk).performClick();
        // The new organisation shows on the row at once, while the token and local events are
        // already cleared.
        assertEquals("GLOBEX", settings.mBinding.txtOrgId.getText().toString());
        assertNull(mPrefs.getAuthToken());
        assertNull(EventUtils.getEventDetails(OPEN_DAY));

        // The next login is to the new organisation: nothing of the old one is left (the event list, still open
        // here, may fetch the new organisation's events as soon as the login lands).
        CaptureServer.store().org = "GLOBEX";
        // Uses the stored organisation, so the login goes to GLOBEX as the settings dialog left
        // it.
        TestSupport.login(mPrefs.getOrganisationId(), "admin", "admin123");
        // The event list still open may react to this login, so the wait is on the token rather
        // than on the login call's return.
        TestSupport.waitUntil("new login", () -> mPrefs.getAuthToken() != null);
        assertEquals("GLOBEX", mPrefs.getOrganisationId());
        assertNull(AttendanceUtils.getAttendance(101, OPEN_DAY));
    }

    /** Picks a sync frequency in Settings' dialog and applies it. */
    private static void chooseSyncFrequency(FragSettings settings, int which) {
        // The row opens a single-choice list; setting the index and pressing the positive button
        // is what stores it.
        settings.mBinding.layoutSync.performClick();
        // Index 1 maps to every ten minutes and 4 to manual only, as the assertions below show.
        dialog().setSelectedIndex(which);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void syncFrequencySetsTheAlarmThatRunsTheSyncChain() throws Exception {
        openEvents();
        FragSettings settings = openSettings();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE));
        // Choosing a frequency both stores it and schedules exactly one repeating alarm.
        chooseSyncFrequency(settings, 1);
        assertEquals(1, mPrefs.getSyncFreq());
        assertEquals("Every 10 minutes", settings.mBinding.txtSyncFeq.getText().toString());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // Ten minutes is 10 × 60 × 1000 = 600000 ms.
        assertEquals(10 * 60 * 1000, alarm.getIntervalMs());

        // The alarm starts SyncService, in a process started anew, which queues the app sync: events, attendance,
        // then participants.
        ReflectionHelpers.setStaticField(SyncService.class, "mContext", null);
        // Firing the alarm only records the started service; the next lines build and start it.
        alarms.fireAlarm(alarm);
        Intent started = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);
        // Participants come last in the chain, so once they are synced the events step has already
        // run, which the next assertion checks.
        TestSupport.waitUntil("participants synced", () -> AttendeeUtils.getAttendee(106) != null
                && mPrefs.getAppSyncLog() != null && mPrefs.getAppSyncLog().isParticipantsSynced());
        assertTrue(mPrefs.getAppSyncLog().isAllEventsSynced());

        // "Manual only" switches the background sync off.
        chooseSyncFrequency(settings, 4);
        assertEquals("Manual only", settings.mBinding.txtSyncFeq.getText().toString());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** Hands the messaging service a push as the push host does: sync, then evtId and schId when given. */
    private static void push(String sync, String... ids) {
        // The extras follow what FirebaseMessagingService reads from a delivered message; "from"
        // names the topic it came on.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "/topics/client-3")
                .putExtra(MyFirebaseMessagingService.KEY_SYNC, sync);
        // ids[0] is the event id and ids[1] the schedule id; with no ids, only the sync kind is
        // sent.
        if (ids.length > 0)
            intent.putExtra(MyFirebaseMessagingService.KEY_EVENT_ID, ids[0]);
        if (ids.length > 1)
            intent.putExtra(MyFirebaseMessagingService.KEY_SCHEDULE_ID, ids[1]);
        // Starting the service with the messaging action makes the library hand the intent to
        // onMessageReceived.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushMessagesQueueTheirSync() throws Exception {
        // Sync kind "2" brings the events, "1" the participants, "4" with an event id that event's
        // private list, and "3" uploads attendance, as the waits below show.
        push("2");
        TestSupport.waitUntil("events", () -> EventUtils.getEventDetails(OPEN_DAY) != null);
        push("1");
        TestSupport.waitUntil("participants", () -> AttendeeUtils.getAttendee(106) != null);
        push("4", "14");
        TestSupport.waitUntil("private list", () -> PrivateUtils.isPrivateAttendeeExists(14));
        capture(OPEN_DAY, 101);
        // The event id and OPEN_DAY schedule id limit the upload to that schedule's attendance.
        push("3", "12", String.valueOf(OPEN_DAY));
        TestSupport.waitUntil("attendance uploaded", () -> AttendanceUtils.getAttendance(101, OPEN_DAY).isSynced());
        // The server's first stored scan is the one just uploaded, so its schedule and attendee
        // must match the capture.
        Store.Scan uploaded = CaptureServer.store().scans.get(0);
        assertEquals(OPEN_DAY, uploaded.scheduleId);
        assertEquals(101, uploaded.attendeeId);
    }

    @Test
    public void connectivityBannerFollowsTheNetwork() throws Exception {
        openEvents();
        capture(OPEN_DAY, 101);
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network infos are saved before they are cleared, so the same objects can be put back
        // later.
        NetworkInfo active = cm.getActiveNetworkInfo(), mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
                wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String online = mEvents.getString(R.string.details_warning_attendance_upload);
        String offline = mEvents.getString(R.string.device_offline_cannot_sync);

        // Clearing the active network makes the shadowed manager report the device offline to the
        // banner's check.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Takes the server offline too, so no request can succeed while the banner is offline.
        TestSupport.goOffline();
        App.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitUntil("offline banner", () -> offline.equals(mEvents.mBinding.txtSyncMsg.getText().toString()));
        assertEquals(View.VISIBLE, mEvents.mBinding.syncMessageLayout.getVisibility());

        // All three infos are restored before the broadcast, since the receiver reads them when it
        // runs.
        shadowOf(cm).setActiveNetworkInfo(active);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The broadcast is what makes the event list re-check the network and change its banner.
        App.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitUntil("online banner", () -> online.equals(mEvents.mBinding.txtSyncMsg.getText().toString()));
    }

    private static boolean ratePromptShown() {
        // ProgressDialog is an AlertDialog too, so it is excluded; String.valueOf keeps a null
        // title from failing the comparison.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                    && "Rate I-Attend Capture App".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                return true;
        return false;
    }

    @Test
    public void ratePromptComesAtTheEighthListLoad() throws Exception {
        // Nulling the library's singleton makes it count launches from zero, as on a fresh
        // install.
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null); // a fresh install's counts
        // Opening the list is the first load, so the loop starts at 2.
        openEvents();
        // Each pass checks that the prompt is not yet up before triggering the next load, so it
        // cannot have shown early.
        for (int load = 2; load <= 8; load++) {
            assertFalse("shown before load " + load, ratePromptShown());
            shadowOf(mEvents).clickMenuItem(R.id.action_sync);
            TestSupport.waitUntil("list load " + load, () -> !progressShown());
        }
        // After the eighth load the prompt is up.
        assertTrue(ratePromptShown());
    }

    @Test
    public void deliberateCrashLandsInTheLogFile() throws Exception {
        // Stands for the platform's handler, which ExceptionHandler hands the crash on to: it would end the process.
        Throwable[] ended = new Throwable[1];
        // Installed before the event list opens, so the app's ExceptionHandler wraps this one and
        // hands the crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> ended[0] = e);
        openEvents();
        // Opening the event list is what installs the app's handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        shadowOf(mEvents).clickMenuItem(R.id.action_log);
        ArithmeticException crash = null;
        // The crash menu item throws synchronously inside the click, so it is caught here rather
        // than reaching the looper.
        try {
            dialog().getActionButton(DialogAction.POSITIVE).performClick();
        } catch (ArithmeticException e) {
            crash = e;
        }
        assertNotNull(crash);
        // Passes the caught exception to the handler as if the main thread had died, which writes
        // the log and then calls the handler set above.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), crash);
        assertEquals(crash, ended[0]);

        StringBuilder log = new StringBuilder();
        // Every "log_" file in the app folder is read, so the check does not depend on the file's
        // name or date.
        for (File f : new File(Environment.getExternalStorageDirectory(), "com.ixvenix.capture").listFiles((d, n) -> n.startsWith("log_")))
            log.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        // Index above zero means a timestamp or other text comes before the exception line, and
        // the first stack frame is inside ActEvents.
        assertTrue(log.toString(), log.indexOf(": java.lang.ArithmeticException: / by zero\n\tat com.ixvenix.capture.ui.ActEvents$") > 0);
    }
}

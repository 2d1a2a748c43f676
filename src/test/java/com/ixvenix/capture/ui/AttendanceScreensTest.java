/*
 * Drives the attendance screens reached from an event's details inside a Robolectric BaseActivity,
 * while CaptureServer answers the app's requests and exposes its store for assertions. setUp
 * starts the server, logs in, queues the event and participant jobs, and waits until event 14 is
 * listed today and participant 106 is stored. The helpers open the details fragment and click
 * views or menu items while holding the CaptureServer class lock. Each then idles the main looper
 * and waits until no progress dialog shows before returning the current fragment. The tests cover
 * marking, manual entry, editing and deleting scans, failed-scan resync, and the private
 * participant list.
 */
package com.ixvenix.capture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import com.ixvenix.capture.job.EventListJob;
import com.ixvenix.capture.job.FetchPrivateEventAttendee;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.utils.DtTmUtils;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CaptureServer;

// J13-J15, J18, J19: the screens reached from the event details, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class AttendanceScreensTest {

    /**
     * Set by openDetails; every other helper reads fragments, menus and dialogs through it, so
     * openDetails must run first in each test.
     */
    private BaseActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        AppPrefs prefs = TestSupport.login("ACME", "admin", "admin123");
        App app = App.getInstance();
        // What ActEvents and ActAppSetup fetch after the login: the days around today and the participants.
        app.getJobManager().addJobInBackground(new EventListJob(app, new Date(), (short) prefs.getPlusDays(), false));
        app.getJobManager().addJobInBackground(new AttendeeListJob(app));
        // The jobs run in the background, so the test polls until both event 14 and participant
        // 106 are in the store.
        TestSupport.waitUntil("events and participants", () -> today(14) != null && AttendeeUtils.getAttendee(106) != null);
    }

    /**
     * Searches only the events stored for the current day and returns null when the id is not
     * there, which lets setUp poll it.
     */
    private static Event today(long evtId) {
        for (Event e : EventUtils.getCachedEventsAsPerDate(new Date()))
            if (e.getEvtId() == evtId)
                return e;
        return null;
    }

    /** Opens an event's details as an ActEvents row does (fetching its private list first when none is cached). */
    private Fragment openDetails(long evtId) throws InterruptedException {
        Event event = today(evtId);
        if (!PrivateUtils.isPrivateAttendeeExists(evtId)) {
            App.getInstance().getJobManager().addJobInBackground(new FetchPrivateEventAttendee(App.getInstance(), evtId));
            // The fetch is a background job, so the test waits for the list to be stored before
            // the activity starts.
            TestSupport.waitUntil("private list", () -> PrivateUtils.getPrivateAttendee(evtId) != null);
        }
        Bundle extras = new Bundle();
        // The fragment to show and its arguments are passed as extras under these two keys: the
        // event's schedule id and today's date.
        extras.putSerializable("fragment_class", FragEventDetials.class);
        extras.putBundle("fragment_params", FragEventDetials.buildArgs(event.getSchId(), new Date()));
        // setup() takes the activity through create, start and resume, so the fragment's view
        // exists when shown() looks it up.
        mActivity = Robolectric.buildActivity(BaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtras(extras)).setup().get();
        return shown();
    }

    private Fragment shown() throws InterruptedException {
        // Posted main-thread work runs first. Background answers are then awaited by polling until
        // the latest dialog is no longer a showing ProgressDialog.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitUntil("no progress", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof ProgressDialog && d.isShowing());
        });
        // Returns whichever fragment now fills the container, so callers get the screen a click
        // navigated to.
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private Fragment click(Fragment on, int viewId) throws InterruptedException {
        return click(on.getView().findViewById(viewId));
    }

    private Fragment click(View view) throws InterruptedException {
        // Fails at once on a hidden view, since a user could not tap it.
        assertTrue("not shown: " + view, view.isShown());
        synchronized (CaptureServer.class) { // the server answers once the next screen is up, as on a device
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown();
    }

    private static RecyclerView list(Fragment f, int id) {
        RecyclerView rv = f.getView().findViewById(id);
        // Without a real layout pass the RecyclerView has no children. Measuring and laying it out
        // at 1000 by 3000 makes it bind its visible rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv;
    }

    /** All the text a row shows. */
    private static String texts(View v) {
        if (v instanceof TextView)
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
        StringBuilder b = new StringBuilder();
        // A hidden group hides its whole subtree, so its children are never visited.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The shown row of a list whose text holds the given words. */
    private static View row(Fragment f, int listId, String words) {
        RecyclerView rv = list(f, listId);
        // Only rows bound within the 3000-pixel layout are searched; when no row matches, the
        // helper throws.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains(words))
                return rv.getChildAt(i);
        throw new AssertionError("no row with " + words);
    }

    private Fragment menu(int itemId) throws InterruptedException {
        synchronized (CaptureServer.class) {
            // Triggers the activity's menu handling for the item id, under the same lock and
            // looper idling as click().
            shadowOf(mActivity).clickMenuItem(itemId);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown();
    }

    private Fragment back() throws InterruptedException {
        // Leaves the current screen through the activity's back handling, then waits like a click
        // does.
        mActivity.onBackPressed();
        return shown();
    }

    /** Sets a time as the user does: taps the field, and the picker that opens reports the chosen time. */
    private void pick(View field, int hour, int minute) {
        field.performClick();
        // The picker sits on the activity's framework fragment manager, so pending transactions
        // run before it is found by tag.
        mActivity.getFragmentManager().executePendingTransactions();
        TimePickerDialog picker = (TimePickerDialog) mActivity.getFragmentManager().findFragmentByTag("TimePickerDialog");
        // Calling the listener directly reports the hour and minute with zero seconds, as if the
        // user had confirmed the picker.
        picker.getOnTimeSetListener().onTimeSet(picker, hour, minute, 0);
        picker.dismiss();
    }

    /** Opens today's Open Day (check-in and check-out, open to all) at its manual attendance screen (J14). */
    private Fragment openManualAttendance() throws InterruptedException {
        // Opens event 12's details, then its attendance list, then that list's add button.
        return click(click(openDetails(12), R.id.btnViewAttendance), R.id.btnAdddAttendee);
    }

    /** Finds a participant there and saves the times the pickers give. */
    private void addManually(Fragment add, String lastName, int inHour, int outHour) throws InterruptedException {
        ((SearchView) add.getView().findViewById(R.id.searchAttendanceView)).setQuery(lastName, false);
        // Setting the query without submitting filters the list. Tapping the matching row's main
        // view opens the time dialog.
        row(shown(), R.id.rclAddAttendance, lastName).findViewById(R.id.mainView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.txtCheckIn), inHour, 0);
        // Check-out always gets minute 30, so inHour 9 and outHour 10 record 09:00 to 10:30.
        pick(dialog.findViewById(R.id.txtCheckOut), outHour, 30);
        dialog.findViewById(R.id.btnOk).performClick();
        shown();
    }

    /** The titles a context menu offers, after choosing the one named (if any). */
    private List<String> contextMenu(View row, String choice) throws InterruptedException {
        row.performClick();
        // The context menu shows as an AlertDialog whose adapter holds MenuItems; their titles are
        // collected before any choice is made.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
            titles.add(((MenuItem) menu.getListView().getAdapter().getItem(i)).getTitle().toString());
        if (choice != null)
            shadowOf(menu).clickOnItem(titles.indexOf(choice));
        shown();
        return titles;
    }

    /** Records a refused capture the app's way: an unknown badge typed into the capture screen, ended by a reader's Enter. */
    private Fragment refusedCapture(Fragment details) throws InterruptedException {
        Fragment capture = click(details, R.id.btnMarkAttendance);
        EditText badge = capture.getView().findViewById(R.id.edtAutoAttendee);
        badge.setText("9999");
        // Only the key-down of Enter is dispatched, ending the typed badge the way a reader does.
        badge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        back();
        // Back on the details screen, the failed-scans screen is opened from the menu.
        return menu(R.id.action_failed);
    }

    private static int syncIcon(Fragment failed) {
        ImageView icon = list(failed, R.id.rclFailed).getChildAt(0).findViewById(R.id.syncStatus);
        // Reports which drawable resource the first row's status icon came from: the gray tick
        // before upload, the accent double tick after.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private Fragment syncFailed() throws InterruptedException {
        menu(R.id.action_sync_failed);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        return shown();
    }

    @Test
    public void viewAttendanceListsPrivateAttendeesAndMarksOne() throws Exception {
        // Event 14 has a private list, so its attendance screen is FragPrivateAttendance with two
        // listed participants.
        Fragment attendance = click(openDetails(14), R.id.btnViewAttendance);
        assertTrue(attendance instanceof FragPrivateAttendance);
        assertEquals(2, list(attendance, R.id.rclAttendance).getAdapter().getItemCount());
        assertEquals(View.GONE, attendance.getView().findViewById(R.id.syncMessageLayout).getVisibility());

        // Marking participant 101 from its row shows a toast starting with the name and switches
        // the row to Checked-In in the checked-in color.
        click(row(attendance, R.id.rclAttendance, "Lee").findViewById(R.id.btnMarkAttendance));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ann Lee"));
        TextView status = row(attendance, R.id.rclAttendance, "Lee").findViewById(R.id.txtCheckStatus);
        assertEquals("Checked-In", status.getText().toString());
        assertEquals(attendance.getResources().getColor(R.color.checked_in), status.getCurrentTextColor());

        attendance = click(back(), R.id.btnViewAttendance); // the banner tells of the pending upload; a tap syncs the app
        assertEquals(View.VISIBLE, attendance.getView().findViewById(R.id.syncMessageLayout).getVisibility());
        click(attendance, R.id.syncMessageLayout);
        assertEquals(View.GONE, attendance.getView().findViewById(R.id.syncMessageLayout).getVisibility());
        // After the tap, the server holds exactly one scan, for attendee 101.
        assertEquals(1, CaptureServer.store().scans.size());
        assertEquals(101, CaptureServer.store().scans.get(0).attendeeId);
    }

    @Test
    public void aRowHandedToAnUnmarkedAttendeeKeepsNothingOfTheLastOne() throws Exception {
        Fragment details = openDetails(14);
        click(row(click(details, R.id.btnViewAttendance), R.id.rclAttendance, "Lee").findViewById(R.id.btnMarkAttendance));
        CaptureServer.store().registrations.get(14L).remove(101L); // withdrawn before the upload: refused
        details = back();
        // The upload now happens after the registration was withdrawn, so the server refuses the
        // scan and the row shows the sync error text.
        click(details, R.id.syncMessageLayout);
        Fragment attendance = click(details, R.id.btnViewAttendance);
        View lee = row(attendance, R.id.rclAttendance, "There are some errors while syncing");

        RecyclerView rv = list(attendance, R.id.rclAttendance); // scrolling hands Ann's row to Carla, not yet marked
        // Rebinding this view holder to another participant's position replays what a scroll does.
        // The row must drop the error text and still handle clicks.
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(lee), rv.getChildAdapterPosition(row(attendance, R.id.rclAttendance, "Diaz")));
        assertTrue(texts(lee).startsWith("Diaz, Carla 103 "));
        assertFalse(texts(lee).contains("errors"));
        // For an unmarked participant the tap does not navigate away, so the private attendance
        // list is still shown.
        assertTrue(click(lee.findViewById(R.id.mainViewClick)) instanceof FragPrivateAttendance);
    }

    @Test
    public void manualAttendanceSavesTheChosenTimes() throws Exception {
        addManually(openManualAttendance(), "Okafor", 9, 10);
        // Reads participant 106's first scan on event 12's schedule. The substring from index 11
        // keeps the time part of the formatted value.
        Scan scan = AttendanceUtils.getAttendance(106, today(12).getSchId()).getScans().get(0);
        assertEquals("09:00:00", DtTmUtils.dateTimeFormat.format(scan.getI().getValue()).substring(11));
        assertEquals("10:30:00", DtTmUtils.dateTimeFormat.format(scan.getO().getValue()).substring(11));
        // A scan saved by hand awaits upload.
        assertFalse(scan.isSynced());
        assertTrue(texts(row(back(), R.id.rclAttendance, "Okafor")).contains("Checked-Out"));
    }

    @Test
    public void editTimesAndDeleteAnUnsyncedScan() throws Exception {
        Fragment add = openManualAttendance();
        addManually(add, "Okafor", 9, 10);
        // A second pair for the same participant, 11:00 to 12:30, gives two scans, and the later
        // one is listed first.
        addManually(add, "Okafor", 11, 12);
        Fragment inOut = click(row(back(), R.id.rclAttendance, "Okafor").findViewById(R.id.mainViewClick));
        assertTrue(inOut instanceof FragCheckInOut);

        contextMenu(list(inOut, R.id.rclCheckInOut).getChildAt(0), "Delete"); // the later pair, 11:00
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shown();
        // After the delete, the first row is the 09:00 pair. Its check-in moves to 08:00 and its
        // check-out stays at 10:30.
        contextMenu(list(inOut, R.id.rclCheckInOut).getChildAt(0), "Edit");
        Dialog edit = ShadowDialog.getLatestDialog();
        pick(edit.findViewById(R.id.txtCheckIn), 8, 0);
        edit.findViewById(R.id.btnOk).performClick();
        shown();
        assertEquals(1, AttendanceUtils.getAttendance(106, today(12).getSchId()).getScans().size());
        Scan scan = AttendanceUtils.getAttendance(106, today(12).getSchId()).getScans().get(0);
        assertEquals("08:00:00", DtTmUtils.dateTimeFormat.format(scan.getI().getValue()).substring(11));
        assertEquals("10:30:00", DtTmUtils.dateTimeFormat.format(scan.getO().getValue()).substring(11));

        // Deleting the last unsynced scan removes the row and the whole attendance record.
        contextMenu(list(inOut, R.id.rclCheckInOut).getChildAt(0), "Delete");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shown();
        assertEquals(0, list(inOut, R.id.rclCheckInOut).getAdapter().getItemCount());
        assertNull(AttendanceUtils.getAttendance(106, today(12).getSchId()));
    }

    @Test
    public void timesOutOfOrderAreRefusedAndASyncedScanCannotBeDeleted() throws Exception {
        Fragment add = openManualAttendance();
        addManually(add, "Okafor", 9, 10);
        // A check-in of 11:00 after a check-out of 10:30 is kept locally, but the server refuses
        // it on upload, so only participant 106's scan arrives.
        addManually(add, "Patel", 11, 10);
        back();
        Fragment details = back();
        click(details, R.id.syncMessageLayout); // the details banner uploads the event's attendance

        assertEquals(1, CaptureServer.store().scans.size());
        assertEquals(106, CaptureServer.store().scans.get(0).attendeeId);
        Fragment attendance = click(details, R.id.btnViewAttendance);
        assertTrue(texts(row(attendance, R.id.rclAttendance, "Patel")).contains("There are some errors while syncing"));
        Fragment inOut = click(row(attendance, R.id.rclAttendance, "Okafor").findViewById(R.id.mainViewClick));
        // Once synced, participant 106's scan offers only Edit in its menu.
        assertEquals(Collections.singletonList("Edit"), contextMenu(list(inOut, R.id.rclCheckInOut).getChildAt(0), null));
    }

    @Test
    public void failedScansAreListedAndResynced() throws Exception {
        Fragment failed = refusedCapture(openDetails(14));
        assertTrue(failed instanceof FragFailed);
        // The failed row shows the typed badge and the gray tick until it is uploaded.
        assertTrue(texts(list(failed, R.id.rclFailed).getChildAt(0)).contains("9999"));
        assertEquals(R.drawable.ic_done_gray_24dp, syncIcon(failed));

        syncFailed();
        assertEquals(R.drawable.ic_done_all_accent_24dp, syncIcon(failed));
        // The server received the failure with the typed badge under BadgeId in its JSON.
        assertEquals("9999", CaptureServer.store().failed.get(0).json.get("BadgeId").getAsString());
    }

    @Test
    public void failedScansStayUntilTheServerTakesThem() throws Exception {
        Fragment failed = refusedCapture(openDetails(14));
        CaptureServer.store().tokens.clear(); // the session has expired on the server
        syncFailed();
        // The upload is rejected, so the icon stays gray and the server stores no failure.
        assertEquals(R.drawable.ic_done_gray_24dp, syncIcon(failed));
        assertTrue(CaptureServer.store().failed.isEmpty());

        Dialog login = ShadowDialog.getLatestDialog(); // the app asks for the password again, then resends
        ((EditText) login.findViewById(R.id.edtPwd)).setText("admin123");
        // After the password is entered again the failure is resent, leaving exactly one on the
        // server and the double tick shown.
        click(login.findViewById(R.id.btnLogin));
        assertEquals(R.drawable.ic_done_all_accent_24dp, syncIcon(failed));
        assertEquals(1, CaptureServer.store().failed.size());
    }

    @Test
    public void privateAttendeeListIsFetchedFromTheServer() throws Exception {
        openDetails(14);
        CaptureServer.store().registrations.get(14L).add(104L); // registered since the last fetch
        // Opening the private participants screen fetches the list again, so the count includes
        // the newly registered participant 104.
        Fragment participants = menu(R.id.action_private);
        assertTrue(participants instanceof FragPrivateAttendeeList);
        assertEquals("Count : 3", ((TextView) participants.getView().findViewById(R.id.txtCount)).getText().toString());
        assertTrue(texts(list(participants, R.id.rclAttendee)).contains("Patel"));

        // Offline, the list shown again is the cached one.
        TestSupport.goOffline();
        back();
        participants = menu(R.id.action_private);
        // The same count and participant come back while offline, so the earlier fetch was kept in
        // the cache.
        assertEquals("Count : 3", ((TextView) participants.getView().findViewById(R.id.txtCount)).getText().toString());
        assertTrue(texts(list(participants, R.id.rclAttendee)).contains("Patel"));
    }
}

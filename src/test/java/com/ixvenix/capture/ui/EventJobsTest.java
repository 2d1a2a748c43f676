package com.ixvenix.capture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvenix.capture.EventBus.AppSyncEvent;
import com.ixvenix.capture.EventBus.EventDatesBus;
import com.ixvenix.capture.EventBus.SyncAttendanceEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.TestSupport;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseActivity;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.job.AttendeeListJob;
import com.ixvenix.capture.job.GetEventDates;
import com.ixvenix.capture.job.SyncAllEventsJob;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.utils.DtTmUtils;
import com.p_v.flexiblecalendar.view.BaseCellView;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CaptureServer;
import standin.Store;

// J6, J7, J10-J12 and the upload rules, from the event list as the app starts it on a logged-in device.
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    private ActivityController<ActEvents> mController;
    private ActEvents mAct;
    private volatile Object mResult;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login("ACME", "admin", "admin123");
        // The participants ActAppSetup downloads after the login.
        App.getInstance().getJobManager().addJobInBackground(new AttendeeListJob(App.getInstance()));
        TestSupport.waitUntil("participants", () -> AttendeeUtils.getAttendee(106) != null);
        mController = Robolectric.buildActivity(ActEvents.class, new Intent(App.getInstance(), ActEvents.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        mAct = mController.setup().get();
        // Today's events, then this month's date markers (from Events/ListDates).
        int today = Calendar.getInstance().get(Calendar.DATE);
        TestSupport.waitUntil("today's events", () -> row("Open Day") != null && cell(today).getEvents() != null && !progressShown());
    }

    @Subscribe
    public void onResult(SyncAttendanceEvent event) {
        mResult = event;
    }

    @Subscribe
    public void onResult(AppSyncEvent event) {
        mResult = event;
    }

    @Subscribe
    public void onResult(EventDatesBus event) {
        mResult = event;
    }

    private static boolean progressShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    private static String shownAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() ? ((MaterialDialog) d).getContentView().getText().toString() : null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (shows(((ViewGroup) view).getChildAt(i), text))
                return true;
        return false;
    }

    /** The row of the named event among those shown, laid out; null if none. */
    private ActEvents.EventHolder row(String name) {
        mAct.mBinding.rclEvents.measure(0, 0);
        mAct.mBinding.rclEvents.layout(0, 0, 1000, 5000);
        for (int i = 0; mAct.mBinding.rclEvents.getVisibility() == View.VISIBLE && i < mAct.mBinding.rclEvents.getAdapter().getItemCount(); i++) {
            ActEvents.EventHolder row = (ActEvents.EventHolder) mAct.mBinding.rclEvents.findViewHolderForAdapterPosition(i);
            if (row.event.getName().equals(name))
                return row;
        }
        return null;
    }

    private int colour(String name) {
        return ((ColorDrawable) row(name).eventBinding.layoutDetails.getBackground()).getColor();
    }

    private int colourOf(int res) {
        return mAct.getResources().getColor(res);
    }

    /** The calendar cell of a day of the shown month (rows of seven after the weekday row). */
    private BaseCellView cell(int day) {
        List<BaseCellView> cells = new ArrayList<>();
        for (int r = 1; r < mAct.mBinding.flexCal.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) mAct.mBinding.flexCal.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++)
                cells.add((BaseCellView) row.getChildAt(c));
        }
        for (int i = 0; i < cells.size(); i++)
            if (cells.get(i).getText().toString().equals("1"))
                return cells.get(i + day - 1);
        throw new AssertionError("no 1st");
    }

    private boolean todayShown() {
        shadowOf(Looper.getMainLooper()).idle();
        return mAct.mBinding.toolbar.getMenu().findItem(R.id.action_today).isVisible();
    }

    /** Opens the screen a row's button starts (in BaseActivity) and returns the fragment it shows. */
    private Fragment open(View button) {
        button.performClick();
        Intent intent = shadowOf(mAct).getNextStartedActivity();
        mController.pause().stop();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        return host.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** A screen shown in BaseActivity as the extras name it (how the app's own screens open; some have no caller). */
    private static ActivityController<BaseActivity> host(Class<? extends Fragment> screen, Bundle params) {
        Bundle extras = new Bundle();
        extras.putSerializable("fragment_class", screen);
        extras.putBundle("fragment_params", params);
        return Robolectric.buildActivity(BaseActivity.class, new Intent(App.getInstance(), BaseActivity.class).putExtras(extras)).setup();
    }

    private static Fragment shown(ActivityController<BaseActivity> host) {
        return host.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Back on the list after another screen. */
    private void back() {
        mController.restart().resume();
    }

    /** Check-ins (and check-outs between them) on today's Open Day, through its capture screen; back on the list. */
    private void capture(long attendeeId, String first, String last, int checkIns) {
        FragMarkAttendance capture = (FragMarkAttendance) open(row("Open Day").eventBinding.btnScan);
        for (int i = 0; i < checkIns; i++) {
            if (i > 0)
                capture.markAttendance(attendeeId, first, last, false);
            capture.markAttendance(attendeeId, first, last, true);
        }
        back();
    }

    private long openDay() {
        return row("Open Day").event.getSchId();
    }

    @Test
    public void browseEventsByDate() throws Exception {
        // Today: the all-day event is current, with its buttons.
        assertEquals(colourOf(R.color.current), colour("Open Day"));
        assertEquals(View.VISIBLE, row("Open Day").eventBinding.btnLayout.getVisibility());

        // A day back (calendar collapsed): yesterday's schedule from the cache, past.
        mAct.mBinding.btnMonthPrev.performClick();
        assertEquals(colourOf(R.color.past), colour("Open Day"));
        assertTrue(todayShown());

        // Expanded, the arrow pages a month, whose markers are asked for; a tapped day is fetched and listed.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.DATE, 15);
        Store.Schedule extra = new Store.Schedule();
        extra.id = 1599;
        extra.eventId = 15;
        extra.start = LocalDateTime.ofInstant(next.getTime().toInstant(), ZoneOffset.UTC).withHour(9).withMinute(0);
        extra.end = extra.start.plusHours(2);
        CaptureServer.store().schedules.put(extra.id, extra);
        View header = mAct.mBinding.layoutMonth;
        header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, header.getWidth() / 2f, header.getHeight() / 2f, 0));
        assertEquals(View.VISIBLE, mAct.mBinding.flexCal.getVisibility());
        mAct.mBinding.btnMonthNext.performClick();
        assertTrue(mAct.mBinding.txtMonth.getText().toString().endsWith(" " + next.get(Calendar.YEAR)));
        TestSupport.waitUntil("next month's markers", () -> cell(15).getEvents() != null);
        cell(15).performClick();
        assertEquals(View.GONE, mAct.mBinding.flexCal.getVisibility());
        TestSupport.waitUntil("the day's events", () -> row("Leadership Workshop") != null);
        assertEquals(colourOf(R.color.future), colour("Leadership Workshop"));
        assertEquals(View.GONE, row("Leadership Workshop").eventBinding.btnLayout.getVisibility());

        // Today, then a refresh brings the server's changes: a cancelled schedule leaves the list.
        mAct.onOptionsItemSelected(new RoboMenuItem(R.id.action_today));
        assertFalse(todayShown());
        assertNotNull(row("Board Briefing"));
        for (Store.Schedule s : CaptureServer.store().schedules.values())
            s.deleted |= s.eventId == 14;
        mAct.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        TestSupport.waitUntil("refresh", () -> row("Board Briefing") == null && !progressShown());
        assertEquals(colourOf(R.color.current), colour("Open Day"));
    }

    @Test
    public void eventDetails() throws Exception {
        Event event = row("Open Day").event;
        FragEventDetials details = (FragEventDetials) open(row("Open Day").eventBinding.layoutDetails);
        assertTrue(shows(details.mBinding.getRoot(), "Open Day"));
        String range = DateUtils.formatDateRange(mAct, event.getStartDtTm().getValue().getTime(),
                event.getEndDtTm().getValue().getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        assertTrue(details.mBinding.txtDateTime.getText().toString().contains(range));
        assertEquals(View.VISIBLE, details.mBinding.btnMarkAttendance.getVisibility());
        assertEquals(View.VISIBLE, details.mBinding.btnViewAttendance.getVisibility());
        assertEquals(View.GONE, details.mBinding.syncMessageLayout.getVisibility());
    }

    // J7: an ended multi-day event still shows its attendance (not capture); an event deleted since the list loaded says so.
    @Test
    public void detailsOfAnEndedMultiDayEventAndOfADeletedOne() throws Exception {
        Store.Schedule ended = new Store.Schedule();
        ended.id = 1699;
        ended.eventId = 16;
        ended.end = LocalDateTime.now(ZoneOffset.UTC).minusHours(2); // its late attendance (an hour) is over too
        ended.start = ended.end.minusDays(2);
        CaptureServer.store().schedules.put(ended.id, ended);
        mAct.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        TestSupport.waitUntil("refresh", () -> EventUtils.getEventDetails(1699) != null && !progressShown());
        FragEventDetials details = (FragEventDetials) shown(host(FragEventDetials.class, FragEventDetials.buildArgs(1699)));
        assertEquals(View.VISIBLE, details.mBinding.btnLayout.getVisibility());
        assertEquals(View.VISIBLE, details.mBinding.btnViewAttendance.getVisibility());
        assertEquals(View.GONE, details.mBinding.btnMarkAttendance.getVisibility());

        // A sync deletes Open Day while the list still shows it.
        EventUtils.deleteEventAsPerSchId(new ArrayList<>(Collections.singletonList(openDay())));
        open(row("Open Day").eventBinding.layoutDetails);
        assertEquals("It looks like this event has been deleted or rescheduled", shownAlert());
    }

    // J6 in the list fragment (FragEvents): offline, a picked day lists that day's cached events.
    @Test
    public void offlineAPickedDayListsItsCachedEvents() throws Exception {
        mController.pause().stop();
        FragEvents events = (FragEvents) shown(host(FragEvents.class, new Bundle()));
        RecyclerView list = events.getView().findViewById(R.id.rclEvents);
        TestSupport.waitUntil("the fragment's events", () -> list.getAdapter().getItemCount() > 0 && !progressShown());
        TestSupport.goOffline();

        Calendar day = Calendar.getInstance(); // the conference's first day
        day.add(Calendar.DATE, 2);
        events.onDateClick(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((FragEvents.EventHolder) list.findViewHolderForAdapterPosition(i)).event.getName());
        assertTrue(names.toString(), names.contains("Annual Conference"));
    }

    // The calendar preview (DreamCalendar, FragCalMonth): its pages come back with it, and a page's day cells are made once.
    @Test
    public void calendarPreviewKeepsItsPagesAndCells() {
        ActivityController<BaseActivity> host = host(DreamCalendar.class, new Bundle());
        host.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, new FragAboutUs()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        host.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewGroup) host.get().findViewById(R.id.calViewPager)).getChildCount());

        // A month on its own: the user leaves the app and comes back.
        ActivityController<BaseActivity> month = host(FragCalMonth.class, new Bundle());
        month.pause().stop().restart().resume();
        assertEquals(2, ((ViewGroup) month.get().findViewById(R.id.layout1)).getChildCount());
    }

    @Test
    public void fullAppSyncFromTheCaptureScreen() throws Exception {
        FragMarkAttendance capture = (FragMarkAttendance) open(row("Open Day").eventBinding.btnScan);
        capture.markAttendance(106, "Femi", "Okafor", true);
        capture.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        assertTrue(progressShown());
        TestSupport.waitUntil("app sync", () -> "All App data is Synced Successfuly".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShown());
        assertNull(AppPrefs.getInstance(mAct).getAppSyncLog());
        assertEquals(106, CaptureServer.store().scans.get(0).attendeeId);
        back();
        assertEquals(View.GONE, mAct.mBinding.syncMessageLayout.getVisibility());
    }

    // J10: an app sync that finds no sync log stored yet still uploads and runs on to its end.
    @Test
    public void appSyncWithoutAStoredLogRunsToItsEnd() throws Exception {
        capture(106, "Femi", "Okafor", 1);
        assertNull(AppPrefs.getInstance(mAct).getAppSyncLog());
        EventBus.getDefault().register(this);
        App.getInstance().getJobManager().addJobInBackground(new SyncAllEventsJob(mAct, true));
        TestSupport.waitUntil("the app sync's end", () -> mResult instanceof AppSyncEvent);
        assertEquals(106, CaptureServer.store().scans.get(0).attendeeId);
    }

    // J6: the month's date markers are asked for once the device is online again.
    @Test
    public void dateMarkersWaitForAConnection() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) mAct.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        EventBus.getDefault().register(this);
        String today = DtTmUtils.dateTimeFormat.format(new Date());
        App.getInstance().getJobManager().addJobInBackground(new GetEventDates(mAct, today, today));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(mResult);

        shadowOf(cm).setActiveNetworkInfo(active);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks())
            callback.onAvailable(cm.getActiveNetwork());
        TestSupport.waitUntil("the dates", () -> mResult instanceof EventDatesBus && ((EventDatesBus) mResult).isSuccess);
    }

    /** Uploads through the details screen's pending banner (J11), which must show. */
    private void uploadFromDetails() throws InterruptedException {
        FragEventDetials details = (FragEventDetials) open(row("Open Day").eventBinding.layoutDetails);
        assertEquals(View.VISIBLE, details.mBinding.syncMessageLayout.getVisibility());
        details.mBinding.syncMessageLayout.performClick();
        assertTrue(progressShown());
        TestSupport.waitUntil("upload", () -> !progressShown());
        assertNull(shownAlert());
        assertEquals(View.GONE, details.mBinding.syncMessageLayout.getVisibility());
        back();
    }

    /** Uploads through the list's pending banner (J12), which must show. */
    private void uploadFromList() throws InterruptedException {
        assertEquals(View.VISIBLE, mAct.mBinding.syncMessageLayout.getVisibility());
        mAct.mBinding.syncMessageLayout.performClick();
        assertTrue(progressShown());
        TestSupport.waitUntil("upload", () -> !progressShown());
        assertNull(shownAlert());
        assertEquals(View.GONE, mAct.mBinding.syncMessageLayout.getVisibility());
    }

    @Test
    public void uploadOneEventsAttendance() throws Exception {
        capture(106, "Femi", "Okafor", 1);
        Store.Scan other = new Store.Scan(); // another device's check-in, already on the server
        other.id = 8001;
        other.scheduleId = openDay();
        other.attendeeId = 101;
        other.in = LocalDateTime.now(ZoneOffset.UTC);
        CaptureServer.store().scans.add(other);

        uploadFromDetails();
        Scan sent = AttendanceUtils.getAttendance(106, openDay()).getScans().get(0);
        assertTrue(sent.isSynced());
        assertEquals(CaptureServer.store().scans.get(1).id, (long) sent.getServerId());
        assertEquals(8001L, (long) AttendanceUtils.getAttendance(101, openDay()).getScans().get(0).getServerId());
    }

    @Test
    public void uploadAllPendingAttendance() throws Exception {
        capture(106, "Femi", "Okafor", 1);
        uploadFromList();
        assertEquals(1, CaptureServer.store().scans.size());
        assertEquals(106, CaptureServer.store().scans.get(0).attendeeId);
        assertTrue(AttendanceUtils.getAttendance(106, openDay()).getScans().get(0).isSynced());
    }

    // S2: the list banner's progress ends, with a message, when a schedule fails or has gone by the time the job runs.
    @Test
    public void aFailedOrVanishedScheduleEndsTheBannersProgress() throws Exception {
        capture(106, "Femi", "Okafor", 1);
        CaptureServer.store().schedules.get(openDay()).deleted = true;
        mAct.mBinding.syncMessageLayout.performClick();
        TestSupport.waitUntil("failure", () -> !progressShown());
        assertEquals("There are some events did not synced. Try again later", shownAlert());

        // A refresh (a day tap) marks the schedule deleted just before the queued upload runs: nothing is left to send.
        ShadowToast.reset();
        EventBus.getDefault().register(this);
        cell(Calendar.getInstance().get(Calendar.DATE)).performClick();
        mAct.mBinding.syncMessageLayout.performClick();
        TestSupport.waitUntil("the upload's result", () -> mResult != null);
        assertTrue(mResult instanceof SyncAttendanceEvent && ((SyncAttendanceEvent) mResult).isSuccess);
        assertFalse(progressShown());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mAct.mBinding.layoutDeletedEventsMsg.getVisibility());
    }

    // J12 from the unsynced-events screen (FragSyncEvents): after an upload of all events fails, one event's upload runs.
    @Test
    public void afterAFailedUploadOfAllEventsOneEventsUploadRuns() throws Exception {
        capture(106, "Femi", "Okafor", 1);
        CaptureServer.store().schedules.get(openDay()).deleted = true;
        mController.pause().stop();
        FragSyncEvents toSync = (FragSyncEvents) shown(host(FragSyncEvents.class, new Bundle()));
        toSync.onOptionsItemSelected(new RoboMenuItem(R.id.action_all_sync));
        TestSupport.waitUntil("failure", () -> "There are some events did not synced. Try again later".equals(shownAlert()));

        RecyclerView list = toSync.mSyncEventsBinding.rclToSyncEvent;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        ShadowToast.reset();
        ((FragSyncEvents.EventHolder) list.findViewHolderForAdapterPosition(0)).mBinding.syncAttendance.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(progressShown());
        TestSupport.waitUntil("upload", () -> !progressShown());
    }

    /**
     * Two synced check-ins of 106 deleted here (as FragCheckInOut deletes a synced scan) and, meanwhile, by another
     * device on the server, which has also deleted 101's check-in since the last upload.
     */
    private void deletedHereAndOnTheServer() throws InterruptedException {
        capture(106, "Femi", "Okafor", 2);
        capture(101, "Ann", "Lee", 1);
        uploadFromList();
        long schId = openDay();
        mController.pause().stop();
        Attendance attendance = AttendanceUtils.getAttendance(106, schId);
        for (Scan scan : attendance.getScans()) {
            scan.setDeleted(true);
            scan.setSynced(false);
        }
        attendance.setSynced(false);
        AttendanceUtils.addAttendance(attendance);
        for (Store.Scan c : CaptureServer.store().scans) {
            c.deleted = true;
            c.seq = Long.MAX_VALUE; // changed after the app's last upload
        }
        back();
    }

    /** Neither deleted check-in came back to life on the server; the server's deletion reached the device. */
    private void deletionsApplied() {
        for (Store.Scan c : CaptureServer.store().scans)
            assertTrue("scan " + c.id + " sent again", c.deleted);
        assertNull(AttendanceUtils.getAttendance(106, openDay()));
        assertNull(AttendanceUtils.getAttendance(101, openDay()));
    }

    // S9, S10: SyncAttendanceJob sends no deleted scan for saving, consecutive ones included, and applies the server's deletions.
    @Test
    public void oneEventsUploadSendsDeletionsOnly() throws Exception {
        deletedHereAndOnTheServer();
        uploadFromDetails();
        deletionsApplied();
    }

    // S10, S11: the same for SyncAllEventsJob.
    @Test
    public void allEventsUploadSendsDeletionsOnly() throws Exception {
        deletedHereAndOnTheServer();
        uploadFromList();
        deletionsApplied();
    }
}

/*
 * Exports cached attendance scans to CSV files on external storage, one file per event whose start
 * day is today or earlier. Both public entry points lead to the private worker, which differs only
 * in whether a fragment or an activity gets the progress indicator and the final alert. For each
 * event, the worker builds the file name, writes a header, writes a row for each non-null getI and
 * getO time of each scan whose attendee can be found, and then closes the writer. When the flag is
 * set, file names get an "Orphan_" prefix and the event's attendance is deleted after its rows are
 * written. The result is reported two seconds later through a posted Handler that switches to the
 * UI thread.
 */
package com.ixvenix.capture.utils;

import android.os.Environment;
import android.os.Handler;

import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.common.HelperAppCompatActivity;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.AttendanceScanCsv;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.Scan;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.supercsv.cellprocessor.Optional;
import org.supercsv.cellprocessor.constraint.NotNull;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvBeanWriter;
import org.supercsv.io.ICsvBeanWriter;
import org.supercsv.prefs.CsvPreference;

public class WriteCsvUtils {

    /**
     * Subfolder under the app folder on external storage; also quoted in the success message so
     * the user knows where to look.
     */
    private static final String FOLDER_CSV_NAME = "CSV";

    /**
     * Fragment variant: the fragment shows the progress indicator and the result alert, and the
     * flag is passed through unchanged.
     */
    public static void writeCsvFile(final BaseFrag fragment, boolean checkForDeletedEvent) {
        writeCsvFile(fragment, null, checkForDeletedEvent);
    }

    /**
     * Activity variant: the fragment is passed as null, so the worker uses the activity for every
     * UI call.
     */
    public static void writeCsvFile(final HelperAppCompatActivity activity, boolean checkForDeletedEvent) {
        writeCsvFile(null, activity, checkForDeletedEvent);
    }

    /**
     * The activity must be non-null whenever the fragment is null, because progress is shown on it
     * right away.
     */
    private static void writeCsvFile(final BaseFrag fragment, final HelperAppCompatActivity activity, boolean checkForDeletedEvent) {

        if (fragment != null)
            fragment.showProgress(true, "Data being exported....");
        else
            activity.showProgress(true, "Data being exported....");

        ICsvBeanWriter beanWriter = null;
        // Default success text; the catch block replaces it so that the finally block alerts with
        // whichever text applies.
        String message = "CSV file is available in the " + FOLDER_CSV_NAME + " folder of the app.";
        try {

            // the CSV file header
            final String[] header = new String[]{"FirstName", "LastName", "BadgeID", "Date", "Time", "DataSynced"};

            // the bean properties are mapped to the header fields, and the order of processors matches the column order
            final CellProcessor[] processors = getProcessors();

            // The flag is also forwarded to the event lookup, which decides which events are
            // exported; null entries are logged and skipped.
            for (Event event : EventUtils.getCachedEventForCSV(checkForDeletedEvent)) {

                if (event != null) {

                    // Both calendars are cut to midnight so the comparison is by day. For example,
                    // with now at 15:00 on the 10th and an event at 20:00 on the 10th, both become
                    // midnight of the 10th, after() is false, and the event is exported.
                    Calendar nowCal = Calendar.getInstance();
                    nowCal.setTime(new Date());
                    nowCal.set(Calendar.HOUR_OF_DAY, 0);
                    nowCal.set(Calendar.MINUTE, 0);
                    nowCal.set(Calendar.SECOND, 0);
                    nowCal.set(Calendar.MILLISECOND, 0);
                    Calendar eventCal = Calendar.getInstance();
                    eventCal.setTime(event.getStartDtTm().getValue());
                    eventCal.set(Calendar.HOUR_OF_DAY, 0);
                    eventCal.set(Calendar.MINUTE, 0);
                    eventCal.set(Calendar.SECOND, 0);
                    eventCal.set(Calendar.MILLISECOND, 0);

                    if (eventCal.after(nowCal)) {
                        App.debug("Setting: writeCsvFile = Loop Event " + event.getName() + " with SchId = " + event.getSchId() + " is in Future");
                        continue;
                    }

                    // The name joins the event name, its formatted start date and the current time
                    // from DtTmUtils, so later exports of the same event get new files as long as
                    // that time value changes.
                    String fileName = event.getName() + "_" + DtTmUtils.getCsvFileNameDateFormat(event.getStartDtTm().getValue()) +
                            "_" + DtTmUtils.getCurrentTimeForCsvLoading() + ".csv";
                    if (checkForDeletedEvent)
                        fileName = "Orphan_" + fileName;

                    // mkdirs also returns false when the folder already exists, so this log line
                    // does not by itself mean failure.
                    File folder = new File(Environment.getExternalStorageDirectory(), "com.ixvenix.capture");
                    if (!folder.mkdirs())
                        App.debug("Could not create log directory: " + folder.getAbsolutePath());

                    // The CSV folder sits inside the app folder; mkdirs creates any missing parent
                    // as well.
                    File folderCsv = new File(Environment.getExternalStorageDirectory(), "com.ixvenix.capture" + '/' + FOLDER_CSV_NAME);
                    if (!folderCsv.mkdirs())
                        App.debug("Could not create log directory: " + folderCsv.getAbsolutePath());

                    File file = new File(folderCsv, fileName);

                    App.debug("Opening " + file.getAbsolutePath());

                    // FileWriter creates or overwrites the file; the standard preference means
                    // comma separators and double-quote quoting. Each event gets a new writer,
                    // held in beanWriter so the finally block can reach the last one.
                    beanWriter = new CsvBeanWriter(new FileWriter(file), CsvPreference.STANDARD_PREFERENCE);

                    // write the header
                    beanWriter.writeHeader(header);

                    for (Attendance attendance : AttendanceUtils.getCachedAttendance(event.getSchId())) {

                        // Iterates over a copy of the scan list, so changes to the attendance's
                        // own list do not disturb the loop.
                        for (Scan scan : new ArrayList<Scan>(attendance.getScans())) {

                            // When the attendee is missing, every scan of this attendance is
                            // skipped, but the file and its header are still written.
                            Attendee attendee = AttendeeUtils.getAttendee(attendance.getAttendeeId());

                            if (attendee == null) {
                                App.debug("Setting: writeCsvFile = Event of SchId = " + event.getSchId() + " have Attendee with id = " + attendance.getAttendeeId() + " is null");
                                continue;
                            }

                            // A scan gives up to two rows, one for getI and one for getO, each
                            // only when that value is non-null; both rows share the scan's sync
                            // flag.
                            if (scan.getI() != null) {

                                // Null names become empty strings so the NotNull processors accept
                                // them; the badge id may stay null because its processor is
                                // Optional.
                                final AttendanceScanCsv attendanceScanCsvI = new AttendanceScanCsv(
                                        attendee.getFname() == null ? "" : attendee.getFname(),
                                        attendee.getLname() == null ? "" : attendee.getLname(),
                                        attendee.getBadgeID(),
                                        DtTmUtils.getCsvLocalToUtcDate(scan.getI().getValue()),
                                        DtTmUtils.getCsvLocalToUtcTime(scan.getI().getValue()), scan.isSynced() ? "Yes" : "No");

                                // The header names also serve as bean property names, so
                                // AttendanceScanCsv needs matching getters such as getFirstName.
                                beanWriter.write(attendanceScanCsvI, header, processors);
                            }

                            if (scan.getO() != null) {

                                final AttendanceScanCsv attendanceScanCsvO = new AttendanceScanCsv(
                                        attendee.getFname() == null ? "" : attendee.getFname(),
                                        attendee.getLname() == null ? "" : attendee.getLname(),
                                        attendee.getBadgeID(),
                                        DtTmUtils.getCsvLocalToUtcDate(scan.getO().getValue()),
                                        DtTmUtils.getCsvLocalToUtcTime(scan.getO().getValue()), scan.isSynced() ? "Yes" : "No");

                                beanWriter.write(attendanceScanCsvO, header, processors);
                            }
                        }
                    }

                    // In orphan mode, deletion happens only after all of the event's rows were
                    // written, so a failure earlier in the file keeps the data.
                    if (checkForDeletedEvent) {
                        AttendanceUtils.deleteAttendanceOfDeletedEvent(event.getSchId());
                    }

                    // Closing flushes this file before the next event opens its own writer.
                    beanWriter.close();
                } else
                    App.debug("Setting: writeCsvFile = Event is null");
            }
        } catch (Exception e) {
            // On failure, a progress-hide is scheduled two seconds later; the finally block
            // schedules another one that also shows the alert.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The fragment is used only while getActivity is non-null; in fragment mode
                    // the activity is null, so a detached fragment gets no update.
                    if (fragment != null && fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.showProgress(false);
                            }
                        });
                    } else if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.showProgress(false);
                            }
                        });
                    }
                }
            }, 2000);

            App.debug("Setting: writeCsvFile = Exception = " + e.getMessage());
            message = "CSV file could not be written: " + e.getMessage();
        } finally {
            // Copied into a final local because the anonymous Runnable cannot capture the
            // reassigned message.
            final String alert = message;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (fragment != null && fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.showProgress(false);
                                fragment.showAlert(null, alert);
                            }
                        });
                    } else if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.showProgress(false);
                                activity.showAlert(null, alert);
                            }
                        });
                    }
                }
            }, 2000);

            // Closes the most recently opened writer, which matters when an exception left it
            // open; close errors are only logged.
            if (beanWriter != null) {
                try {
                    beanWriter.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    App.debug("Setting: writeCsvFile = IOException = " + ex.getMessage());
                }
            }
        }
    }

    /**
     * One processor per header column, in the same order; a null in any NotNull column makes the
     * write throw, which ends the export through the catch block.
     */
    private static CellProcessor[] getProcessors() {

        return new CellProcessor[]{
                new NotNull(), // FirstName
                new NotNull(), // LastName
                new Optional(), // BadgeID
                new NotNull(), // Date
                new NotNull(), // Time
                new NotNull() // Data Synced
        };
    }
}

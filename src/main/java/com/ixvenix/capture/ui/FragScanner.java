/*
 * Runs a continuous barcode scanner that records check-in and check-out scans for one event
 * schedule. Each decoded badge is looked up as an attendee and checked against the event's on-time
 * registration flag or the private attendee list from the launch extras. It is then either saved
 * as an Attendance with its Scan entries or logged as a FailedAttendance. The camera preview is
 * paused on every result and resumed only through restartScanningAfterDelay, after a toast or when
 * a dialog button is pressed. Sync and login jobs report back through EventBus events handled on
 * the main thread while the screen is started, and back navigation returns the local references of
 * every attendance touched here.
 */
package com.ixvenix.capture.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.ResultPoint;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.ixvenix.capture.EventBus.AppSyncEvent;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.EventBus.SyncAttendanceEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.HelperAppCompatActivity;
import com.ixvenix.capture.databinding.FragScannerBinding;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.FailedAttendanceUtils;
import com.ixvenix.capture.job.EventListJob;
import com.ixvenix.capture.job.LoginJob;
import com.ixvenix.capture.job.SyncAttendanceJob;
import com.ixvenix.capture.model.AppSyncLog;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.FailedAttendance;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.network.IClient;
import com.ixvenix.capture.utils.DtTmUtils;
import com.ixvenix.capture.utils.TextHelper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragScanner extends HelperAppCompatActivity {

    /**
     * Binding for the scanner layout; its cameraPreview is paused and resumed around every decoded
     * badge, and its toolbar hosts the menu.
     */
    private FragScannerBinding mBinding;
    private AppPrefs mAppPrefs;

    /**
     * Extra keys shared by buildArgs and onCreate; both sides must use the same constants or
     * onCreate reads defaults.
     */
    private static final String ARG_EVENT_ID = "eventId";
    private static final String ARG_EVENT_SCHEDULE_ID = "eventScheduleId";
    private static final String ARG_CHECK = "is_check_In";
    /**
     * Public because callers building the launch intent and reading the result need the same keys.
     */
    public static final String KEY_PRIVATE_LIST = "private_attendee_list";
    public static final String ARG_ATTENDANCE_ID_LIST = "attendance_id_list";

    private MaterialDialog mDialogLogin;

    /**
     * Camera id from App.getBackCameraId, handed to the IntentIntegrator so the preview opens that
     * camera.
     */
    private int mRearCameraId;

    /**
     * Built lazily on the first restart request; since it is created on the UI thread it delivers
     * the restart message there.
     */
    private Handler mHandler;

    /**
     * Both come from the launch extras; mSchId is the key for loading the event and for finding an
     * attendee's existing Attendance.
     */
    private long mEventId, mSchId;

    /**
     * Chosen at launch, this sets whether a scan starts as a check-in or a check-out; the dialogs
     * can flip it for one call.
     */
    private boolean mCheckIn;
    /**
     * Loaded in onStart, so it is set before onResume starts the preview and any barcode callback
     * can read it.
     */
    private Event mEvent;
    /**
     * Attendances created or updated in this session, newest first; onBackPressed turns it into
     * the result list of local references.
     */
    private ArrayList<Attendance> mAttendeesList = new ArrayList<>();
    /**
     * Attendee ids allowed to scan when the event does not allow on-time registration; replaced in
     * onCreate by the serialized list from the extras.
     */
    private ArrayList<Long> mPrivateEventAttendees = new ArrayList<>();

    /**
     * Final step of a restart: resumes the paused preview so decodeContinuous can deliver the next
     * badge.
     */
    private Runnable requester = new Runnable() {
        public void run() {
            mBinding.cameraPreview.resume();
        }
    };

    /**
     * Packs the four values onCreate requires; without a Bundle onCreate throws, and a missing key
     * reads as 0 or false.
     */
    public static Bundle buildArgs(long eventId, long eventScheduleId, boolean isCheckIn, ArrayList<Long> mPrivateEventAttendees) {
        Bundle args = new Bundle();
        args.putLong(ARG_EVENT_ID, eventId);
        args.putLong(ARG_EVENT_SCHEDULE_ID, eventScheduleId);
        args.putBoolean(ARG_CHECK, isCheckIn);
        args.putSerializable(KEY_PRIVATE_LIST, mPrivateEventAttendees);
        return args;
    }

    /**
     * Receives each decoded barcode from the continuous decoder and turns it into an attendance, a
     * denial or an invalid-badge record.
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {

        @Override
        public void barcodeResult(final BarcodeResult result) {
            // Pausing first stops further results while this badge is handled; every branch below
            // must lead to a restart or the preview stays paused.
            mBinding.cameraPreview.pause();
            String bachId = result.getText().toString();
            // Look the badge up as scanned, with and without a leading zero, then as an external id
            Attendee attendee = AttendeeUtils.getAttendeeByBachId(bachId);
            // Example: a scanned "123" is tried as "123", then "0123"; a scanned "0123" is tried
            // as "0123", "00123", then "123", and "123" is also the text used for the external id
            // lookup.
            if (attendee == null) {
                attendee = AttendeeUtils.getAttendeeByBachId("0" + bachId);
            }
            if (attendee == null) {
                if (bachId.charAt(0) == '0') {
                    bachId = bachId.substring(1);
                    attendee = AttendeeUtils.getAttendeeByBachId(bachId);
                }
            }
            if (attendee == null) {
                attendee = AttendeeUtils.getAttendeeByExternalId(bachId);
            }

            // A known attendee is accepted if the event allows on-time registration, or if the id
            // is in the private list; otherwise the scan is refused.
            if (attendee != null) {
                if (mEvent.isAllowOnTimeReg()) {
                    markAttendance(attendee.getId(), attendee.getLname(), attendee.getFname(), mCheckIn);
                } else if (mPrivateEventAttendees.contains(attendee.getId())) {
                    markAttendance(attendee.getId(), attendee.getLname(), attendee.getFname(), mCheckIn);
                } else {
                    // With the confirmation preference on, a dialog is shown; otherwise a short
                    // snackbar over the preview.
                    if (mAppPrefs.getAttencanceConfirmation()) {
                        showAlert(null, "Attendee not allowed", android.R.string.ok, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }, true);
                    } else {
                        Snackbar.make(mBinding.cameraPreview, "Attendee not allowed", Snackbar.LENGTH_SHORT).show();
                    }
                    App.getInstance().playSound(false);
                    FailedAttendance failedAttendance = new FailedAttendance();
                    // nextInt(89901) gives 0 to 89900, so randomNum runs from 100 to 90000;
                    // appended to the current millis it forms the record's local reference.
                    int randomNum = new Random().nextInt((90000 - 100) + 1) + 100;
                    failedAttendance.setLocRef(Calendar.getInstance().getTimeInMillis() + "_" + randomNum);
                    failedAttendance.setFailReason("Attendee not allowed");
                    failedAttendance.setBachId(attendee.getBadgeID());
                    // Fail id 2 marks a known attendee refused for this event; the record keeps
                    // the attendee's names, badge and external id.
                    failedAttendance.setFailId(2);
                    failedAttendance.setAttendeeId(attendee.getId());
                    // Event and schedule ids come from mEvent, not from the extras used by
                    // markAttendance.
                    failedAttendance.setEvtId(mEvent.getEvtId());
                    failedAttendance.setSchId(mEvent.getSchId());
                    failedAttendance.setFname(attendee.getFname());
                    failedAttendance.setLname(attendee.getLname());
                    RealmDate dt = new RealmDate();
                    dt.setValue(new Date());
                    failedAttendance.setScanTime(dt);
                    failedAttendance.setExternalId(attendee.getExternalID());
                    FailedAttendanceUtils.addFailedAttendance(failedAttendance);
                    App.getInstance().playSound(false);
                    // The preview resumes here whether or not the dialog has been dismissed.
                    restartScanningAfterDelay(500);
                }
            } else {
                // No attendee matched any form of the badge text.
                if (mAppPrefs.getAttencanceConfirmation()) {
                    showAlert(null, getResources().getString(R.string.invalid_badge_id), android.R.string.ok, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }, true);
                } else {
                    Snackbar.make(mBinding.cameraPreview, R.string.invalid_badge_id, Snackbar.LENGTH_SHORT).show();
                }
                App.getInstance().playSound(false);
                FailedAttendance failedAttendance = new FailedAttendance();
                int randomNum = new Random().nextInt((90000 - 100) + 1) + 100;
                failedAttendance.setLocRef(Calendar.getInstance().getTimeInMillis() + "_" + randomNum);
                failedAttendance.setFailReason("Invalid badge id");
                // This holds the badge text after the leading-zero step, so a scanned "0123" with
                // no match is logged as "123".
                failedAttendance.setBachId(bachId);
                // Fail id 1 marks an unknown badge; no attendee fields are set.
                failedAttendance.setFailId(1);
                failedAttendance.setEvtId(mEvent.getEvtId());
                failedAttendance.setSchId(mEvent.getSchId());
                RealmDate dt = new RealmDate();
                dt.setValue(new Date());
                failedAttendance.setScanTime(dt);
                FailedAttendanceUtils.addFailedAttendance(failedAttendance);
                App.getInstance().playSound(false);
                restartScanningAfterDelay(500);
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    /**
     * Restarts in two waits: the handler message arrives after delayMS, then requester is posted
     * after another delayMS, carried in the message, so a call with 500 resumes the preview after
     * about 1000 ms. Both wait on mHandler, so onPause drops a pending restart.
     */
    public void restartScanningAfterDelay(final long delayMS) {
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == R.id.restart_preview) {
                        postDelayed(requester, message.arg1);
                    } else {
                        super.handleMessage(message);
                    }
                }
            };
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(R.id.restart_preview, (int) delayMS, 0), delayMS);
    }

    /**
     * Events that allow checkout wait longer before the next scan, 2000 against 1000, which with
     * the double wait is about 4 or 2 seconds.
     */
    private void restartScanning() {
        if (mEvent.isCheckoutAllowed()) {
            restartScanningAfterDelay(2000);
        } else {
            restartScanningAfterDelay(1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the toolbar, preview and callbacks below use it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.frag_scanner);
        setSupportActionBar(mBinding.layoutToolBar.toolbar);
        mAppPrefs = AppPrefs.getInstance(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        // The screen cannot work without the event and schedule ids, so a launch without extras
        // fails at once.
        if (bundle == null) {
            throw new RuntimeException("Invalid Parameters");
        }
        mEventId = bundle.getLong(ARG_EVENT_ID);
        mSchId = bundle.getLong(ARG_EVENT_SCHEDULE_ID);
        mCheckIn = bundle.getBoolean(ARG_CHECK);
        // Replaces the empty default list; the value is the ArrayList stored by buildArgs.
        mPrivateEventAttendees = (ArrayList<Long>) bundle.getSerializable(KEY_PRIVATE_LIST);

        // Keeps the display on so the scanner stays usable between badges.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mRearCameraId = App.getBackCameraId(this, true);

        // The integrator is used only to build an intent that carries the prompt, camera id and
        // beep settings into the preview view.
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.setPrompt("Place the red line in the center of the qr code/barcode to scan.");
        scanIntegrator.setCameraId(mRearCameraId);
        scanIntegrator.setBeepEnabled(true);
        scanIntegrator.setBarcodeImageEnabled(false);

        mBinding.cameraPreview.initializeFromIntent(scanIntegrator.createScanIntent());
        // Continuous decoding delivers every recognised code to barcodeCallback until the preview
        // is paused.
        mBinding.cameraPreview.decodeContinuous(barcodeCallback);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scanner, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Home clears the task stack and opens the events list; sync refreshes the event list in
        // the background.
        switch (id) {
            case R.id.action_home:
                // The clear-task flags make the events list the only screen left, and finish
                // closes this one; no result is set on this route.
                startActivity(new Intent(this, ActEvents.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
            case R.id.action_sync:
                // Without a network only a toast is shown and no job is queued; with one, the
                // progress shown here is hidden in onAppSyncEvent.
                if (checkAndHandleNetworkConnection(false)) {
                    showProgress(true);
                    // Requests events from today with the plus-days window from preferences.
                    App.getInstance().getJobManager().addJobInBackground(new EventListJob(getApplicationContext(), new Date(), (short) mAppPrefs.getPlusDays(), true));
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        // Also reached after action_home, since that case breaks instead of returning.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop keep the pair balanced; EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this);
        // Reloaded on every start, so changes to the event made elsewhere are seen when returning
        // to this screen.
        mEvent = EventUtils.getEventDetails(mSchId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the pause in onPause; the camera is held only while the screen is in the
        // foreground.
        mBinding.cameraPreview.resume();
        mBinding.layoutToolBar.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow goes through onBackPressed so the session result is also
                // returned on that route.
                FragScanner.this.onBackPressed();
            }
        });

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("Scan Name Badge");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.cameraPreview.pause();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Result of an attendance sync: success is reported with a toast; unauthorized opens the login
     * dialog; anything else shows the message or a generic one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncAttendanceEvent syncAttendanceEvent) {
        if (syncAttendanceEvent != null) {
            showProgress(false);
            if (syncAttendanceEvent.isSuccess) {
                Toast.makeText(getApplicationContext(), "Sync Successfully", Toast.LENGTH_SHORT).show();
            } else if (syncAttendanceEvent.isUnauthorized) {
                createLoginDialog();
            } else {
                showAlert("Error", TextHelper.isEmpty(syncAttendanceEvent.message) ? "Something went wrong" : syncAttendanceEvent.message);
            }
        }
    }

    /**
     * After a successful login the attendance sync is started; a failed login only shows the
     * error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        if (loginEvent != null) {
            showProgress(false);
            if (loginEvent.isSuccess) {
                syncAttendance();
            } else {
                showAlert("Error", TextHelper.isEmpty(loginEvent.message) ? "Something went wrong" : loginEvent.message);
            }
        }
    }

    /**
     * Reads the sync log written to preferences and clears it, so each log is reported once;
     * success is shown only when events, attendance, participants and private attendees all
     * synced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppSyncEvent(AppSyncEvent appSyncEvent) {
        if (appSyncEvent != null) {
            showProgress(false);
            AppSyncLog appSyncLog = mAppPrefs.getAppSyncLog();
            mAppPrefs.setAppSyncLog(null);
            if (appSyncLog.isAllEventsSynced() && appSyncLog.isAllAttendanceSynced() && appSyncLog.isParticipantsSynced() && appSyncLog.isAllPrivateAttendeeSynced()) {
                Toast.makeText(getApplicationContext(), "All App data is Synced Successfuly", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "There some error while syncing app data", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns result code 5555 with the local references of this session's attendances, newest
     * first, before the screen closes.
     */
    @Override
    public void onBackPressed() {
        ArrayList<String> localRefList = new ArrayList<>();
        for (Attendance a : mAttendeesList) {
            localRefList.add(a.getLocalRef());
        }
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ARG_ATTENDANCE_ID_LIST, localRefList);
        i.putExtras(bundle);
        setResult(FragMarkAttendance.CAMERA_SCANNER_REQ_RES_CODE, i);
        super.onBackPressed();
    }

    /**
     * Queues a SyncAttendanceJob for the loaded event's ids; its outcome comes back in
     * onMessageEvent, which hides the progress shown here.
     */
    void syncAttendance() {
        if (checkAndHandleNetworkConnection(false)) {
            showProgress(true);
            App.getInstance().getJobManager().addJobInBackground(new SyncAttendanceJob(getApplicationContext(), mEvent.getEvtId(), mEvent.getSchId()));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects client id and password; the LoginJob's outcome arrives in onLoginEvent.
     */
    public void createLoginDialog() {
        mDialogLogin = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_login, true)
                .show();
        View view = mDialogLogin.getCustomView();
        if (view != null) {
            final EditText edtClientId = (EditText) view.findViewById(R.id.edtClientId);
            final EditText edtPwd = (EditText) view.findViewById(R.id.edtPwd);
            Button btnLogin = (Button) view.findViewById(R.id.btnLogin);
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean cancel = false;
                    View focusView = null;
                    String clientId = edtClientId.getText().toString();
                    String password = edtPwd.getText().toString();
                    // Both fields are checked so both show errors; when both are empty focus goes
                    // to the password field, the last one checked.
                    if (TextHelper.isEmpty(clientId)) {
                        cancel = true;
                        focusView = edtClientId;
                        edtClientId.setError("Client Id required");
                    }
                    if (TextHelper.isEmpty(password)) {
                        cancel = true;
                        focusView = edtPwd;
                        edtPwd.setError("Password Id required");
                    }
                    if (cancel) {
                        focusView.requestFocus();
                    } else if (checkAndHandleNetworkConnection()) {
                        mDialogLogin.dismiss();
                        showProgress(true);
                        App.getInstance().getJobManager().addJobInBackground(new LoginJob(getApplicationContext(), mAppPrefs.getOrganisationId(), clientId, password));
                    }
                }
            });
        }
    }


    /**
     * Records one scan for the attendee on this schedule. With checkIn true, a new Attendance gets
     * its first Scan, or an existing one gets a new Scan if the last was checked out. With checkIn
     * false, the last open Scan gets its out time. Conflicting states ask the user and call back
     * with the opposite flag.
     */
    void markAttendance(long attendeeId, String Lname, String Fname, boolean checkIn) {
        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        // Null means the attendee has never checked in on this schedule, which decides the
        // branches below.
        Attendance attendance = AttendanceUtils.getAttendance(attendeeId, mSchId);
        if (checkIn) {
            if (attendance == null) {
                attendance = new Attendance();
                attendance.setEvtId(mEventId);
                attendance.setSchId(mSchId);
                attendance.setAttendeeId(attendeeId);
                attendance.setFname(Fname);
                attendance.setLname(Lname);
                // nextInt(9901) plus 100 gives 100 to 10000, placed before the millis, e.g.
                // "512_1700000000000"; scan references put the millis first instead.
                int randomNum = new Random().nextInt((10000 - 100) + 1) + 100;
                attendance.setLocalRef(randomNum + "_" + cal.getTimeInMillis());
                RealmList<Scan> scanList = new RealmList<>();
                Scan scan = new Scan();
                int scanRandomNum = new Random().nextInt((90000 - 100) + 1) + 100;
                // The scan points back to its attendance through the local reference, which is
                // also how scans are queried later.
                scan.setLocalAttendanceRef(attendance.getLocalRef());
                scan.setI(new RealmDate(now));
                scan.setLocalRef(cal.getTimeInMillis() + "_" + scanRandomNum);
                scan.setSynced(false);
                scanList.add(scan);
                attendance.setScans(scanList);
                AttendanceUtils.addAttendance(attendance);

                String msg = attendance.getFname() + " " + attendance.getLname() + " : " + getResources().getString(R.string.captured_successfully);


                // In confirmation mode scanning resumes only from the dialog's OK button;
                // otherwise a toast is shown and scanning restarts right away.
                if (mAppPrefs.getAttencanceConfirmation()) {
                    confirmationDialog(this, attendeeId, getResources().getString(R.string.captured_successfully), scan.getI().getValue());
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    restartScanning();
                }


                App.getInstance().playSound(true);
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(150);
                // A first check-in is always new to this session list, so it is prepended without
                // a search.
                mAttendeesList.add(0, attendance);
            } else {
                if (mEvent.isCheckoutAllowed()) {
                    // Scans are read sorted by in-time and copied out of Realm, so the list stays
                    // usable after the instance is closed and the last element is the latest scan.
                    final Realm realm = Realm.getDefaultInstance();
                    RealmResults<Scan> scans = realm.where(Scan.class).equalTo("localAttendanceRef", attendance.getLocalRef()).findAllSorted("i.value", Sort.ASCENDING);
                    RealmList<Scan> realmList = new RealmList<>();
                    realmList.addAll(scans);
                    List<Scan> scanList = realm.copyFromRealm(realmList);
                    realm.close();
                    Scan lastScan = scanList.get(scanList.size() - 1);
                    // A new check-in is only possible once the last scan has been checked out
                    if (lastScan.getO() != null) {
                        Scan scan = new Scan();
                        int randomNum = new Random().nextInt((90000 - 100) + 1) + 100;
                        scan.setLocalAttendanceRef(attendance.getLocalRef());
                        scan.setI(new RealmDate(now));
                        scan.setLocalRef(cal.getTimeInMillis() + "_" + randomNum);
                        scan.setSynced(false);
                        scanList.add(scan);
                        // The stored scan list is replaced with the copied list plus the new scan,
                        // and the attendance is marked unsynced so the new scan is sent.
                        attendance.getScans().clear();
                        attendance.getScans().addAll(scanList);
                        attendance.setSynced(false);
                        AttendanceUtils.addAttendance(attendance);
                        App.getInstance().playSound(true);
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(150);
                        boolean isAlreadyPresent = false;
                        // An attendee already in the session list is replaced in place, keeping
                        // its position; only new ones are prepended.
                        for (int i = 0; i < mAttendeesList.size(); i++) {
                            if (attendance.getAttendeeId() == mAttendeesList.get(i).getAttendeeId()) {
                                isAlreadyPresent = true;
                                mAttendeesList.remove(i);
                                mAttendeesList.add(i, attendance);
                                break;
                            }
                        }
                        if (!isAlreadyPresent) {
                            mAttendeesList.add(0, attendance);
                        }
                        String msg = attendance.getFname() + " " + attendance.getLname() + " : " + getResources().getString(R.string.captured_successfully);


                        if (mAppPrefs.getAttencanceConfirmation()) {
                            confirmationDialog(this, attendeeId, getResources().getString(R.string.captured_successfully), scan.getI().getValue());
                        } else {
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                            restartScanning();
                        }
                    } else {
                        App.getInstance().playSound(false);
                        final long finalAttendanceId = attendeeId;
                        final String finalLnam = Lname;
                        final String finalFnam = Fname;
                        // The positive button calls back with checkIn false, which takes the
                        // checkout branch and closes the open scan.
                        showAlert(null, "Participant has already been Checked-In. Do you want to Check-Out?", R.string.doCheckOut, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                markAttendance(finalAttendanceId, finalLnam, finalFnam, !checkIn);
                            }
                        }, R.string.cancel, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                restartScanning();
                                dialog.dismiss();
                            }
                        }, false);


                    }
                } else {
                    // Without checkout, an attendee can be captured only once per schedule, so a
                    // repeat scan is refused.
                    if (mAppPrefs.getAttencanceConfirmation()) {
                        showAlert(null, getResources().getString(R.string.already_captured), android.R.string.ok, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }, true);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.already_captured, Toast.LENGTH_SHORT).show();
                    }
                    App.getInstance().playSound(false);
                    restartScanningAfterDelay(500);
                }

            }
        } else {
            // A checkout needs an earlier check-in record.
            if (attendance == null) {
                if (mAppPrefs.getAttencanceConfirmation()) {
                    showAlert(null, " First Check-In then Check-Out.", android.R.string.ok, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }, true);

                } else {
                    Toast.makeText(getApplicationContext(), " First Check-In then Check-Out.", Toast.LENGTH_SHORT).show();
                }
                App.getInstance().playSound(false);
                restartScanningAfterDelay(500);
            } else {
                final Realm realm = Realm.getDefaultInstance();
                RealmResults<Scan> scans = realm.where(Scan.class).equalTo("localAttendanceRef", attendance.getLocalRef()).findAllSorted("i.value", Sort.ASCENDING);
                RealmList<Scan> realmList = new RealmList<>();
                realmList.addAll(scans);
                List<Scan> scanList = realm.copyFromRealm(realmList);
                realm.close();
                // Scans are sorted by in-time, so the last one is the only one that can still be
                // open.
                Scan lastScan = scanList.get(scanList.size() - 1);
                if (lastScan.getO() == null) {
                    //checkout
                    scanList.get(scanList.size() - 1).setO(new RealmDate(now));
                    scanList.get(scanList.size() - 1).setSynced(false);
                    attendance.getScans().clear();
                    attendance.getScans().addAll(scanList);
                    attendance.setSynced(false);
                    AttendanceUtils.addAttendance(attendance);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(150);
                    App.getInstance().playSound(true);
                    boolean isAlreadyPresent = false;
                    for (int i = 0; i < mAttendeesList.size(); i++) {
                        if (attendance.getAttendeeId() == mAttendeesList.get(i).getAttendeeId()) {
                            isAlreadyPresent = true;
                            mAttendeesList.remove(i);
                            mAttendeesList.add(i, attendance);
                            break;
                        }
                    }
                    if (!isAlreadyPresent) {
                        mAttendeesList.add(0, attendance);
                    }
                    String msg = attendance.getFname() + " " + attendance.getLname() + " : " + getResources().getString(R.string.checkout_successfully);

                    if (mAppPrefs.getAttencanceConfirmation()) {
                        // The time shown is the out time just set.
                        confirmationDialog(this, attendeeId, getResources().getString(R.string.checkout_successfully), scanList.get(scanList.size() - 1).getO().getValue());
                    } else {
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        restartScanning();
                    }
                } else {
                    App.getInstance().playSound(false);
                    //checkin
                    final long finalAttendanceId = attendeeId;
                    final String finalLnam = Lname;
                    final String finalFnam = Fname;

                    // The positive button calls back with checkIn true; since the last scan is
                    // closed, an event that allows checkout gets a new in-scan, otherwise the
                    // repeat scan is refused.
                    showAlert(null, "Participant has already been Checked-Out. Do you want to Check-In?", R.string.doCheckIn, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            markAttendance(finalAttendanceId, finalLnam, finalFnam, !checkIn);
                        }
                    }, R.string.cancel, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            restartScanning();
                            dialog.dismiss();
                        }
                    }, false);


                }

            }
        }
    }

    /**
     * Shows the result with the attendee's name, email, picture, event name and scan time; the
     * dialog cannot be cancelled, so OK is the only way to resume scanning.
     */
    public void confirmationDialog(Context context, long attendeeId, String msg, Date date) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_confirmation, false)
                .cancelable(false)
                .show();
        View view = materialDialog.getCustomView();
        if (view != null) {
            TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
            TextView txtAttendeeName = (TextView) view.findViewById(R.id.txtAttendeeName);
            TextView txtAttendeeEmail = (TextView) view.findViewById(R.id.txtAttendeeEmail);
            TextView txtEventName = (TextView) view.findViewById(R.id.txtEventName);
            TextView txtInTime = (TextView) view.findViewById(R.id.txtInTime);
            SimpleDraweeView imgAttendee = (SimpleDraweeView) view.findViewById(R.id.imgAttendee);
            Button btnOk = (Button) view.findViewById(R.id.btnOk);
            // The attendee is loaded again by id for the fields the caller does not pass.
            Attendee attendee = AttendeeUtils.getAttendee(attendeeId);
            txtMsg.setText(msg);
            txtAttendeeName.setText(attendee.getFname() + " " + attendee.getLname());
            // An empty email is shown as "-".
            txtAttendeeEmail.setText(TextHelper.isEmpty(attendee.getEmailAddress()) ? "-" : attendee.getEmailAddress());
            txtEventName.setText(mEvent.getName());
            // The date is the scan's in-time for a check-in or its out-time for a checkout, shown
            // in 12-hour format.
            txtInTime.setText(DtTmUtils.time12hrFormat.format(date));
            // The picture address is the attendee id with ".jpg" after IClient.ATTENDEE_PIC.
            String attendeePic = IClient.ATTENDEE_PIC + attendee.getId() + ".jpg";
            imgAttendee.setImageURI(attendeePic);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Scanning restarts before the dialog closes, with the same delay used after a
                    // toast.
                    restartScanning();
                    materialDialog.dismiss();
                }
            });
        }
    }


}

/*
 * Runs a kiosk screen for one scheduled event that records check-ins or check-outs from a
 * continuously decoding barcode preview or from a searchable attendee list. Each badge is resolved
 * to an Attendee through AttendeeUtils and checked against the event's on-time registration flag
 * and the private attendee list. An allowed attendee goes to markAttendance, which writes
 * Attendance and Scan records and shows a success or failure overlay. A refused or unknown badge
 * is stored as a FailedAttendance. Overlays are cleared and scanning resumed by the shared
 * requester Runnable after a delay. The screen starts locked until the lock pin, or a successful
 * login from the forgot-pin path, clears mIsScreenLock; bus handlers live between onStart and
 * onStop.
 */
package com.ixvenix.capture.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import com.ixvenix.capture.common.BasePagerFrag;
import com.ixvenix.capture.common.DividerItemDecoration;
import com.ixvenix.capture.common.RecyclerAdapter;
import com.ixvenix.capture.databinding.FragKioskBinding;
import com.ixvenix.capture.databinding.ItemAddAttendanceBinding;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.FailedAttendanceUtils;
import com.ixvenix.capture.job.EventListJob;
import com.ixvenix.capture.job.SyncAttendanceJob;
import com.ixvenix.capture.model.AppSyncLog;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.FailedAttendance;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.utils.TextHelper;

import io.realm.Case;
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

/**
 * Pages attendees through the BasePagerFrag hooks fetchItems, getCachedData and getPageSize, and
 * switches a ViewSwitcher between the camera scan view (child 0) and the search list (child 1).
 */
public class FragModeKiosk extends BasePagerFrag<Attendee, FragModeKiosk.AttendeeHolder> {

    /**
     * Attendees per page, used by fetchItems to compute start and end indexes and reported to the
     * base class through getPageSize.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Bundle keys written by buildArgs and read back in onCreate; both sides must use the same
     * keys.
     */
    private static String KEY_SCH_ID = "sch_id";
    private static final String ARG_CHECK = "is_check_In";
    public static final String KEY_PRIVATE_LIST = "private_attendee_list";

    /**
     * Attendee ids let in when the event does not allow on-time registration; onCreate replaces
     * this with the list stored under KEY_PRIVATE_LIST.
     */
    private ArrayList<Long> mPrivateEventAttendees = new ArrayList<>();
    private Event mEvent;
    private FragKioskBinding mBinding;
    /**
     * The most recently loaded page of attendees, rebuilt by loadingFromDB and cleared whenever
     * the search text changes.
     */
    private ArrayList<Attendee> mAttendeeList;
    /**
     * Realm opened by each getTenRecordsWithFilter call and closed in onStop or after an attendee
     * is picked from the list.
     */
    private Realm mRealm;
    private boolean mCheckIn;
    /**
     * True while the scan view is shown and false while the search list is shown; onResume and
     * onBackPressed both branch on it.
     */
    private boolean mIsFirstViewOn = true;
    private AppPrefs mAppPrefs;
    private long mSchId;
    private String mSearchText = null;
    /**
     * Set when a sync reports unauthorized, so the next successful LoginEvent restarts the
     * attendance sync instead of unlocking the screen.
     */
    private boolean mIsLoggedInForSync;
    private int mRearCameraId;
    /**
     * Back presses counted on the scan view; reset to 0 three seconds after the first press of a
     * burst, or when the pin dialog opens.
     */
    private int mCount = 0;
    /**
     * Chosen before the pin dialog opens: true sends a successful unlock to ActEvents with a
     * cleared task, false unlocks in place.
     */
    private boolean mIsGoToHome = false;
    /**
     * Set to true in onCreate and cleared by a matching pin or a successful login; only while true
     * can back presses open the pin dialog.
     */
    private boolean mIsScreenLock;
    /**
     * The dialog from the latest showPincodeDialog call, dismissed by its own buttons and by
     * onLoginEvent after an unlock.
     */
    private MaterialDialog mDialogPin;

    /*
     * Builds the fragment arguments
     */
    public static Bundle buildArgs(long schId, boolean checkIn, ArrayList<Long> privateEventAttendees) {
        // Packs the schedule id, the check-in flag and the allowed attendee ids under the keys
        // that onCreate reads; the id list is stored as a Serializable.
        Bundle args = new Bundle();
        args.putLong(KEY_SCH_ID, schId);
        args.putBoolean(ARG_CHECK, checkIn);
        args.putSerializable(KEY_PRIVATE_LIST, privateEventAttendees);
        return args;
    }

    /*
     * Keeps the screen on, reads the arguments into fields
     * and refreshes the options menu
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The keep-screen-on flag is added to the host activity's window, not to this fragment's
        // view.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAppPrefs = AppPrefs.getInstance(getContext());
        if (getArguments() != null) {
            mSchId = getArguments().getLong(KEY_SCH_ID);
            // The event is loaded once here from the schedule id. onStart, scanning and marking
            // all dereference mEvent, so the arguments must be present.
            mEvent = EventUtils.getEventDetails(mSchId);
            mCheckIn = getArguments().getBoolean(ARG_CHECK);
            mPrivateEventAttendees = (ArrayList<Long>) getArguments().getSerializable(KEY_PRIVATE_LIST);
        }
        //making default true
        mIsScreenLock = true;
        // Rebuilds the menu so that onCreateOptionsMenu installs the kiosk menu.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Builds the attendee list with gray dividers and a camera preview that takes its settings
     * from a scan intent and decodes continuously.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragKioskBinding.inflate(inflater, container, false);
        mBinding.rclParticipants.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mBinding.rclParticipants.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_gray));

        // The back camera id is looked up once and passed to the scan intent, so the embedded
        // preview uses that camera.
        mRearCameraId = App.getBackCameraId(getContext(), false);
        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
        intentIntegrator.setPrompt("Place the red line in the center of the qr code/barcode to scan.");
        intentIntegrator.setCameraId(mRearCameraId);
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setBarcodeImageEnabled(false);
        // The intent only carries the prompt, camera, beep and image settings into the embedded
        // preview; no scanner activity is started.
        mBinding.cameraPreview.initializeFromIntent(intentIntegrator.createScanIntent());
        // Continuous decoding keeps delivering results to barcodeCallback, which pauses the
        // preview on each hit so that one badge is handled at a time.
        mBinding.cameraPreview.decodeContinuous(barcodeCallback);
        // handle the back key
        mBinding.getRoot().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return onBackPressed();
                }
                return false;
            }
        });
        return mBinding.getRoot();
    }

    /**
     * Inflate the menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears existing items first, so only the kiosk menu's home and unlock actions remain and
        // anything the activity added is hidden.
        menu.clear();
        inflater.inflate(R.menu.menu_kiosk, menu);
    }

    /**
     * Both home and unlock ask for the pin first
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both actions only set mIsGoToHome and open the pin dialog; what happens once the pin is
        // accepted depends on that flag.
        switch (item.getItemId()) {
            case R.id.action_home:
                mIsGoToHome = true;
                showPincodeDialog();
                break;
            case R.id.action_unlock:
                mIsGoToHome = false;
                showPincodeDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // Fills the scan view header from mEvent and wires the buttons and search field; the
        // listeners are set again on every start.
        super.onStart();
        // Register to the event bus
        EventBus.getDefault().register(this);
        hideKeyboard();
        // The start time is shown abbreviated with its date and no year; no time of day is
        // included.
        final String dateTime = DateUtils.formatDateTime(getActivity(),
                mEvent.getStartDtTm().getValue().getTime(),
                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        //set UI in scanning view
        mBinding.txtEvtName.setText(mEvent.getName());
        mBinding.txtEventDateTime.setText(dateTime);
        mBinding.txtEventLoc.setText(mEvent.getLoc());
        // Count of attendees marked for this schedule, refreshed again after every mark and after
        // each successful sync.
        mBinding.txtEventCount.setText(String.valueOf(AttendanceUtils.countMarkedAttendeeForEvent(mSchId)));

        //Set in search view
        mBinding.txtCheckStatus.setText(mCheckIn ? " Check-In" : " Check-Out");
        // Opening the search view pauses the camera and clears mIsFirstViewOn, so back and
        // onResume know the list is showing.
        mBinding.btnSearchAttendee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsFirstViewOn = false;
                mBinding.cameraPreview.pause();
                mBinding.viewSwitcher.setDisplayedChild(1);
            }
        });
        mBinding.btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sync runs as a background job. The progress indicator shown here is hidden
                // when a LoginEvent, SyncAttendanceEvent or AppSyncEvent arrives.
                if (checkAndHandleNetworkConnection(false)) {
                    showProgress(true);
                    // The job gets the current date and the plus-days setting from AppPrefs,
                    // narrowed to short.
                    App.getInstance().getJobManager()
                            .addJobInBackground(new EventListJob(getContext(),
                                    new Date(), (short) mAppPrefs.getPlusDays(), true));
                } else {
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mBinding.btnKioskScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        mBinding.edtAttendeeInfo.setIconifiedByDefault(false);
        mBinding.edtAttendeeInfo.setQueryHint("Search by {Last Name}");
        /*
         * Show the keyboard when the search view gets focus */
        mBinding.edtAttendeeInfo.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The soft keyboard is requested only when the search field gains focus; losing
                // focus does nothing.
                if (b) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(view.findFocus(), InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
        mBinding.edtAttendeeInfo.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke drops the loaded page and treats an empty query as no filter, so
                // getTenRecordsWithFilter returns every attendee. startLoading then runs with the
                // new mSearchText.
                mAttendeeList.clear();
                mSearchText = s.equals("") ? null : s;
                startLoading();
                return false;
            }
        });
        // The list starts hidden behind this hint until a load shows it.
        showMessageView(true, "Start typing the last name of the attendee you intend to search");

    }

    /**
     * Sets up the toolbar and its title
     */

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.layoutToolBar.toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle("Capture Kiosk");
        }
        // Only the scan view resumes the camera; the search view leaves it paused.
        if (mIsFirstViewOn) mBinding.cameraPreview.resume();
        // When initUi returns false, the empty message shows only if paging has finished and no
        // attendee was loaded.
        if (!initUi()){
            showMessageView(hasLoadedAllItems() && getDataList().size() == 0, getResources().getString(R.string.there_are_no_attendees));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused on every pause, which pairs with the conditional resume in onResume.
        mBinding.cameraPreview.pause();
    }

    /*
     * Unregister from the event bus and close realm
     */
    @Override
    public void onStop() {
        super.onStop();
        // unregister the event bus
        EventBus.getDefault().unregister(this);
        // Closes the last Realm opened by getTenRecordsWithFilter. The instances in markAttendance
        // are closed where they are opened.
        if (mRealm != null) {
            mRealm.close();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A login result serves two roles. After an unauthorized sync it retries SyncAttendanceJob
        // for this event and schedule. Otherwise, while locked, it unlocks the kiosk as the
        // forgot-pin path does.
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                // The flag is cleared first, so one unauthorized result leads to at most one
                // retry.
                if (mIsLoggedInForSync) {
                    mIsLoggedInForSync = false;
                    if (checkAndHandleNetworkConnection(false)) {
                        showProgress(true);
                        App.getInstance().getJobManager()
                                .addJobInBackground(new SyncAttendanceJob(getContext(),
                                        mEvent.getEvtId(), mEvent.getSchId()));
                    } else {
                        Toast.makeText(getContext(), getString(R.string.no_internet_message),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (mIsScreenLock) {
                        // set lock screen as false
                        AppPrefs.getInstance(getContext()).setLockScreen(false);
                        mIsScreenLock =false;
                        // With mIsGoToHome the task is cleared and ActEvents starts fresh.
                        // Otherwise the menu is rebuilt and the dialog closed, leaving the kiosk
                        // showing without the activity back step that the pin path takes.
                        if(mIsGoToHome){
                            mDialogPin.dismiss();
                            // clear all activities and restart as new
                            Intent intent = new Intent(getActivity(), ActEvents.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }else {
                            getActivity().invalidateOptionsMenu();
                            mDialogPin.dismiss();
                        }
                    }

                } else {
                    // A failed login shows the event's message, or a generic one when it is empty.
                    showAlert("Error", TextHelper.isEmpty(event.message)
                            ? "Something went wrong" : event.message);
                }
            }

        }

    /**
     * Handles a SyncAttendanceEvent on the main thread; the progress indicator is hidden first in
     * every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncAttendanceEvent event) {
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                Toast.makeText(getContext(), "Sync Successfully", Toast.LENGTH_SHORT).show();
                mBinding.txtEventCount.setText(String.valueOf(AttendanceUtils.countMarkedAttendeeForEvent(mSchId)));
            } else if (event.isUnauthorized) {
                mIsLoggedInForSync = true;
                showLoginDialog();
            } else {
                showAlert("Error", TextHelper.isEmpty(event.message)
                        ? "Something went wrong" : event.message);
            }
        }

    }

    /**
     * Reports the outcome of a full app sync on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppSyncEvent(AppSyncEvent event) {
        if (event != null) {
            showProgress(false);
            //get the AppSyncLog to check all of its status
            AppSyncLog appSyncLog = mAppPrefs.getAppSyncLog();
            //sets the appSyncLog as null
            mAppPrefs.setAppSyncLog(null);
            // The log is read and then cleared in prefs, so each event consumes the statuses of
            // one run. Success needs events, attendance, participants and private attendees all
            // synced; any false flag gives the error toast.
            if (appSyncLog.isAllEventsSynced() && appSyncLog.isAllAttendanceSynced()
                    && appSyncLog.isParticipantsSynced() && appSyncLog.isAllPrivateAttendeeSynced()) {
                Toast.makeText(getContext(), "All App data is Synced Successfuly",
                        Toast.LENGTH_SHORT).show();
                mBinding.txtEventCount.setText(String.valueOf(AttendanceUtils.countMarkedAttendeeForEvent(mSchId)));
            } else {
                Toast.makeText(getContext(), "There some error while syncing app data",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * Shows the message view instead of the list, or the other way round
     * */
    private void showMessageView(boolean isNoData, String msg) {
        // The list and the message are always toggled together, so exactly one of them is visible.
        mBinding.rclParticipants.setVisibility(isNoData ? View.GONE : View.VISIBLE);
        mBinding.empty.setText(msg);
        mBinding.empty.setVisibility(isNoData ? View.VISIBLE : View.GONE);
    }

    /**
     * Created once per kiosk screen and shared by every call of restartScanningAfterDelay.
     */
    private Handler mHandler;

    /*
     * Looks up the scanned badge and marks attendance or logs a failed attendance
     * */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // The preview is paused first so that no further badge is decoded. Every branch below
            // ends by scheduling requester or by showing a dialog whose buttons lead back to it.
            mBinding.cameraPreview.pause();
            String strBachId = result.getText().toString();
            // The badge text is tried as is, then with a leading zero added, then with one leading
            // zero removed, and finally as an external id. For "0123" the tries are "0123",
            // "00123", "123" and external id "123".
            Attendee attendee = AttendeeUtils.getAttendeeByBachId(strBachId);
            if (attendee == null) {
                attendee = AttendeeUtils.getAttendeeByBachId("0" + strBachId);
            }
            if (attendee == null && strBachId.charAt(0) == '0') {
                strBachId = strBachId.substring(1);
                attendee = AttendeeUtils.getAttendeeByBachId(strBachId);
            }
            if (attendee == null) {
                attendee = AttendeeUtils.getAttendeeByExternalId(strBachId);
            }
            // A found attendee is marked when the event allows on-time registration or its id is
            // in the private list; otherwise the refusal is logged as a FailedAttendance with fail
            // id 2.
            if (attendee != null) {
                if (mEvent.isAllowOnTimeReg()) {
                    markAttendance(attendee.getId(), attendee.getFname(), attendee.getLname(), mCheckIn);
                } else {
                    if (mPrivateEventAttendees.contains(attendee.getId())) {
                        markAttendance(attendee.getId(), attendee.getFname(), attendee.getLname(), mCheckIn);
                    } else {
                        Snackbar.make(mBinding.cameraPreview, "Attendee " + attendee.getBadgeID() + " not allowed", Snackbar.LENGTH_SHORT).show();
                        FailedAttendance failed = new FailedAttendance();
                        Random r = new Random();
                        // The suffix ranges from 100 to 90000, so the local reference reads like
                        // "<millis>_512".
                        int randomSuffix = r.nextInt(89901) + 100;
                        failed.setLocRef(Calendar.getInstance().getTimeInMillis() + "_" + randomSuffix);
                        failed.setFailReason("Attendee not allowed");
                        failed.setBachId(attendee.getBadgeID());
                        failed.setFailId(2); //for not allowed
                        failed.setAttendeeId(attendee.getId());
                        failed.setEvtId(mEvent.getEvtId());
                        failed.setSchId(mEvent.getSchId());
                        failed.setFname(attendee.getFname());
                        failed.setLname(attendee.getLname());
                        RealmDate rm = new RealmDate();
                        rm.setValue(new Date());
                        failed.setScanTime(rm);
                        failed.setExternalId(attendee.getExternalID());
                        // Besides the badge, the refusal record keeps the attendee id, names and
                        // external id, so it can be matched to a known person.
                        FailedAttendanceUtils.addFailedAttendance(failed);

                        App.getInstance().playSound(false);
                        mBinding.vwFailure.setText("Attendee " + attendee.getBadgeID() + " not allowed\nPlease see your Event Organizer.");
                        mBinding.vwFailure.setVisibility(View.VISIBLE);
                        // The failure overlay stays up until the delayed requester hides it and
                        // resumes the camera.
                        restartScanningAfterDelay(1500);
                    }

                }
            } else {
                // An unknown badge is logged with fail id 1. It keeps only the badge text, event
                // and schedule ids and the scan time.
                Snackbar.make(mBinding.cameraPreview, R.string.invalid_badge_id, Snackbar.LENGTH_SHORT).show();
                FailedAttendance failed = new FailedAttendance();
                Random r = new Random();
                int randomSuffix = r.nextInt(89901) + 100;
                failed.setLocRef(Calendar.getInstance().getTimeInMillis() + "_" + randomSuffix);
                failed.setFailReason("Invalid badge id");
                // strBachId holds the last form tried, so a badge that began with a zero is stored
                // without it.
                failed.setBachId(strBachId);
                failed.setFailId(1);//for invalid badge
                failed.setEvtId(mEvent.getEvtId());
                failed.setSchId(mEvent.getSchId());
                RealmDate rm = new RealmDate();
                rm.setValue(new Date());
                failed.setScanTime(rm);
                FailedAttendanceUtils.addFailedAttendance(failed);

                App.getInstance().playSound(false);
                mBinding.vwFailure.setText("Invalid badge id.\nPlease see your Event Organizer.");
                mBinding.vwFailure.setVisibility(View.VISIBLE);
                restartScanningAfterDelay(1500);
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    /*
     * Hides the result views and resumes the camera after the given delay
     * */
    public void restartScanningAfterDelay(long delayMS) {
        // The handler is built on the first call only, and its handleMessage keeps that call's
        // delayMS and requester for every later message.
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == R.id.restart_preview) {
                        Handler handler = new Handler();
                        handler.postDelayed(requester, delayMS);
                    } else {
                        super.handleMessage(message);
                    }
                }
            };
        }
        // Resume happens in two stages: the message fires after delayMS, and the handler then
        // posts requester after the same delay again. An input of 1500 therefore gives about 3000
        // ms before the overlay clears.
        mHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
    }

    /**
     * Clears both overlays and resumes the preview while the scan view is shown on a resumed
     * screen (else onResume or the way back to the scan view resumes it). It is the shared route
     * back to scanning after a success, a failure or a cancelled dialog.
     */
    private Runnable requester = new Runnable() {
        @Override
        public void run() {
            mBinding.vwFailure.setVisibility(View.GONE);
            mBinding.vwSuccess.setVisibility(View.GONE);
            if (isResumed() && mIsFirstViewOn) mBinding.cameraPreview.resume();
        }
    };

    /*
     * Shows the pin dialog; a correct pin unlocks the screen
     * */
    private void showPincodeDialog() {
        // The dialog is not cancelable, so only its Cancel, Forgot and OK buttons close it.
        mDialogPin = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dailog_pincode, true)
                .cancelable(false).show();
        final View view = mDialogPin.getCustomView();
        if (view != null) {
            final EditText edtPin = (EditText) view.findViewById(R.id.edtPin);
            Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
            Button btnOk = (Button) view.findViewById(R.id.btnOk);
            Button btnForgotPwd = (Button) view.findViewById(R.id.btnForgotPwd);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogPin.dismiss();
                }
            });
            btnForgotPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leads to the login dialog. A successful LoginEvent while locked is then
                    // handled in onLoginEvent as an unlock.
                    mDialogPin.dismiss();
                    showLoginDialog();

                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    String strPin = edtPin.getText().toString();
                    boolean cancel = false;
                    View focusView = null;
                    //the pin must not be empty
                    if (TextHelper.isEmpty(strPin)) {
                        edtPin.setError("Pin is required");
                        focusView = edtPin;
                        cancel = true;
                    }

                    if (cancel) {
                        if (focusView != null) {
                            focusView.requestFocus();
                        }
                    } else {
                        //verify the pin
                        if (AppPrefs.getInstance(getContext()).getLockPin().equals(strPin)) {
                            // The unlock is saved in AppPrefs as well as in mIsScreenLock.
                            AppPrefs.getInstance(getContext()).setLockScreen(false);
                            mIsScreenLock = false;
                            if (mIsGoToHome) {
                                mDialogPin.dismiss();
                                // clear all activities and restart as new
                                Intent intent = new Intent(getActivity(), ActEvents.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                getActivity().invalidateOptionsMenu();
                                mDialogPin.dismiss();
                                // When staying, the activity's back handling runs after the
                                // unlock.
                                getActivity().onBackPressed();
                            }
                        } else {
                            Toast.makeText(getContext(), "Wrong Pin", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });

        }
    }

    /*
     * Mark attendance on realm
     * */
    public void markAttendance(final long attendeeId, final String Fname, final String Lname, final boolean checkIn) {
        // One timestamp is used for the Attendance, the Scan and the displayed time. An Attendance
        // holds Scans, each with an in time i and an out time o; the last scan by in time decides
        // whether the attendee is in or out.
        Calendar calendar = Calendar.getInstance();
        final Date date = calendar.getTime();
        // Looks up the Attendance for this attendee and schedule; null means the attendee has not
        // been scanned for it yet.
        Attendance attendance = AttendanceUtils.getAttendance(attendeeId, mSchId);
        //check for check in
        if (checkIn) {
            // null check
            if (attendance != null) {
                //check if checkout is allowed
                if (mEvent.isCheckoutAllowed()) {
                    // Scans are read in their own Realm, sorted by in time, and copied out before
                    // that Realm closes. The copies stay usable and are edited detached.
                    Realm realm = Realm.getDefaultInstance();
                    RealmResults<Scan> scans = realm.where(Scan.class).equalTo("localAttendanceRef", attendance.getLocalRef())
                            .findAllSorted("i.value", Sort.ASCENDING);
                    RealmList<Scan> scanList = new RealmList<>();
                    scanList.addAll(scans);
                    List<Scan> copyScans = realm.copyFromRealm(scanList);
                    realm.close();
                    /*
                     * If the last scan has no check-out the attendee is already checked in,
                     * so offer a check-out; otherwise add a new check-in scan */
                    if (copyScans.get(copyScans.size() - 1).getO() == null) {
                        App.getInstance().playSound(false);
                        mBinding.vwFailure.setText("Attendee already Checked-In.\nPlease see your Event Organizer.");
                        mBinding.vwFailure.setVisibility(View.VISIBLE);
                        // Confirm calls markAttendance again with the opposite flag, so the
                        // check-out path runs its own checks. Cancel resumes scanning after 1500
                        // ms.
                        showAlert(null, "Participant has already been Checked-In. Do you want to Check-Out?",
                                R.string.doCheckOut, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        mBinding.vwFailure.setVisibility(View.GONE);
                                        /* call markAttendance again with
                                            check out */
                                        markAttendance(attendeeId, Fname, Lname, !checkIn);
                                    }
                                }, R.string.cancel, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        Handler handler = new Handler();
                                        handler.postDelayed(requester, 1500);
                                        dialog.dismiss();
                                    }
                                }, false);
                    } else {
                        // Appends a new open scan after the closed ones. The stored scans are then
                        // replaced with the edited copies, and the attendance is saved marked
                        // unsynced.
                        Scan scan = new Scan();
                        Random r = new Random();
                        int randomSuffix = r.nextInt(89901) + 100;
                        scan.setLocalAttendanceRef(attendance.getLocalRef());
                        scan.setI(new RealmDate(date));
                        // Scan references put the millis first and then a suffix from 100 to
                        // 90000, e.g. "<millis>_512".
                        scan.setLocalRef(calendar.getTimeInMillis() + "_" + randomSuffix);
                        scan.setSynced(false);
                        copyScans.add(scan);
                        attendance.getScans().clear();
                        attendance.getScans().addAll(copyScans);
                        attendance.setSynced(false);
                        AttendanceUtils.addAttendance(attendance);
                        mBinding.txtCaptureMsg.setText("You have\nChecked-In Successfully\nat");
                        mBinding.txtAttendeeName.setText(String.format("%1$s %2$s", Fname, Lname));
                        mBinding.txtCheckInDateTime.setText(DateUtils.formatDateTime(getActivity(), date.getTime(),
                                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
                                        | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME));
                        App.getInstance().playSound(true);
                        mBinding.vwSuccess.setVisibility(View.VISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed(requester, 1500);
                    }
                } else {
                    // Without check-out, any existing attendance counts as already checked in, so
                    // a second check-in scan is refused.
                    App.getInstance().playSound(false);
                    mBinding.vwFailure.setText("You are already Checked-In.\nPlease see your Event Organizer.");
                    mBinding.vwFailure.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(requester, 1500);
                }

            } else {
                /*
                 * if attendance is null add new attendance and save it*/
                Attendance newAttendance = new Attendance();
                newAttendance.setEvtId(mEvent.getEvtId());
                newAttendance.setSchId(mSchId);
                newAttendance.setAttendeeId(attendeeId);
                newAttendance.setFname(Fname);
                newAttendance.setLname(Lname);
                Random attendRandom = new Random();
                // Attendance references put a suffix from 100 to 10000 first and then the millis,
                // e.g. "512_<millis>", the reverse of scan references. Scans link to the
                // attendance by this exact string.
                int attRandomSuffix = attendRandom.nextInt(9901) + 100;
                newAttendance.setLocalRef(attRandomSuffix + "_" + calendar.getTimeInMillis());
                RealmList<Scan> scans = new RealmList<>();
                Scan scan = new Scan();
                Random r = new Random();
                int randomSuffix = r.nextInt(89901) + 100;
                scan.setLocalAttendanceRef(newAttendance.getLocalRef());
                scan.setI(new RealmDate(date));
                scan.setLocalRef(calendar.getTimeInMillis() + "_" + randomSuffix);
                scan.setSynced(false);
                // The first scan carries only an in time, so a later check-out can close it.
                scans.add(scan);
                newAttendance.setScans(scans);
                AttendanceUtils.addAttendance(newAttendance);
                mBinding.txtCaptureMsg.setText("You have\nChecked-In Successfully\nat");
                mBinding.txtAttendeeName.setText(String.format("%1$s %2$s", Fname, Lname));
                mBinding.txtCheckInDateTime.setText(DateUtils.formatDateTime(getActivity(), date.getTime(),
                        DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
                                | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME));
                App.getInstance().playSound(true);
                mBinding.vwSuccess.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(requester, 1500);
            }
        } else {
            // Check-out without any attendance is refused, and scanning resumes after 1500 ms.
            if (attendance == null) {
                App.getInstance().playSound(false);
                mBinding.vwFailure.setText("First Check-In then Check-Out.\nPlease see your Event Organizer.");
                mBinding.vwFailure.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(requester, 1500);
            } else {
                /*
                 * if the last scan is already checked out offer a check-in,
                 * otherwise check out the last scan */
                Realm realm = Realm.getDefaultInstance();
                RealmResults<Scan> scans = realm.where(Scan.class).equalTo("localAttendanceRef", attendance.getLocalRef())
                        .findAllSorted("i.value", Sort.ASCENDING);
                RealmList<Scan> scanList = new RealmList<>();
                scanList.addAll(scans);
                List<Scan> copyScans = realm.copyFromRealm(scanList);
                realm.close();
                // A last scan that already has an out time means the attendee is out. Confirming
                // calls markAttendance with check-in, which opens a new scan.
                if (copyScans.get(copyScans.size() - 1).getO() != null) {
                    App.getInstance().playSound(false);
                    mBinding.vwFailure.setText("First Check-In then Check-Out.\nPlease see your Event Organizer.");
                    mBinding.vwFailure.setVisibility(View.VISIBLE);
                    showAlert(null, "Participant has already been Checked-Out. Do you want to Check-In?",
                            R.string.doCheckIn, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    mBinding.vwFailure.setVisibility(View.GONE);
                                    markAttendance(attendeeId, Fname, Lname, !checkIn);
                                }
                            }, R.string.cancel, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(requester, 1500);
                                    dialog.dismiss();
                                }
                            }, false);

                } else {
                    // Closes the last scan in the detached copy, then writes all copies back, with
                    // both the scan and the attendance marked unsynced.
                    copyScans.get(copyScans.size() - 1).setO(new RealmDate(date));
                    copyScans.get(copyScans.size() - 1).setSynced(false);
                    attendance.getScans().clear();
                    attendance.getScans().addAll(copyScans);
                    attendance.setSynced(false);
                    AttendanceUtils.addAttendance(attendance);
                    mBinding.txtAttendeeName.setText(String.format("%1$s %2$s", Fname, Lname));
                    mBinding.txtCaptureMsg.setText("You have\nChecked-Out Successfully\nat");
                    mBinding.txtCheckInDateTime.setText(DateUtils.formatDateTime(getActivity(), date.getTime(),
                            DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
                                    | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME));
                    App.getInstance().playSound(true);
                    mBinding.vwSuccess.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(requester, 1500);
                }

            }

        }
        //set view text
        mBinding.txtEventCount.setText(String.valueOf(AttendanceUtils.countMarkedAttendeeForEvent(mSchId)));
    }

    private void loadingFromDB(int page, int limit) {
        // Replaces the cached page with the slice for these indexes and hands it to the paging
        // base. It then clears the loading flag and toggles the empty message.
        mAttendeeList = new ArrayList<>();
        mAttendeeList = getTenRecordsWithFilter(mSearchText, page, limit);
        addItemsAndUpdatePaging(mAttendeeList);
        setLoading(false);
        showMessageView(hasLoadedAllItems() && getDataList().size() == 0,
                getResources().getString(R.string.there_are_no_attendees));
    }

    /**
     * Returns attendees sorted by last name and then first name. A non-empty searchText filters by
     * a case-insensitive contains on last name. With at least limit+1 rows it returns indexes page
     * through limit inclusive: page 0 and limit 10 give 11 rows, page 11 and limit 20 give 10.
     * With fewer rows it returns those from page on.
     */
    public ArrayList<Attendee> getTenRecordsWithFilter(String searchText, int page, int limit) {
        ArrayList<Attendee> list = new ArrayList<>();
        RealmResults<Attendee> results = null;
        String[] fieldsName = {"lname", "fname"};
        Sort[] sorting = {Sort.ASCENDING, Sort.ASCENDING};
        // Reassigned on every call, so onStop and the list click close only the instance from the
        // latest load.
        mRealm = Realm.getDefaultInstance();
        if (TextHelper.isEmpty(searchText)) {
            results = mRealm.where(Attendee.class).findAllSorted(fieldsName, sorting);
            if (results.size() >= limit + 1) {
                list.addAll(results.subList(page, limit + 1));
            } else {
                list.addAll(results.subList(Math.min(page, results.size()), results.size()));
            }
        } else {
            results = mRealm.where(Attendee.class)
                    .beginGroup()
                    .contains(fieldsName[0], searchText, Case.INSENSITIVE)
                    .endGroup()
                    .findAllSorted(fieldsName, sorting);
            if (results.size() >= limit + 1) {
                list.addAll(results.subList(page, limit + 1));
            } else {
                list.addAll(results.subList(Math.min(page, results.size()), results.size()));
            }
        }
        return list;
    }

    @Override
    public void fetchItems(int nextPage) {
        // Page 1 maps to indexes 0..10 and page n to n*10-9..n*10. Page 2 gives 11..20 and page 3
        // gives 21..30, passed on as start and end.
        int start = 0;
        int end = 0;
        if (nextPage == 1) {
            start = 0;
            end = PAGE_SIZE;
        } else {
            start = nextPage * PAGE_SIZE - (PAGE_SIZE - 1);
            end = nextPage * PAGE_SIZE;
        }
        loadingFromDB(start, end);
    }

    @Override
    public int getResourceView() {
        return 0;
    }

    @Override
    public RecyclerAdapter<Attendee, AttendeeHolder> buildAdapter() {
        // The adapter is built over the base class's data list, so pages added through
        // addItemsAndUpdatePaging show up in it.
        return new RecyclerAdapter<Attendee, AttendeeHolder>(getActivity(), getDataList()) {
            @Override
            public AttendeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ItemAddAttendanceBinding binding = ItemAddAttendanceBinding.inflate(getInflater(), parent, false);
                return new AttendeeHolder(binding);
            }

            @Override
            public void onBindViewHolder(AttendeeHolder holder, int position) {
                holder.bind(getItem(position));
            }
        };
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mBinding.rclParticipants;
    }

    @Override
    public List<Attendee> getCachedData() {
        // Returns only the most recently loaded page, not everything shown.
        return mAttendeeList;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    /*
     * Back returns from the search view; on the scan view five presses
     * within three seconds open the pin dialog
     * */
    @Override
    public boolean onBackPressed() {
        // From the search view, back returns to scanning. On the locked scan view the first press
        // starts a three-second timer that resets mCount, and presses one to five only count. A
        // sixth press while mCount is still 5 opens the pin dialog; when unlocked, back falls
        // through to the base class.
        if (!mIsFirstViewOn) {
            mIsFirstViewOn = true;
            mBinding.cameraPreview.resume();
            mBinding.viewSwitcher.setDisplayedChild(0);
            return true;
        } else if (mIsScreenLock && mCount < 5) {
            if (mCount == 0) {
                // The reset is scheduled only on the first press of a burst, so the three seconds
                // count from that press.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCount = 0;
                    }
                }, 3000);
            }
            mCount = mCount + 1;
            return true;
        } else {
            if (mIsScreenLock && mCount >= 5) {
                mCount = 0;
                showPincodeDialog();
                return true;
            } else {
                return super.onBackPressed();
            }

        }
    }

    /**
     * View holder class to show attendee details
     */

    class AttendeeHolder extends RecyclerView.ViewHolder {
        /**
         * The row's binding and the attendee it currently shows; both are replaced when the row is
         * recycled.
         */
        ItemAddAttendanceBinding mAttendanceBinding;
        Attendee attendee;

        AttendeeHolder(ItemAddAttendanceBinding binding) {
            super(binding.getRoot());
            this.mAttendanceBinding = binding;
        }

        /**
         * Binds the attendee into the row and sets a click that marks attendance for it.
         */
        void bind(Attendee attendee) {
            this.attendee = attendee;
            mAttendanceBinding.setEmp(this.attendee);
            //On clicking an attendee, mark attendance and return to the scan view
            mAttendanceBinding.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The allow rule is the same as for scanning. A refusal here only shows a
                    // snackbar and logs the FailedAttendance, with no sound or failure overlay.
                    if (mEvent.isAllowOnTimeReg()) {
                        markAttendance(attendee.getId(), attendee.getFname(), attendee.getLname(), mCheckIn);
                    } else {
                        if (mPrivateEventAttendees.contains(attendee.getId())) {
                            markAttendance(attendee.getId(), attendee.getFname(), attendee.getLname(), mCheckIn);
                        } else {
                            Snackbar.make(mBinding.getRoot(), "Attendee " + attendee.getBadgeID() + " not allowed", Snackbar.LENGTH_SHORT).show();
                            FailedAttendance failed = new FailedAttendance();
                            Random r = new Random();
                            int randomSuffix = r.nextInt(89901) + 100;
                            failed.setLocRef(Calendar.getInstance().getTimeInMillis() + "_" + randomSuffix);
                            failed.setFailReason("Attendee not allowed");
                            failed.setBachId(attendee.getBadgeID());
                            failed.setFailId(2); //for not allowed
                            failed.setAttendeeId(attendee.getId());
                            failed.setEvtId(mEvent.getEvtId());
                            failed.setSchId(mEvent.getSchId());
                            failed.setExternalId(attendee.getExternalID());
                            failed.setFname(attendee.getFname());
                            failed.setLname(attendee.getLname());
                            RealmDate rm = new RealmDate();
                            rm.setValue(new Date());
                            failed.setScanTime(rm);
                            FailedAttendanceUtils.addFailedAttendance(failed);
                        }
                    }
                    // Every click ends by clearing the query, hiding the keyboard, returning to
                    // the scan view with the camera running and closing the list's Realm.
                    mBinding.edtAttendeeInfo.setQuery("", false);
                    App.dismissKeyboard(getActivity());
                    mBinding.cameraPreview.resume();
                    mBinding.viewSwitcher.setDisplayedChild(0);
                    mIsFirstViewOn = true;
                    mBinding.cameraPreview.resume();
                    if (mRealm != null) {
                        mRealm.close();
                    }

                }
            });
            // Applies the binding at once, so a recycled row shows this attendee before it is
            // drawn.
            mAttendanceBinding.executePendingBindings();
        }

    }


}

/*
 * Runs the attendance capture screen for one event schedule: an operator picks an attendee from an
 * autocomplete list, types or scans a badge, and the screen records a check-in or check-out.
 * onCreate loads the event for the schedule id and, when on-time registration is off, the list of
 * attendee ids allowed to attend. onStart wires the input widgets, and every path ends in
 * markAttendance for an accepted attendee or a FailedAttendance record for a refused one.
 * markAttendance stores the change and puts the row at the top of, or back in place in,
 * mAttendanceList. refreshList then shows that list, and EventBus callbacks between onStart and
 * onStop deliver the results of background sync, fetch and login jobs; a fetch result posted
 * since onCreate is kept sticky and delivered on registering.
 */
package com.ixvenix.capture.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvenix.capture.EventBus.AppSyncEvent;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.EventBus.PrivateEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.common.DividerItemDecoration;
import com.ixvenix.capture.common.RecyclerAdapter;
import com.ixvenix.capture.databinding.FragMarkAttendanceBinding;
import com.ixvenix.capture.databinding.ItemAttendanceMarkBinding;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.FailedAttendanceUtils;
import com.ixvenix.capture.dbUtils.PrivateUtils;
import com.ixvenix.capture.job.EventListJob;
import com.ixvenix.capture.job.FetchPrivateEventAttendee;
import com.ixvenix.capture.model.AppSyncLog;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.FailedAttendance;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.ui.Dialog.Dialogs;
import com.ixvenix.capture.utils.DtTmUtils;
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

import org.fingerlinks.mobile.android.navigator.Navigator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps its own UI state in fields: the check direction, the rows captured this session, the
 * allowed-id list and the confirmation preference read at start.
 */
public class FragMarkAttendance extends BaseFrag {
    /**
     * Request code sent with the camera scanner intent and matched in onActivityResult before the
     * scanner's returned attendance ids are read.
     */
    public static final int CAMERA_SCANNER_REQ_RES_CODE = 5555;
    /**
     * Argument key for the schedule id; buildArgs writes it and onCreate reads it back, with -1
     * meaning absent.
     */
    private static final String KEY_SCH_ID = "sch_id";
    FragMarkAttendanceBinding mBinding;
    private AppPrefs mAppPrefs;

    private long mSchId;
    private InputMethodManager mInputManager;

    /**
     * Column order shared by the autocomplete cursor and its adapter; getCursor fills rows in this
     * exact order, so indexes 0 to 3 are read back by position in the item click handler. The
     * first name is "_id" because cursor adapters need a column with that name.
     */
    private String[] mColumns = {"_id", "Lname", "Fname", "bachId", "emailId"};
    private Event mEvent;
    /**
     * Current capture direction, true for check-in; it is kept across onStop/onStart so the labels
     * come back the same, and it is passed on to the scanner and kiosk screens.
     */
    private boolean mCheckIn = true;
    /**
     * Scratch list that getCursor clears and refills on every autocomplete query.
     */
    private ArrayList<Attendee> mAttendeeList = new ArrayList<>();
    /**
     * Rows shown in the recycler. Newly captured attendances go to index 0, and ones already
     * listed are replaced at their own index.
     */
    private ArrayList<Attendance> mAttendanceList = new ArrayList<>();
    /**
     * Attendee ids allowed to attend when the event does not allow on-time registration; filled
     * from the cache in onCreate and again in onPriateEvent after the fetch job ends.
     */
    private ArrayList<Long> mPrivateEventAttendeeList = new ArrayList<>();
    /**
     * When true, refusals show a dialog that must be dismissed, and when false a short snackbar or
     * toast; it is refreshed from preferences in every onStart.
     */
    private boolean mIsShowConfirmation = false;
    private boolean mIsScreenLock;
    /**
     * Pin dialog kept in a field so the button listeners and onLoginEvent can dismiss it.
     */
    private MaterialDialog mDialogPin;

    public FragMarkAttendance() {
    }

    /**
     * Packs the schedule id under KEY_SCH_ID for onCreate to read.
     */
    public static Bundle buildArgs(long schId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SCH_ID, schId);
        return bundle;
    }

    /**
     * Returns 0 because the view is built through data binding in onCreateView.
     */
    @Override
    public int getResourceView() {
        return 0;
    }

    /**
     * Enables the options menu and loads the event. When arguments are missing or hold no schedule
     * id, mSchId stays -1 or 0 and no event is loaded.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mAppPrefs = AppPrefs.getInstance(getContext());

        if (getArguments() != null) {
            mSchId = getArguments().getLong(KEY_SCH_ID, -1);
            if (mSchId != -1) {
                mEvent = EventUtils.getEventDetails(mSchId);
            }
        }

        // For events without on-time registration, only cached allowed ids can be accepted. An
        // empty cache starts the fetch job, and onPriateEvent reloads the list when it finishes,
        // also when that is before onStart (the job's result is sticky). Results from before this
        // screen are dropped first.
        EventBus.getDefault().removeStickyEvent(PrivateEvent.class);
        if (!mEvent.isAllowOnTimeReg()) {

            mPrivateEventAttendeeList = PrivateUtils.getPrivateCachedIdList(mEvent.getEvtId());
            if (mPrivateEventAttendeeList.size() == 0) {
                getPrivateEventAttendee();
            }
        }
    }

    /**
     * Inflates the binding and sets up the attendance list as a vertical list with gray dividers;
     * the adapter is attached later by refreshList.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragMarkAttendanceBinding.inflate(inflater, container, false);

        mBinding.rclAttendee.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rclAttendee.addItemDecoration(new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL, R.drawable.divider_gray));

        return mBinding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items other fragments added, so only this screen's menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_mark, menu);
    }

    /**
     * home, sync and info consume the event, while kiosk breaks out and also passes the item to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Restarts the events screen as a fresh task, clearing the back stack, and finishes
            // the current activity.
            case R.id.action_home:
                startActivity(new Intent(getActivity(), ActEvents.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
                return true;

            // Queues the event list sync with the current date and the configured plus-days as a
            // short, and shows progress. onAppSyncEvent hides it and reports the outcome.
            case R.id.action_sync:
                if (checkAndHandleNetworkConnection(false)) {
                    showProgress(true);
                    App.getInstance().getJobManager()
                            .addJobInBackground(new EventListJob(getContext(), new Date(),
                                    (short) mAppPrefs.getPlusDays(), true));
                } else {
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
                return true;

            // Toggles the info panel between VISIBLE and GONE; if it is INVISIBLE, neither branch
            // matches and nothing changes.
            case R.id.action_info:
                if (mBinding.eventCaptureInfoLayout.getVisibility() == View.VISIBLE) {
                    mBinding.eventCaptureInfoLayout.setVisibility(View.GONE);
                } else if (mBinding.eventCaptureInfoLayout.getVisibility() == View.GONE) {
                    mBinding.eventCaptureInfoLayout.setVisibility(View.VISIBLE);
                }

                return true;
            case R.id.action_kiosk:
                showPincodeDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registration here pairs with unregister in onStop, so bus events reach this fragment only
     * while it is started, besides the sticky fetch result that registering delivers.
     */
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
        // Read again on each start so a preference change takes effect after returning to this
        // screen.
        mIsShowConfirmation = mAppPrefs.getAttencanceConfirmation();
        // Restores button colors and the label to match the direction kept from before; the
        // assignments inside each branch leave mCheckIn unchanged.
        if (mCheckIn) {
            mCheckIn = true;

            mBinding.btnCheckIn.setTextColor(Color.parseColor("#000000"));
            mBinding.btnCheckOut.setTextColor(Color.parseColor("#a9a9a9"));
            mBinding.txtCurrentCheck.setText("Capturing Check-In");
        } else {
            mCheckIn = false;

            mBinding.btnCheckOut.setTextColor(Color.parseColor("#000000"));
            mBinding.btnCheckIn.setTextColor(Color.parseColor("#a9a9a9"));
            mBinding.txtCurrentCheck.setText("Capturing Check-Out");
        }

        // Asks for the soft keyboard on whatever view in the input field's tree holds focus.
        mInputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputManager != null) {
            mInputManager.showSoftInput(mBinding.edtAutoAttendee.findFocus(), InputMethodManager.SHOW_IMPLICIT);
        }

        //autocomplete attendee adapter
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getContext(), R.layout.item_attendee_autocomplete,
                null, new String[]{mColumns[0], mColumns[1], mColumns[2]},
                new int[]{R.id.employeeGen, R.id.employeeLName, R.id.employeeFName},
                SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                super.bindView(view, context, cursor);
            }
        };

        // Each filter pass runs getCursor with the typed text, so results match last name, badge
        // id or external id rather than the displayed columns alone.
        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                return getCursor(constraint.toString());
            }
        });


        // Suggestions appear after one typed character.
        mBinding.edtAutoAttendee.setThreshold(1);
        mBinding.edtAutoAttendee.setAdapter(adapter);

        //set on item click on autocomplete field
        mBinding.edtAutoAttendee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked row is a MatrixCursor row from getCursor, so the columns are read by
                // name from mColumns.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String attendId = cursor.getString(cursor.getColumnIndex(mColumns[0]));
                String lastname = cursor.getString(cursor.getColumnIndex(mColumns[1]));
                // getCursor stores the last name with ", " appended. trim drops the space and the
                // substring drops the comma; for example "Smith, " becomes "Smith," and then
                // "Smith".
                lastname = lastname.trim();
                String firstname = cursor.getString(cursor.getColumnIndex(mColumns[2]));
                String bachId = cursor.getString(cursor.getColumnIndex(mColumns[3]));
                lastname = lastname.substring(0, lastname.length() - 1);

                // With on-time registration any matched attendee is accepted; otherwise the id
                // must be in mPrivateEventAttendeeList.
                if (mEvent.isAllowOnTimeReg()) {
                    markAttendance(Long.valueOf(attendId), firstname, lastname, mCheckIn);
                } else {


                    if (mPrivateEventAttendeeList.contains(Long.valueOf(attendId))) {
                        markAttendance(Long.valueOf(attendId), firstname, lastname, mCheckIn);
                    } else {

                        if (mIsShowConfirmation) {
                            showAlert(null, "Attendee not allowed", android.R.string.ok,
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    }, true);
                        } else {
                            Snackbar.make(mBinding.getRoot(), "Attendee not allowed", Snackbar.LENGTH_SHORT).show();
                        }
                        App.getInstance().playSound(false);

                        // Looks the attendee up again by badge id to fill external id and names in
                        // the failure record.
                        Attendee attendee = AttendeeUtils.getAttendeeByBachId(bachId);
                        //Save this for failed attendances.
                        FailedAttendance failedAttendance = new FailedAttendance();
                        Random random = new Random();
                        // nextInt(89901) gives 0 to 89900, so x is 100 to 90000; the local ref is
                        // the current millis, an underscore, then x.
                        int x = random.nextInt(89901) + 100;
                        failedAttendance.setLocRef(Calendar.getInstance().getTimeInMillis() + "_" + x);
                        failedAttendance.setFailReason("Attendee not allowed");
                        failedAttendance.setBachId(bachId);
                        // Fail id 2 goes with the reason "Attendee not allowed"; the invalid badge
                        // path uses 1.
                        failedAttendance.setFailId(2);
                        failedAttendance.setAttendeeId(Long.valueOf(attendId));
                        failedAttendance.setEvtId(mEvent.getEvtId());
                        failedAttendance.setSchId(mEvent.getSchId());
                        failedAttendance.setExternalId(attendee.getExternalID());
                        failedAttendance.setFname(attendee.getFname());
                        failedAttendance.setLname(attendee.getLname());

                        RealmDate realmDate = new RealmDate();
                        realmDate.setValue(new Date());
                        failedAttendance.setScanTime(realmDate);

                        FailedAttendanceUtils.addFailedAttendance(failedAttendance);
                        App.getInstance().playSound(false);
                    }
                }

                // Clears the field after every pick, accepted or refused, ready for the next
                // entry.
                mBinding.edtAutoAttendee.setText("");
            }
        });

        // action on enter button on autocomplete field
        mBinding.edtAutoAttendee.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The key release of Enter is consumed without action so that only the press runs
                // the lookup below.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }

                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    // Badge lookup tries several forms of the text. "123" tries "123" then "0123".
                    // "0123" tries "0123", then "00123", then "123".
                    String inputNumber = mBinding.edtAutoAttendee.getText().toString().trim();
                    Attendee attendee = AttendeeUtils.getAttendeeByBachId(inputNumber);
                    if (attendee == null) {
                        String num = "0" + inputNumber;
                        attendee = AttendeeUtils.getAttendeeByBachId(num);
                    }
                    // Stripping changes inputNumber itself, so the external-id lookup and any
                    // failure record use the stripped text; "0123" that matches nothing is saved
                    // as "123".
                    if (attendee == null && !inputNumber.isEmpty() && (inputNumber.charAt(0) == '0')) {
                        inputNumber = inputNumber.substring(1);
                        attendee = AttendeeUtils.getAttendeeByBachId(inputNumber);
                    }

                    // External id is the last lookup, tried only after every badge form misses.
                    if (attendee == null) {
                        attendee = AttendeeUtils.getAttendeeByExternalId(inputNumber);
                    }

                    // Same allow rule as the autocomplete click: on-time registration accepts any
                    // attendee, otherwise only ids in the allowed list.
                    if (attendee != null) {
                        if (mEvent.isAllowOnTimeReg()) {
                            markAttendance(attendee.getId(), attendee.getFname(), attendee.getLname(), mCheckIn);
                        } else {
                            if (mPrivateEventAttendeeList.contains(attendee.getId())) {
                                markAttendance(attendee.getId(), attendee.getFname(), attendee.getLname(), mCheckIn);
                            } else {
                                if (mIsShowConfirmation) {
                                    showAlert(null, "Attendee not allowed", android.R.string.ok,
                                            new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    dialog.dismiss();
                                                }
                                            }, true);
                                } else {
                                    Snackbar.make(mBinding.getRoot(), "Attendee not allowed", Snackbar.LENGTH_SHORT).show();
                                }

                                App.getInstance().playSound(false);
                                //Save this for failed attendances.
                                FailedAttendance failedAttendance = new FailedAttendance();
                                Random random = new Random();
                                int x = random.nextInt(89901) + 100;
                                failedAttendance.setLocRef(Calendar.getInstance().getTimeInMillis() + "_" + x);
                                failedAttendance.setFailReason("Attendee not allowed");
                                // This path already has the Attendee, so its badge id and names
                                // are copied straight into the failure record.
                                failedAttendance.setBachId(attendee.getBadgeID());
                                failedAttendance.setFailId(2);
                                failedAttendance.setAttendeeId(attendee.getId());
                                failedAttendance.setEvtId(mEvent.getEvtId());
                                failedAttendance.setSchId(mEvent.getSchId());
                                failedAttendance.setExternalId(attendee.getExternalID());
                                failedAttendance.setFname(attendee.getFname());
                                failedAttendance.setLname(attendee.getLname());

                                RealmDate realmDate = new RealmDate();
                                realmDate.setValue(new Date());
                                failedAttendance.setScanTime(realmDate);

                                FailedAttendanceUtils.addFailedAttendance(failedAttendance);
                                App.getInstance().playSound(false);
                            }
                        }
                    } else {
                        // No attendee matched any form, so the input is saved as an invalid badge
                        // with fail id 1 and no attendee id or names.
                        App.debug("\n In handleMessage of FragMarkAttendance:- \n Invalid badge id. Please try again.");
                        if (mIsShowConfirmation) {
                            showAlert(null, getResources().getString(R.string.invalid_badge_id), android.R.string.ok,
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    }, true);
                        } else {
                            Snackbar.make(mBinding.getRoot(), R.string.invalid_badge_id, Snackbar.LENGTH_SHORT).show();
                        }
                        App.getInstance().playSound(false);

                        //Save this for failed attendances.
                        FailedAttendance failedAttendance = new FailedAttendance();
                        // Same local ref scheme as the other failure records: millis, an
                        // underscore and a number from 100 to 90000.
                        Random random = new Random();
                        int x = random.nextInt(89901) + 100;
                        failedAttendance.setLocRef(Calendar.getInstance().getTimeInMillis() + "_" + x);
                        failedAttendance.setFailReason("Invalid badge id");
                        failedAttendance.setBachId(inputNumber);
                        failedAttendance.setFailId(1);
                        failedAttendance.setEvtId(mEvent.getEvtId());
                        failedAttendance.setSchId(mEvent.getSchId());

                        RealmDate realmDate = new RealmDate();
                        realmDate.setValue(new Date());
                        failedAttendance.setScanTime(realmDate);

                        FailedAttendanceUtils.addFailedAttendance(failedAttendance);
                        App.getInstance().playSound(false);
                    }

                    // Returning true tells the field the Enter press was handled.
                    mBinding.edtAutoAttendee.setText("");

                    return true;
                }
                // Any other editor action, including one with a null key event, clears the text
                // and reports it unhandled.
                mBinding.edtAutoAttendee.setText("");


                return false;
            }
        });

        // Switches capture to check-in and marks this button as active; later picks and scans pass
        // true to markAttendance.
        mBinding.btnCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckIn = true;

                mBinding.btnCheckIn.setTextColor(Color.parseColor("#000000"));
                mBinding.btnCheckOut.setTextColor(Color.parseColor("#a9a9a9"));
                mBinding.btnCheckIn.setBackgroundColor(getResources().getColor(R.color.activeCheck));
                mBinding.btnCheckOut.setBackgroundColor(Color.parseColor("#ffffff"));
                mBinding.txtCurrentCheck.setText("Capturing Check-In");
            }
        });

        // Switches capture to check-out; later picks and scans pass false to markAttendance.
        mBinding.btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckIn = false;

                mBinding.btnCheckOut.setTextColor(Color.parseColor("#000000"));
                mBinding.btnCheckIn.setTextColor(Color.parseColor("#a9a9a9"));
                mBinding.btnCheckOut.setBackgroundColor(getResources().getColor(R.color.activeCheck));
                mBinding.btnCheckIn.setBackgroundColor(Color.parseColor("#ffffff"));
                mBinding.txtCurrentCheck.setText("Capturing Check-Out");
            }
        });

        // Opens the camera scanner for this event and schedule, with the current direction and
        // allowed ids. Its results come back in onActivityResult under
        // CAMERA_SCANNER_REQ_RES_CODE.
        mBinding.imgCameraScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The scanner is started as an activity through an intent, with its arguments
                // built by FragScanner.buildArgs.
                Intent i = new Intent(getActivity(), FragScanner.class);
                i.putExtras(FragScanner.buildArgs(mEvent.getEvtId(), mSchId, mCheckIn, mPrivateEventAttendeeList));
                startActivityForResult(i, CAMERA_SCANNER_REQ_RES_CODE);

            }
        });
    }

    /**
     * Installs this fragment's toolbar as the action bar on every resume and shows the up arrow
     * and the title.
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
            actionBar.setTitle("Capture Attendance");
        }

        // Binds the event to the layout so its fields show in the header.
        mBinding.setEvent(mEvent);

        // Formats the event start and end as one range with date, year and time, then inserts it
        // into the date template string.
        String eventDateRange = DateUtils.formatDateRange(getContext(), mEvent.getStartDtTm()
                        .getValue().getTime(),
                mEvent.getEndDtTm().getValue().getTime(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);

        mBinding.txtEventDateTime.setText(
                String.format(getString(R.string.event_item_date_start_font),
                        eventDateRange));
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the scanner request is handled; any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (CAMERA_SCANNER_REQ_RES_CODE == requestCode) {
            Bundle bundle = data.getExtras();
            ArrayList<String> localRefIds = new ArrayList<>();
            // Replaces the shown rows with the attendances whose local ref ids the scanner
            // returned; with no extras an empty id list is used, which yields an empty row list.
            mAttendanceList = AttendanceUtils.getAttendaceListFromIds((bundle != null) ? bundle.getStringArrayList("attendance_id_list") : localRefIds);

            mBinding.searchLastNameMsg.setVisibility(View.GONE);
            mBinding.rclAttendee.setVisibility(View.VISIBLE);
            refreshList();
        }
    }

    /**
     * Builds the autocomplete cursor for the typed text. Attendees whose last name, badge id or
     * external id contain it, case-insensitively, are copied out of Realm sorted by last then
     * first name. Each becomes a MatrixCursor row in mColumns order.
     */
    Cursor getCursor(String name) {
        // Cleared first so each query shows only its own matches, not those of the previous text.
        mAttendeeList.clear();
        String[] fields = new String[]{"lname", "fname"};
        Sort[] sort = new Sort[]{Sort.ASCENDING, Sort.ASCENDING};
        //connect to realm
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        // copyFromRealm detaches the results, so mAttendeeList stays usable after the Realm is
        // closed below.
        mAttendeeList.addAll(realm.copyFromRealm(realm.where(Attendee.class).beginGroup()
                .contains("lname", name, Case.INSENSITIVE)
                .or().contains("badgeID", name, Case.INSENSITIVE)
                .or().contains("externalID", name, Case.INSENSITIVE)
                .endGroup().findAllSorted(fields, sort)));

        realm.commitTransaction();
        realm.close();

        Log.d("I-Attend", "List Size after bach id search = " + mAttendeeList.size());
        //making new cursor from data
        MatrixCursor matrixCursor = new MatrixCursor(mColumns);
        for (Attendee att : mAttendeeList) {
            matrixCursor.addRow(new Object[]{
                    att.getId(),
                    att.getLname() + ", ",
                    att.getFname(),
                    att.getBadgeID(),
                    att.getEmailAddress(),
            });

        }
        return matrixCursor;
    }

    /**
     * Records one check-in or check-out for an attendee at this schedule. The direction comes
     * only from the checkIn parameter, not from the mCheckIn field. The attendance row is found
     * by attendee and schedule id, and each check-in is one Scan holding an in time and an
     * optional out time. Success saves the change, updates the shown list, clears the input,
     * confirms and plays the success sound. A rejected request only shows a message and plays the
     * failure sound.
     */
    public void markAttendance(long attendeeId, String firstname, String lastname, boolean checkIn) {
        Calendar calendar = Calendar.getInstance();

        Date date = calendar.getTime();
        // Null means the attendee has no attendance for this schedule yet; only a check-in can
        // create one.
        Attendance attendance = AttendanceUtils.getAttendance(attendeeId, mSchId);
        if (checkIn) {
            if (attendance != null) {
                // Repeat check-ins are possible only when the event allows check-out; otherwise
                // any existing attendance is refused as already checked in.
                if (mEvent.isCheckoutAllowed()) {
                    Realm realm = Realm.getDefaultInstance();

                    // Scans are loaded by the attendance's local ref and sorted by check-in time
                    // ascending, so the last element is the most recent visit.
                    RealmResults<Scan> scans = realm.where(Scan.class).equalTo("localAttendanceRef", attendance.getLocalRef())
                            .findAllSorted("i.value", Sort.ASCENDING);

                    RealmList<Scan> scanList = new RealmList<>();
                    scanList.addAll(scans);

                    // Copies the scans out of Realm so they can be edited and reattached after the
                    // Realm is closed.
                    List<Scan> copyScans = realm.copyFromRealm(scanList);
                    realm.close();
                    // A new check-in is allowed only when the latest scan has a check-out; an open
                    // scan means the attendee is still checked in.
                    if (copyScans.get(copyScans.size() - 1).getO() != null) {
                        // The new scan carries the parent's local ref, the current time as
                        // check-in and a ref of millis, an underscore and 100 to 90000; it starts
                        // unsynced.
                        Scan scan = new Scan();
                        Random random = new Random();
                        int x = random.nextInt(89901) + 100;
                        scan.setLocalAttendanceRef(attendance.getLocalRef());
                        scan.setI(new RealmDate(date));
                        scan.setLocalRef(calendar.getTimeInMillis() + "_" + x);
                        scan.setSynced(false);
                        copyScans.add(scan);

                        // The whole scan list is replaced and the attendance marked unsynced
                        // before saving, so the next sync sends the new scan.
                        attendance.getScans().clear();
                        attendance.getScans().addAll(copyScans);
                        attendance.setSynced(false);
                        AttendanceUtils.addAttendance(attendance);

                        // If the attendee is already on screen the row is replaced at the same
                        // index; otherwise it is inserted at the top.
                        boolean isListContainCurrentData = false;
                        for (int i = 0; i < mAttendanceList.size(); i++) {
                            if (attendance.getAttendeeId() == mAttendanceList.get(i).getAttendeeId()) {
                                mAttendanceList.remove(i);
                                mAttendanceList.add(i, attendance);
                                isListContainCurrentData = true;
                                break;
                            }
                        }
                        if (!isListContainCurrentData) {
                            mAttendanceList.add(0, attendance);
                        }

                        mBinding.searchLastNameMsg.setVisibility(View.GONE);
                        mBinding.rclAttendee.setVisibility(View.VISIBLE);
                        refreshList();

                        mBinding.edtAutoAttendee.setText("");
                        // Success feedback reads the preference directly rather than
                        // mIsShowConfirmation. When it is on, a confirmation dialog shows the new
                        // scan's check-in time.
                        if (mAppPrefs.getAttencanceConfirmation()) {
                            Dialogs.confirmationDialog(getContext(), attendeeId, mEvent.getName(), getResources().getString(R.string.captured_successfully), scan.getI().getValue());

                        } else {
                            String msg = attendance.getFname() + " " + attendance.getLname() + " : " + getResources().getString(R.string.captured_successfully);
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                        App.getInstance().playSound(true);
                    } else {

                        // Latest scan is still open, so a second check-in is refused.
                        if (mIsShowConfirmation) {
                            showAlert(null, " Attendee already Checked-In.", android.R.string.ok,
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    }, true);
                        } else {
                            Toast.makeText(getContext(), " Attendee already Checked-In.", Toast.LENGTH_SHORT).show();
                        }
                        App.getInstance().playSound(false);
                    }

                } else {

                    // Check-out is not allowed for this event, so one check-in per attendee and
                    // schedule is the limit.
                    if (mIsShowConfirmation) {
                        showAlert(null, " Attendee already Checked-In.", android.R.string.ok,
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }, true);
                    } else {
                        Toast.makeText(getContext(), " Attendee already Checked-In.", Toast.LENGTH_SHORT).show();
                    }
                    App.getInstance().playSound(false);
                }

            } else {
                // First check-in for this attendee and schedule: builds a new attendance holding
                // one scan with the current time as check-in.
                Attendance newAttendance = new Attendance();
                newAttendance.setEvtId(mEvent.getEvtId());
                newAttendance.setSchId(mSchId);
                newAttendance.setAttendeeId(attendeeId);
                newAttendance.setFname(firstname);
                newAttendance.setLname(lastname);
                Random random = new Random();
                // nextInt(9901) + 100 gives 100 to 10000. The attendance ref puts that number
                // first and the millis second, the reverse of the scan ref order.
                int attRandomSuffix = random.nextInt(9901) + 100;
                newAttendance.setLocalRef(attRandomSuffix + "_" + calendar.getTimeInMillis());

                RealmList<Scan> scanRealmList = new RealmList<>();
                Scan scan = new Scan();
                Random scanRandom = new Random();
                int x = scanRandom.nextInt(89901) + 100;
                scan.setLocalAttendanceRef(newAttendance.getLocalRef());
                scan.setI(new RealmDate(date));
                scan.setLocalRef(calendar.getTimeInMillis() + "_" + x);
                scan.setSynced(false);

                scanRealmList.add(scan);

                newAttendance.setScans(scanRealmList);

                // Saved before being added to the top of the shown list, so the holder's scan
                // query finds the new scan.
                AttendanceUtils.addAttendance(newAttendance);
                mAttendanceList.add(0, newAttendance);
                mBinding.searchLastNameMsg.setVisibility(View.GONE);
                mBinding.rclAttendee.setVisibility(View.VISIBLE);
                refreshList();
                mBinding.edtAutoAttendee.setText("");
                if (mAppPrefs.getAttencanceConfirmation()) {
                    Dialogs.confirmationDialog(getContext(), attendeeId, mEvent.getName(), getResources().getString(R.string.captured_successfully), scan.getI().getValue());
                } else {
                    String msg = newAttendance.getFname() + " " + newAttendance.getLname() + " : " + getResources().getString(R.string.captured_successfully);
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                App.getInstance().playSound(true);
            }

        } else {
            // Check-out needs an existing attendance; without one the attendee is told to check in
            // first.
            if (attendance != null) {
                Realm realm = Realm.getDefaultInstance();

                RealmResults<Scan> scans = realm.where(Scan.class).equalTo("localAttendanceRef", attendance.getLocalRef())
                        .findAllSorted("i.value", Sort.ASCENDING);
                RealmList<Scan> scanList = new RealmList<>();
                scanList.addAll(scans);
                List<Scan> copyScans = realm.copyFromRealm(scanList);
                realm.close();

                // Only an open latest scan, one with no check-out time, can be closed; an already
                // closed one is refused the same way as no attendance.
                if (copyScans.get(copyScans.size() - 1).getO() == null) {

                    // Closes the latest scan with the current time and marks it unsynced so sync
                    // picks up the change.
                    copyScans.get(copyScans.size() - 1).setO(new RealmDate(date));
                    copyScans.get(copyScans.size() - 1).setSynced(false);

                    // Same replace-and-save as check-in: the edited copies replace the stored
                    // scans, and the attendance is flagged unsynced.
                    attendance.getScans().clear();
                    attendance.getScans().addAll(copyScans);
                    attendance.setSynced(false);
                    AttendanceUtils.addAttendance(attendance);

                    // Same row placement rule as check-in: replace in place when listed, else
                    // insert at the top.
                    boolean isListContainCurrentData = false;
                    for (int i = 0; i < mAttendanceList.size(); i++) {
                        if (attendance.getAttendeeId() == mAttendanceList.get(i).getAttendeeId()) {
                            mAttendanceList.remove(i);
                            mAttendanceList.add(i, attendance);
                            isListContainCurrentData = true;
                            break;
                        }
                    }
                    if (!isListContainCurrentData) {
                        mAttendanceList.add(0, attendance);
                    }
                    mBinding.searchLastNameMsg.setVisibility(View.GONE);
                    mBinding.rclAttendee.setVisibility(View.VISIBLE);
                    refreshList();

                    mBinding.edtAutoAttendee.setText("");

                    // The confirmation dialog shows the check-out time just written to the latest
                    // scan.
                    if (mAppPrefs.getAttencanceConfirmation()) {
                        Dialogs.confirmationDialog(getContext(), attendeeId, mEvent.getName(), getResources().getString(R.string.checkout_successfully), copyScans.get(copyScans.size() - 1).getO().getValue());
                    } else {
                        String msg = attendance.getFname() + " " + attendance.getLname() + " : " + getResources().getString(R.string.checkout_successfully);
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                    App.getInstance().playSound(true);
                } else {
                    // Latest scan is already closed, so there is no open check-in to end.
                    if (mIsShowConfirmation) {
                        showAlert(null, " First Check-In then Check-Out.", android.R.string.ok,
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }, true);
                    } else {
                        Toast.makeText(getContext(), " First Check-In then Check-Out.", Toast.LENGTH_SHORT).show();
                    }
                    App.getInstance().playSound(false);
                }

            } else {

                // Attendee has no attendance for this schedule, so check-out is refused.
                if (mIsShowConfirmation) {
                    showAlert(null, " First Check-In then Check-Out.", android.R.string.ok,
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }, true);
                } else {
                    Toast.makeText(getContext(), " First Check-In then Check-Out.", Toast.LENGTH_SHORT).show();
                }
                App.getInstance().playSound(false);
            }
        }

    }

    /**
     * Sets a new adapter over mAttendanceList on each call, so every row is rebound and its scans
     * queried again.
     */
    private void refreshList() {
        mBinding.rclAttendee.setAdapter(new RecyclerAdapter<Attendance, AttendanceHolder>(getActivity(), mAttendanceList) {

            @Override
            public AttendanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                ItemAttendanceMarkBinding binding = ItemAttendanceMarkBinding.inflate(getInflater(), parent, false);
                return new AttendanceHolder(binding);
            }

            @Override
            public void onBindViewHolder(AttendanceHolder holder, int position) {
                holder.bind(getItem(position));
            }
        });
    }

    /**
     * Starts the background fetch of allowed attendees for this event when online; onPriateEvent
     * handles the result and hides the progress shown here.
     */
    private void getPrivateEventAttendee() {
        if (checkAndHandleNetworkConnection(false)) {
            showProgress(true);
            App.getInstance().getJobManager().addJobInBackground(new FetchPrivateEventAttendee(getContext(), mEvent.getEvtId()));
        } else {
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Result of the allowed-attendee fetch, delivered on the main thread, and consumed so that a
     * later start does not deliver it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPriateEvent(PrivateEvent eventCls) {
        if (eventCls != null) {
            EventBus.getDefault().removeStickyEvent(eventCls);
            showProgress(false);
            if (eventCls.isSuccess) {

                // On success the list is reloaded from the cache the job filled, replacing the
                // earlier, possibly empty, list.
                mPrivateEventAttendeeList = PrivateUtils.getPrivateCachedIdList(mEvent.getEvtId());

            } else if (eventCls.isUnauthorized) {

                showLoginDialog();
            } else {
                showAlert("Error", TextHelper.isEmpty(eventCls.message) ? "Something went wrong" : eventCls.message);
            }
        }
    }

    /**
     * Result of the sync started from the menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppSyncEvent(AppSyncEvent eventCls) {
        if (eventCls != null) {
            showProgress(false);

            // Reads the sync log and clears it in preferences, so each sync reports once. The
            // success toast needs all four sync flags true.
            AppSyncLog appSyncLog = mAppPrefs.getAppSyncLog();
            mAppPrefs.setAppSyncLog(null);
            if (appSyncLog.isAllEventsSynced() && appSyncLog.isAllAttendanceSynced() && appSyncLog.isParticipantsSynced()
                    && appSyncLog.isAllPrivateAttendeeSynced()) {
                Toast.makeText(getContext(), "All App data is Synced Successfuly", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "There some error while syncing app data", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Login result, used to leave screen lock. stopLockTask needs API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent eventCls) {
        if (eventCls != null) {
            showProgress(false);
            if (eventCls.isSuccess) {

                // Only acts when mIsScreenLock is set: clears the stored lock flag, leaves lock
                // task mode, rebuilds the menu and dismisses the pin dialog.
                if (mIsScreenLock) {
                    AppPrefs.getInstance(getContext()).setLockScreen(false);
                    mIsScreenLock = false;
                    getActivity().stopLockTask();
                    getActivity().invalidateOptionsMenu();
                    mDialogPin.dismiss();
                }

            } else {
                showAlert("Error", TextHelper.isEmpty(eventCls.message) ? "Something went wrong" : eventCls.message);
            }
        }
    }

    /**
     * Shows the pin dialog for kiosk mode. Cancel closes it, and OK with a non-empty pin saves the
     * pin and lock flag, then opens the kiosk screen.
     */
    private void showPincodeDialog() {

        mDialogPin = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dailog_pincode, true)
                .cancelable(true)
                .show();

        View view = mDialogPin.getCustomView();

        if (view != null) {
            final EditText edtPin = (EditText) view.findViewById(R.id.edtPin);
            Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
            Button btnOk = (Button) view.findViewById(R.id.btnOk);
            Button btnForgot = (Button) view.findViewById(R.id.btnForgotPwd);

            // Forgot-password button is hidden in this dialog, although a listener is still set on
            // it below.
            btnForgot.setVisibility(View.GONE);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialogPin.dismiss();
                }
            });

            btnForgot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialogPin.dismiss();
                    showLoginDialog();
                }
            });

            // Validates the pin before it is stored.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View view) {
                    String pin = edtPin.getText().toString();

                    boolean cancelLogin = false;
                    View focusView = null;

                    // An empty pin marks the field with an error and moves focus there instead of
                    // continuing.
                    if (TextHelper.isEmpty(pin)) {
                        cancelLogin = true;
                        focusView = edtPin;
                        edtPin.setError("Pin is required");
                    }

                    if (cancelLogin) {
                        if (focusView != null) {
                            focusView.requestFocus();
                        }
                    } else {
                        // Pin and lock flag are saved before navigating, so the kiosk screen finds
                        // them.
                        AppPrefs.getInstance(getContext()).setLockPin(pin);
                        AppPrefs.getInstance(getContext()).setLockScreen(true);
                        hideKeyboard();
                        mDialogPin.dismiss();
                        // Replaces this fragment with the kiosk screen, passing schedule id,
                        // direction and allowed ids, and adds it to the back stack.
                        Navigator.with(getContext()).build()
                                .goTo(new FragModeKiosk(), FragModeKiosk.buildArgs(mSchId, mCheckIn, mPrivateEventAttendeeList), R.id.fragmentContainer)
                                .addToBackStack().replace().commit();
                    }
                }
            });

        }
    }

    /**
     * Row holder that shows one attendance with the attendee's email, its check-in/out times and
     * the current status.
     */
    private class AttendanceHolder extends RecyclerView.ViewHolder {

        ItemAttendanceMarkBinding mMarkBinding;
        private Attendance mAttendance;

        AttendanceHolder(ItemAttendanceMarkBinding binding) {
            super(binding.getRoot());
            mMarkBinding = binding;
        }

        /**
         * Stores the attendance and binds it to the row before the email and times are filled in.
         */
        void bind(Attendance attendance) {
            mAttendance = attendance;
            mMarkBinding.setAttendance(mAttendance);
            // Looks up the attendee by id to fill the email line.
            Attendee attendee = AttendeeUtils.getAttendee(mAttendance.getAttendeeId());

            mMarkBinding.txtEmail.setText(attendee.getEmailAddress());

            Realm realm = Realm.getDefaultInstance();
            // Scans are sorted by check-in time ascending, so index 0 is the first check-in and
            // the last index is the most recent visit.
            RealmResults<Scan> scans = realm.where(Scan.class).equalTo("localAttendanceRef", mAttendance.getLocalRef())
                    .findAllSorted("i.value", Sort.ASCENDING);
            RealmList<Scan> scanList = new RealmList<>();
            scanList.addAll(realm.copyFromRealm(scans));
            realm.close();
            // Shows the first check-in time; it is paired with the latest scan's check-out, so
            // with several visits the range runs from the first arrival to the last departure.
            Date checkIn = scanList.get(0).getI().getValue();

            // A closed latest scan shows "check-in date/time - check-out time" with the
            // Checked-Out status; an open one shows only the check-in with Checked-In.
            if (scanList.get(scanList.size() - 1).getO() != null) {
                Date checkOut = scanList.get(scanList.size() - 1).getO().getValue();

                mMarkBinding.txtChkInOut.setText(DateUtils.formatDateTime(getContext(), checkIn.getTime(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME) + " - " + DtTmUtils.time12hrFormat.format(checkOut.getTime()));
                mMarkBinding.lastCheckStatus.setText("Checked-Out");
                mMarkBinding.lastCheckStatus.setTextColor(getResources().getColor(R.color.checked_out));
            } else {
                mMarkBinding.txtChkInOut.setText(DateUtils.formatDateTime(getContext(), checkIn.getTime(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
                mMarkBinding.lastCheckStatus.setText("Checked-In");
                mMarkBinding.lastCheckStatus.setTextColor(getResources().getColor(R.color.checked_in));
            }
            mMarkBinding.executePendingBindings();
        }
    }
}

/*
 * Lists the attendees of one event schedule in a paged, searchable list and lets the user record
 * an attendance by hand for a tapped attendee. Paging comes from BasePagerFrag, which calls
 * fetchItems, which loads one page from the database and adds it to the shared data list. A row
 * tap checks whether the attendee is already checked in and whether they may attend. It then
 * either opens the check-in/out dialog in addAttendance or records a failed attendance.
 * Private-event attendee ids and login results arrive over EventBus between onStart and onStop and
 * update the shared state; a fetch result posted since onCreate is kept sticky and delivered on
 * registering.
 */
package com.ixvenix.capture.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.EventBus.PrivateEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BasePagerFrag;
import com.ixvenix.capture.common.DividerItemDecoration;
import com.ixvenix.capture.common.RecyclerAdapter;
import com.ixvenix.capture.common.TextViewTimePicker;
import com.ixvenix.capture.databinding.FragAddAttendanceBinding;
import com.ixvenix.capture.databinding.ItemAddAttendanceBinding;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.FailedAttendanceUtils;
import com.ixvenix.capture.dbUtils.PrivateUtils;
import com.ixvenix.capture.job.FetchPrivateEventAttendee;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.FailedAttendance;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.ui.Dialog.Dialogs;
import com.ixvenix.capture.utils.DtTmUtils;
import com.ixvenix.capture.utils.TextHelper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment over the paging base. It keeps the schedule's Event, the current search text and the
 * ids allowed for a private event as state shared by the list, the row click handler and the
 * attendance dialog.
 */
public class FragAddAttendance extends BasePagerFrag<Attendee,
        FragAddAttendance.EmpHolder> {

    /**
     * Bundle keys written by newInstance; onCreate reads only KEY_SCH_ID and looks up the event by
     * that schedule id.
     */
    private static final String KEY_EVENT_ID = "eventId", KEY_SCH_ID = "schId";
    /**
     * Rows per page, returned by getPageSize and used by fetchItems to compute each page's bounds.
     */
    private final int PAGE_SIZE = 10;
    private long mSchId;
    private FragAddAttendanceBinding mBinding;
    private Realm mRealm;
    /**
     * Holds the most recently loaded page, not the whole list. It is replaced in loadingFromDB,
     * cleared on every query change and returned by getCachedData.
     */
    private ArrayList<Attendee> mEmployeeList;
    /**
     * Null means no filter; an empty query string is turned into null before reloading.
     */
    private String mSearchText = null;
    private Event mEvent;
    /**
     * Times the dialog pickers set and the OK handler reads. Only their hour, minute and second
     * are used, and they are joined with the event's start or end date.
     */
    private Date mInTime, mOutTime;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Attendee ids allowed when the event does not allow on-time registration. Filled from the
     * local cache, or after a PrivateEvent reports a successful fetch.
     */
    private ArrayList<Long> mPrivateEventAttendeeList = new ArrayList<>();
    private AppPrefs mAppPrefs;

    /**
     * Returns only the argument Bundle; the caller attaches it to the fragment.
     */
    public static Bundle newInstance(long schId, long eventId) {
        Bundle args = new Bundle();
        args.putLong(KEY_SCH_ID, schId);
        args.putLong(KEY_EVENT_ID, eventId);
        return args;
    }

    public FragAddAttendance() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets up the list with a vertical layout and gray dividers; adapter and paging are wired
        // by the base class.
        mBinding = FragAddAttendanceBinding.inflate(inflater, container, false);

        mBinding.rclAddAttendance.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rclAddAttendance.addItemDecoration(
                new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL,
                        R.drawable.divider_gray));
        return mBinding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mAppPrefs = AppPrefs.getInstance(getContext());
        // Without arguments mSchId stays 0 and the event lookup runs with that id.
        if (getArguments() != null) {
            mSchId = getArguments().getLong(KEY_SCH_ID);
        }
        mEvent = EventUtils.getEventDetails(mSchId);

        // For events that do not allow on-time registration, row taps need the private id list. A
        // background fetch starts only when the cache is empty, and its result comes back through
        // onPriateEvent, also when it ends before onStart (the job's result is sticky). Results from
        // before this screen are dropped first.
        EventBus.getDefault().removeStickyEvent(PrivateEvent.class);
        if (!mEvent.isAllowOnTimeReg()) {
            mPrivateEventAttendeeList = PrivateUtils.getPrivateCachedIdList(mEvent.getEvtId());
            if (mPrivateEventAttendeeList.size() == 0)
                getPrivateEventAttendee();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_manual_attendance, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                // These flags start the events screen as the only task, and finishing this
                // activity leaves nothing behind it.
                startActivity(new Intent(getActivity(), ActEvents.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration pairs with the unregister in onStop, so bus events are handled only while
        // the fragment is started, besides the sticky fetch result that registering delivers.
        EventBus.getDefault().register(this);
        /*loading from database*/
        mEvent = EventUtils.getEventDetails(mSchId);

        mBinding.searchAttendanceView.setIconifiedByDefault(false);
        mBinding.searchAttendanceView.setQueryHint("Search Attendee");
        mBinding.searchAttendanceView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(v.findFocus(), InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
        mBinding.searchAttendanceView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every query change drops the loaded page and restarts paging from the first page
                // with the new filter.
                mEmployeeList.clear();
                mSearchText = newText.equals("") ? null : newText;
                startLoading();
                return false;
            }
        });
        // The placeholder stays until a page load or onResume replaces it.
        showMessageView(true, "Please wait...");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.layoutToolBar.toolbar);
        mBinding.layoutToolBar.toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        mBinding.layoutToolBar.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Manual Attendance");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // initUi comes from the base class. When it returns false, the message view shows only
        // once all items are loaded and the list is empty; otherwise the list stays visible.
        if (!initUi()) {
            showMessageView(!hasLoadedAllItems() || getDataList().size() != 0 ? false : true,
                    getResources().getString(R.string.there_are_no_attendees));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (mRealm != null) {
            mRealm.close();
        }
    }

    /**
     * Result of the FetchPrivateEventAttendee job. Success rereads the id list from the cache that
     * the job filled. An unauthorized result asks the user to log in again, and other failures
     * show the job's message or a generic one. The result is consumed so that a later start does
     * not deliver it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPriateEvent(PrivateEvent event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
            showProgress(false);
            if (event.isSuccess) {
                mPrivateEventAttendeeList = PrivateUtils.getPrivateCachedIdList(mEvent.getEvtId());
            } else {
                if (event.isUnauthorized) {
                    showLoginDialog();
                } else {
                    showAlert("Error", TextHelper.isEmpty(event.message) ?
                            "Something went wrong" : event.message);
                }
            }
        }
    }

    /**
     * After a successful re-login the UI setup is tried again, with the same empty-list check as
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                if (!initUi()) {
                    showMessageView(!hasLoadedAllItems() || getDataList().size() != 0 ?
                                    false : true,
                            getResources().getString(R.string.there_are_no_attendees));
                }
            } else {
                showAlert("Error", TextHelper.isEmpty(event.message) ?
                        "Something went wrong" : event.message);
            }
        }
    }

    /**
     * The flag picks which view is shown: true hides the list and shows the message text, false
     * shows the list and hides the text.
     */
    private void showMessageView(boolean rcl, String msg) {
        mBinding.rclAddAttendance.setVisibility(rcl ? View.GONE : View.VISIBLE);
        mBinding.txtMsg.setText(msg);
        mBinding.txtMsg.setVisibility(rcl ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads one page with the current search text, appends it through the base class, clears the
     * loading flag, then shows the empty message only if paging has ended with no rows at all.
     */
    private void loadingFromDB(int start, int end) {
        mEmployeeList = new ArrayList<>();
        mEmployeeList = (ArrayList<Attendee>) getTenRecordsWithFilter(mSearchText, start, end);
        addItemsAndUpdatePaging(mEmployeeList);
        setLoading(false);
        showMessageView(!hasLoadedAllItems() || getDataList().size() != 0 ?
                        false : true,
                getResources().getString(R.string.there_are_no_attendees));
    }

    /**
     * Shows the check-in/out dialog for one attendee and, on OK, saves a new Scan into that
     * attendee's Attendance for this schedule. A new Attendance is created if none exists.
     */
    void addAttendance(final Attendee emp) {
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm gives an unmanaged copy, so the event can still be read inside the dialog
        // callbacks after this Realm is closed.
        final Event event = realm.copyFromRealm(realm.where(Event.class).equalTo("schId", mSchId).findFirst());
        realm.close();
        final Date startDate = event.getStartDtTm().getValue();
        final Date endDate = event.getEndDtTm().getValue();

        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.add_check_inout_dialog, true)
                .show();
        View view = dialog.getCustomView();
        if (view != null) {
            final TextView empNameTxt = (TextView) view.findViewById(R.id.txtEmpName);
            final TextView empGenNoTxt = (TextView) view.findViewById(R.id.txtEmpGenNo);
            TextView checkInTxt = (TextView) view.findViewById(R.id.txtCheckIn);
            TextView checkOutTxt = (TextView) view.findViewById(R.id.txtCheckOut);
            Button cancelBtn = (Button) view.findViewById(R.id.btnCancel);
            Button okBtn = (Button) view.findViewById(R.id.btnOk);
            LinearLayout checkOutLayout = (LinearLayout) view.findViewById(R.id.layoutCheckOut);

            // Events without checkout show only the check-in picker, and the OK handler then
            // stores no out time.
            if(!event.isCheckoutAllowed())
                checkOutLayout.setVisibility(View.GONE);

            empNameTxt.setText(emp.getLname() + ", " + emp.getFname());
            empGenNoTxt.setText(emp.getEmailAddress());

            // The pickers start at the event's start and end; if the user changes nothing, these
            // are the saved times.
            mInTime = event.getStartDtTm().getValue();
            mOutTime = event.getEndDtTm().getValue();

            /*check In and Checkout in dialog*/
            new TextViewTimePicker(getActivity(), checkInTxt, "Set Check In Time") {
                @Override
                public void onTimeSet(int hourOfDay, int minutes, int seconds) {
                    // Starts from the current date and replaces only the time fields. The date
                    // part is dropped later when the OK handler formats only the time of mInTime.
                    Calendar cal = Calendar.getInstance();
                    // Picker limits for both the check-in and check-out pickers are the event's
                    // start and end.
                    cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    cal.set(Calendar.MINUTE, minutes);
                    cal.set(Calendar.SECOND, seconds);
                    mInTime = cal.getTime();
                }

                @Override
                public Date getCurDate() {
                    return mInTime;
                }

                @Override
                public Date getMinDate() {
                    return startDate;
                }

                @Override
                public Date getMaxDate() {
                    return endDate;
                }
            };

            new TextViewTimePicker(getActivity(), checkOutTxt, "Set Check Out Time") {
                @Override
                public void onTimeSet(int hourOfDay, int minutes, int seconds) {
                    // Same as check-in, but writes mOutTime, which is saved only when the event
                    // allows checkout.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    cal.set(Calendar.MINUTE, minutes);
                    cal.set(Calendar.SECOND, seconds);
                    mOutTime = cal.getTime();
                }

                @Override
                public Date getCurDate() {
                    return mOutTime;
                }

                @Override
                public Date getMinDate() {
                    return startDate;
                }

                @Override
                public Date getMaxDate() {
                    return endDate;
                }
            };
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reuses the attendee's existing Attendance for this schedule so new scans go
                    // into the same record.
                    Attendance dbAttendance = AttendanceUtils.getAttendance(emp.getId(), mSchId);
                    Scan scan = new Scan();
                    if(dbAttendance == null){
                        dbAttendance = new Attendance();
                        dbAttendance.setAttendeeId(emp.getId());
                        dbAttendance.setEvtId(event.getEvtId());
                        dbAttendance.setSchId(event.getSchId());
                        dbAttendance.setFname(emp.getFname());
                        dbAttendance.setLname(emp.getLname());
                        Calendar cal = Calendar.getInstance();
                        // Calendar.HOUR is the 12-hour clock value, 0 to 11. With random 523, hour
                        // 3, minute 7 and millisecond 45, the local ref is "523_370045". The
                        // random part ranges from 100 to 10000.
                        int h = cal.get(Calendar.HOUR);
                        int m = cal.get(Calendar.MINUTE);
                        int mis = cal.get(Calendar.MILLISECOND);
                        Random r = new Random();
                        int randomNumber = r.nextInt(9901) + 100;
                        dbAttendance.setLocalRef(randomNumber + "_" + h + m + "00" + mis);
                    }
                    try {
                        // The in time joins the event start's date with the picked time of day,
                        // for example the start date, then "T", then "09:30:00". The result is
                        // parsed by DtTmUtils.dateTimeFormat. The out time does the same with the
                        // event end's date.
                        scan.setI(new RealmDate(DtTmUtils.dateTimeFormat.parse(dateFormat.format(event.getStartDtTm().getValue()) + "T" +
                                timeFormat.format(mInTime))));
                        if(event.isCheckoutAllowed())
                            scan.setO(new RealmDate(DtTmUtils.dateTimeFormat.parse(dateFormat.format(event.getEndDtTm().getValue()) + "T" +
                                    timeFormat.format(mOutTime))));
                    } catch (ParseException e) {
                        // On a parse failure the stack trace is printed and the scan keeps no
                        // value for that time.
                        e.printStackTrace();
                    }

                    Realm realm = Realm.getDefaultInstance();
                    // Earlier scans of this attendance, oldest first by in time, are copied out as
                    // unmanaged objects so the list stays usable after the Realm is closed.
                    RealmResults<Scan> scansRealm = realm.where(Scan.class).equalTo("localAttendanceRef",
                            dbAttendance.getLocalRef()).findAllSorted("i.value", Sort.ASCENDING);
                    RealmList<Scan> tmpRealmList = new RealmList<>();
                    tmpRealmList.addAll(scansRealm);
                    List<Scan> scanList = realm.copyFromRealm(tmpRealmList);
                    realm.close();

                    if (scanList.size() == 0) {
                        // An empty result is replaced with a fresh list so the new scan can be
                        // appended.
                        scanList = new RealmList<>();
                    }

                    Calendar cal = Calendar.getInstance();
                    Random r = new Random();
                    // The scan's local ref is the current epoch milliseconds, an underscore and a
                    // random number from 100 to 90000.
                    int random = r.nextInt(89901) + 100;

                    scan.setLocalAttendanceRef(dbAttendance.getLocalRef());
                    scan.setLocalRef(cal.getTimeInMillis() + "_" + random);
                    scan.setSynced(false);

                    scanList.add(scan);
                    // The attendance's scans are replaced with the earlier scans plus the new one,
                    // so the stored list keeps that order.
                    if (dbAttendance.getScans() != null) {
                        dbAttendance.getScans().clear();
                        dbAttendance.getScans().addAll(scanList);
                    } else {
                        dbAttendance.setScans(new RealmList<Scan>());
                        dbAttendance.getScans().addAll(scanList);
                    }
                    dbAttendance.setSynced(false);

                    // With checkout the record counts as checked out at the new out time; without
                    // it, as checked in at the new in time.
                    if(event.isCheckoutAllowed()){
                        dbAttendance.setCheckIn(false);
                        dbAttendance.setLastCheckTime(scan.getO());
                    }else {
                        dbAttendance.setCheckIn(true);
                        dbAttendance.setLastCheckTime(scan.getI());
                    }


                    // copyToRealmOrUpdate inserts a new record or overwrites an existing one with
                    // the same primary key, inside its own transaction.
                    Realm realm1 = Realm.getDefaultInstance();
                    realm1.beginTransaction();
                    realm1.copyToRealmOrUpdate(dbAttendance);
                    realm1.commitTransaction();
                    realm1.close();
                    dialog.dismiss();
                    App.getInstance().playSound(true);
                    String message = dbAttendance.getFname() + " " + dbAttendance.getLname() + " : " +
                            getResources().getString(R.string.captured_successfully);
                    // The preference chooses between a full confirmation dialog with the in time
                    // and a short Snackbar.
                    if(mAppPrefs.getAttencanceConfirmation())
                        Dialogs.confirmationDialog(getContext(), dbAttendance.getAttendeeId(), event.getName(),
                                getResources().getString(R.string.captured_successfully) , scan.getI().getValue());
                    else
                        Snackbar.make(mBinding.getRoot(), message, Snackbar.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Filters by the event's schedule and event ids and the optional search text. The start and
     * end values from fetchItems are passed as the start and count arguments.
     */
    public List<Attendee> getTenRecordsWithFilter(String searchText, int start, int count) {
        return AttendeeUtils.listByForManualAttendance(mEvent.getSchId(), mEvent.getEvtId(), searchText, start, count);
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void fetchItems(int pagesLoaded) {
        // Page 1 requests (0, 10). Page n after that requests (n*10 - 9, n*10), so page 2 gives
        // (11, 20) and page 3 gives (21, 30).
        loadingFromDB(((pagesLoaded == 1) ? 0 : (pagesLoaded * getPageSize()) - (getPageSize() - 1)),
                ((pagesLoaded == 1) ? getPageSize() : (pagesLoaded * getPageSize())));
    }

    @Override
    public RecyclerAdapter<Attendee, EmpHolder> buildAdapter() {
        // Adapter over the base class's shared data list; each row is bound through
        // EmpHolder.bind.
        return new RecyclerAdapter<Attendee, EmpHolder>(getActivity(), getDataList()) {
            @Override
            public EmpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new EmpHolder(ItemAddAttendanceBinding.inflate(getInflater(), parent, false));
            }

            @Override
            public void onBindViewHolder(EmpHolder holder, int position) {
                holder.bind(getItem(position));
            }
        };
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mBinding.rclAddAttendance;
    }

    @Override
    public List<Attendee> getCachedData() {
        // Returns only the last loaded page, not every row shown.
        return mEmployeeList;
    }

    @Override
    public int getResourceView() {
        return 0;
    }

    /**
     * Row view holder. Bind stores the attendee so the click listener acts on the current row's
     * attendee after recycling.
     */
    class EmpHolder extends RecyclerView.ViewHolder {
        ItemAddAttendanceBinding mAttendanceBinding;
        Attendee attendee;

        EmpHolder(ItemAddAttendanceBinding mAttendanceBinding) {
            super(mAttendanceBinding.getRoot());
            this.mAttendanceBinding = mAttendanceBinding;
        }

        void bind(Attendee attendee) {
            this.attendee = attendee;
            mAttendanceBinding.setEmp(this.attendee);
            mAttendanceBinding.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Attendance attendance = AttendanceUtils.getAttendance(EmpHolder.this.attendee.getId(), mSchId);
                    // A repeat tap is refused only when the event has no checkout. With checkout,
                    // every tap adds another scan.
                    if (attendance != null && !mEvent.isCheckoutAllowed()) {
                        // The preference chooses a dismissible alert or a Toast.
                        if(mAppPrefs.getAttencanceConfirmation())
                            showAlert(null, "Attendee already Checked-In.",
                                    android.R.string.ok, new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    }, true);
                        else
                        Toast.makeText(getContext(), " Attendee already Checked-In.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Open events accept anyone. Private events accept only ids in the fetched
                        // list, and that list is empty until the fetch succeeds.
                        if (mEvent.isAllowOnTimeReg()) {
                            addAttendance(EmpHolder.this.attendee);
                        } else {
                            if (mPrivateEventAttendeeList.contains(EmpHolder.this.attendee.getId())) {
                                addAttendance(EmpHolder.this.attendee);
                            } else {
                                if(mAppPrefs.getAttencanceConfirmation())
                                    showAlert(null, "Attendee not allowed",
                                            android.R.string.ok, new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    dialog.dismiss();
                                                }
                                            }, true);
                                else
                                Snackbar.make(mBinding.getRoot(), "Attendee not allowed", Snackbar.LENGTH_SHORT).show();
                                // A refused tap is stored as a FailedAttendance stamped with the
                                // current time. Its local ref uses the same
                                // milliseconds-plus-random pattern as scans.
                                FailedAttendance failedAttendance = new FailedAttendance();
                                Calendar cal = Calendar.getInstance();
                                Random r = new Random();
                                int random = r.nextInt(89901) + 100;
                                failedAttendance.setLocRef(cal.getTimeInMillis() + "_" + random);
                                failedAttendance.setFailReason("Attendee not allowed");
                                failedAttendance.setBachId(EmpHolder.this.attendee.getBadgeID());
                                failedAttendance.setFailId(2);
                                failedAttendance.setAttendeeId(EmpHolder.this.attendee.getId());
                                failedAttendance.setEvtId(mEvent.getEvtId());
                                failedAttendance.setSchId(mEvent.getSchId());
                                failedAttendance.setExternalId(EmpHolder.this.attendee.getExternalID());
                                failedAttendance.setFname(EmpHolder.this.attendee.getFname());
                                failedAttendance.setLname(EmpHolder.this.attendee.getLname());
                                RealmDate realmDate = new RealmDate();
                                realmDate.setValue(new Date());
                                failedAttendance.setScanTime(realmDate);
                                FailedAttendanceUtils.addFailedAttendance(failedAttendance);
                            }
                        }
                    }
                }
            });

            // Applies the data binding at once so the row shows the new attendee before it is
            // drawn.
            mAttendanceBinding.executePendingBindings();
        }
    }

    /**
     * Starts the private attendee fetch only when a network is available. The progress shown here
     * is hidden by onPriateEvent when the job posts its result; without a network only a Toast
     * appears.
     */
    private void getPrivateEventAttendee() {
        if (checkAndHandleNetworkConnection(false)) {
            showProgress(true);
            App.getInstance().getJobManager().addJobInBackground(new FetchPrivateEventAttendee(getContext(),
                    mEvent.getEvtId()));
        } else {
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }
    }
}

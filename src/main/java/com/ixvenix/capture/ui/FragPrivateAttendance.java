/*
 * Shows the attendees of one scheduled event session, both those on the private list and anyone
 * who already has attendance recorded, and lets an administrator add attendees or mark someone
 * present. Event and schedule ids come in through the argument bundle; loadData rebuilds the
 * shared attendee list, private-id list and attendance map from local Realm storage, and
 * loadAttendance hands them to a fresh adapter. Background sync jobs report back through EventBus
 * events received only between onStart and onStop, and each result reloads the list and the
 * pending-sync banner. A ViewHolder marks attendance locally and immediately redraws from storage.
 */
package com.ixvenix.capture.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvenix.capture.EventBus.AppSyncEvent;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.EventBus.NoInternetBus;
import com.ixvenix.capture.EventBus.SyncAttendanceEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.common.DividerItemDecoration;
import com.ixvenix.capture.common.RecyclerAdapter;
import com.ixvenix.capture.databinding.FragPrivateAttendanceBinding;
import com.ixvenix.capture.databinding.ItemPrivateAttendanceBinding;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.PrivateUtils;
import com.ixvenix.capture.job.EventListJob;
import com.ixvenix.capture.job.SyncAttendanceJob;
import com.ixvenix.capture.model.AppSyncLog;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.utils.DtTmUtils;
import com.ixvenix.capture.utils.TextHelper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

import org.fingerlinks.mobile.android.navigator.Navigator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragPrivateAttendance extends BaseFrag {


    /**
     * Looked up by schedule id in onCreate and read by the bindings, the sync job and the
     * time-window check; it stays null when no argument bundle was supplied.
     */
    private Event mEvent;
    private long mEventID, mSchId;
    private static final String KEY_EVENT_ID = "eventID";
    private static final String KEY_SCH_ID = "SCH_ID";

    private FragPrivateAttendanceBinding mBinding;
    private AppPrefs mAppPrefs;
    private RecyclerAdapter<Attendee, AttendeeHolder> mRclAdapter;

    /**
     * Attendance records of this schedule keyed by attendee id; it is replaced wholesale by
     * loadData, so holders and the adapter always read the latest map through this field.
     */
    HashMap<Long, Attendance> mAttendanceMap = new HashMap<>();
    /**
     * Ids of the event's private attendees; used both to order the list and to decide whether a
     * row shows the registered icon.
     */
    private ArrayList<Long> mPrivateAttendeeIds;
    /**
     * Created once and then cleared and refilled in place, so the adapter built in loadAttendance
     * shares this same list instance.
     */
    private List<Attendee> mAttendeeList;

    /**
     * Packs the event id and schedule id under the keys that onCreate reads back; both are needed,
     * since the private list is looked up by event id and attendance by schedule id.
     */
    public static Bundle buildArgs(long evtID, long schId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_EVENT_ID, evtID);
        bundle.putLong(KEY_SCH_ID, schId);
        return bundle;
    }

    @Override
    public int getResourceView() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mAppPrefs = AppPrefs.getInstance(getContext());
        Bundle bundle = getArguments();
        if (null != bundle) {
            mEventID = bundle.getLong(KEY_EVENT_ID);
            mSchId = bundle.getLong(KEY_SCH_ID);
            mEvent = EventUtils.getEventDetails(mSchId);
        }

        loadData();

        if (mAttendanceMap.isEmpty()) {
            syncAttendance();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only builds the list container; rows and the adapter are attached later by
        // loadAttendance once data is known to be non-empty.
        mBinding = FragPrivateAttendanceBinding.inflate(inflater, container, false);

        RecyclerView rclEvents = mBinding.rclAttendance;
        rclEvents.setLayoutManager(new LinearLayoutManager(getContext()));
        rclEvents.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_gray));

        return mBinding.getRoot();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_attendance_view, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                Intent intent = new Intent(getActivity(), ActEvents.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
                return true;
            case R.id.action_sync:
                if (checkAndHandleNetworkConnection(false)) {
                    showProgress(true);
                    // The job runs in the background; the progress indicator shown above is only
                    // hidden when a matching event arrives through onAppSyncEvent.
                    App.getInstance().getJobManager()
                            .addJobInBackground(new EventListJob(getContext(), new Date()
                                    , (short) mAppPrefs.getPlusDays(), true));
                } else {
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_info:
                if (mBinding.eventViewInfoLayout.getVisibility() == View.GONE) {
                    mBinding.eventViewInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    mBinding.eventViewInfoLayout.setVisibility(View.GONE);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);


        mBinding.setEvent(mEvent);
        // The count is first taken straight from storage; it is overwritten later by
        // loadAttendance or apiSuccessUpdateUI once the list is built.
        mBinding.txtAttendaceCount.setText("Attendance Count: " + AttendanceUtils.countMarkedAttendeeForEvent(mSchId));
        makeSnack();


        // Sync Button listener
        mBinding.syncMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAndHandleNetworkConnection(false)) {
                    showProgress(true);
                    App.getInstance().getJobManager()
                            .addJobInBackground(new EventListJob(getContext(), new Date()
                                    , (short) mAppPrefs.getPlusDays(), true));
                } else {
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
            }
        });


        //Btn Add Attendee
        mBinding.btnAdddAttendee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clients flagged as admin may open the add-attendance screen; everyone else
                // just gets a toast.
                if(!AppPrefs.getInstance(getContext()).getClient().isAdmin()){
                    Toast.makeText(getContext(), "Only Administrators have access to this function.", Toast.LENGTH_SHORT).show();

                }else{
                    Navigator.with(getContext()).build()
                            .goTo(new FragAddAttendance(), FragAddAttendance.newInstance(mSchId,mEventID),R.id.fragmentContainer)
                            .addToBackStack().replace().commit();
                }



            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.layoutToolBar.toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle("View Attendance");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Reloading on every resume picks up attendees added on the add-attendance screen after
        // returning from the back stack; when the list is empty the visibility of the message and
        // list layouts is left unchanged.
        loadData();
        if(!mAttendeeList.isEmpty()){
            mBinding.noAttendeeMsg.setVisibility(View.GONE);
            mBinding.attendeeLayout.setVisibility(View.VISIBLE);
            loadAttendance();
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoInternetEvent(NoInternetBus noInternetBus) {
        if (null != noInternetBus) {
            makeSnack();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncAttendanceEvent event) {
        if (null != event) {
            showProgress(false);
            if (event.isSuccess) {
                apiSuccessUpdateUI();
            } else if (event.isUnauthorized) {
                showLoginDialog();
            } else {
                showAlert("Error", TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message);
            }
            makeSnack();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        if (null != loginEvent) {
            showProgress(false);
            if (loginEvent.isSuccess) {
                syncAttendance();
            } else {
                showAlert("Error", TextHelper.isEmpty(loginEvent.message) ? "Something went wrong" : loginEvent.message);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppSyncEvent(AppSyncEvent appSyncEvent) {
        // The stored sync log is read and then cleared so a later sync starts with a fresh log;
        // the list is reloaded whether or not every part synced, and only the toast text differs.
        if (null != appSyncEvent) {
            showProgress(false);
            AppSyncLog appSyncLog = mAppPrefs.getAppSyncLog();
            mAppPrefs.setAppSyncLog(null);
            if (appSyncLog.isAllEventsSynced() && appSyncLog.isAllAttendanceSynced()
                    && appSyncLog.isParticipantsSynced() && appSyncLog.isAllPrivateAttendeeSynced()) {
                Toast.makeText(getContext(), "All App data is Synced Successfuly", Toast.LENGTH_SHORT).show();
                apiSuccessUpdateUI();
            } else {
                Toast.makeText(getContext(), "There some error while syncing app data", Toast.LENGTH_SHORT).show();
                apiSuccessUpdateUI();
            }
            makeSnack();
        }
    }


    /**
     * Queues a sync of this event's attendance; the outcome arrives later as a
     * SyncAttendanceEvent. Relies on mEvent having been loaded from the arguments.
     */
    void syncAttendance() {
        if (checkAndHandleNetworkConnection(false)) {
            showProgress(true);
            App.getInstance().getJobManager()
                    .addJobInBackground(new SyncAttendanceJob(getContext(),
                            mEvent.getEvtId(), mEvent.getSchId()));
        } else {
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A new adapter is built on each call instead of notifying the old one, so every row is
     * rebound against the current map and private-id list.
     */
    void loadAttendance() {



        // This counts attendance records, not listed attendees, so private attendees without
        // attendance do not add to it.
        mBinding.txtAttendaceCount.setText("Attendance Count: " + mAttendanceMap.size());

        mRclAdapter = new RecyclerAdapter<Attendee, AttendeeHolder>(getContext(), mAttendeeList) {

            @Override
            public AttendeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ItemPrivateAttendanceBinding itemBinding = ItemPrivateAttendanceBinding.inflate(getInflater(), parent, false);
                return new AttendeeHolder(itemBinding);
            }

            @Override
            public void onBindViewHolder(AttendeeHolder holder, int position) {
                Attendee a = getItem(position);
                // A missing entry gives null, which the holder treats as not yet marked.
                Attendance attendance = mAttendanceMap.get(a.getId());
                boolean isRegistered = mPrivateAttendeeIds.contains(a.getId());
                holder.bind(getItem(position), attendance, isRegistered);
            }

        };

        mBinding.rclAttendance.setAdapter(mRclAdapter);

    }


    /**
     * Reloads storage and then either shows the list or the empty message; the count shown here is
     * the number of listed attendees.
     */
    private void apiSuccessUpdateUI() {
        loadData();
        mBinding.txtAttendaceCount.setText("Attendance Count: " + mAttendeeList.size());
        if(!mAttendeeList.isEmpty()){
            mBinding.noAttendeeMsg.setVisibility(View.GONE);
            mBinding.attendeeLayout.setVisibility(View.VISIBLE);
            loadAttendance();
        }else{
            mBinding.noAttendeeMsg.setVisibility(View.VISIBLE);
            mBinding.attendeeLayout.setVisibility(View.GONE);
            mBinding.txtAttendaceCount.setText("Attendance Count: " + mAttendeeList.size());
        }

    }


    /**
     * The banner appears only while the schedule has attendance waiting to upload, and its text
     * depends on whether the device has a network connection right now.
     */
    public void makeSnack() {
        if (AttendanceUtils.isAttendanceToSync(mEvent.getSchId())) {
            String msg = App.isNetworkAvailable(getContext()) ?getResources().getString(R.string.details_warning_attendance_upload) : getResources().getString(R.string.device_offline_cannot_sync);
            mBinding.txtSyncMsg.setText(msg);
            mBinding.syncMessageLayout.setVisibility(View.VISIBLE);
        } else {
            mBinding.syncMessageLayout.setVisibility(View.GONE);
        }
    }


    /** Load private attendees first,
     *  then load attendance,
     *  then add attendees that have attendance but are not in the private list
     * */
    private void loadData() {

        mPrivateAttendeeIds =  PrivateUtils.getPrivateCachedIdList(mEventID);

        // Clearing instead of reassigning keeps the adapter's reference to this list valid.
        if(mAttendeeList != null)
            mAttendeeList.clear();
        else
            mAttendeeList = new ArrayList<>();
        mAttendeeList.addAll(AttendeeUtils.listByIds(mPrivateAttendeeIds));

        mAttendanceMap = AttendanceUtils.listAttendanceAsMap(mSchId);

        // The extra ids are taken in the attendance map's key iteration order, which a HashMap
        // does not define, so their order among themselves is not fixed.
        LinkedHashSet<Long> orderedSetWithAll   = new LinkedHashSet<>(mAttendanceMap.keySet());
        // Adding the private ids and then removing them all leaves only attendance ids that are
        // not private; adding first changes nothing in what remains.
        orderedSetWithAll.addAll(mPrivateAttendeeIds);
        orderedSetWithAll.removeAll(mPrivateAttendeeIds);
        mAttendeeList.addAll(AttendeeUtils.listByIds(new ArrayList<>(orderedSetWithAll)));

    }


    //// ViewHolder
    class AttendeeHolder extends RecyclerView.ViewHolder {

        ItemPrivateAttendanceBinding mViewBinding;
        private Attendee mAttendee;
        private Attendance mAttendance;

        public AttendeeHolder(ItemPrivateAttendanceBinding itemBinding) {
            super(itemBinding.getRoot());
            mViewBinding = itemBinding;
        }

        /**
         * Holders are recycled, so the mark button is hidden on every bind and only turned on
         * again for an unmarked attendee inside the event window; otherwise it would stay visible
         * from an earlier row.
         */
        void bind(Attendee attendee,Attendance attendance, boolean isRegistered) {
            mAttendee = attendee;
            mAttendance = attendance;
            mViewBinding.setAttendee(mAttendee);
            mViewBinding.setAttendance(mAttendance);
            mViewBinding.btnMarkAttendance.setVisibility(View.GONE);
            mViewBinding.imgRegIcon.setVisibility((isRegistered ? View.VISIBLE : View.GONE));
            if(mAttendance == null){
                mViewBinding.mainViewClick.setOnClickListener(null);
                mViewBinding.txtError.setVisibility(View.GONE);
                mViewBinding.btnMarkAttendance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        markAttendance();

                    }
                });



                Date now = new Date();
                // Both bounds are computed against the current time, and the check below includes
                // them, so marking is allowed exactly at the start and at the end time as well.
                Date eventStartDate = DtTmUtils.getActualStartDate(mEvent, now, true);
                Date eventEndDate = DtTmUtils.getActualEndDate(mEvent, now, true);
                if((now.after(eventStartDate) || now.equals(eventStartDate)) &&
                        (now.before(eventEndDate) || now.equals(eventEndDate))){
                    mViewBinding.btnMarkAttendance.setVisibility(View.VISIBLE);
                }


            }

            if(mAttendance != null){

                // Scans are queried by the attendance local reference and sorted by check-in time,
                // so the first entry is the earliest check-in and the last decides whether the
                // person is currently checked out.
                Realm realm = Realm.getDefaultInstance();
                RealmResults<Scan> scans = realm.where(Scan.class)
                        .equalTo("localAttendanceRef", mAttendance.getLocalRef())
                        .findAllSorted("i.value", Sort.ASCENDING);

                RealmList<Scan> scansList = new RealmList<>();
                scansList.addAll(realm.copyFromRealm(scans));
                realm.close();

                // open FragCheckInOut on Card Clicked
                mViewBinding.mainViewClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening the check-in/out screen is only offered when the attendance
                        // record itself holds at least one scan.
                        if(mAttendance.getScans().size() != 0){
                            Navigator.with(getContext()).build()
                                    .goTo(new FragCheckInOut(), FragCheckInOut.newInstance(mSchId,mEventID, mAttendance.getAttendeeId()),R.id.fragmentContainer)
                                    .addToBackStack().replace().commit();
                        }
                    }
                });


                if(scansList.size() != 0){

                    // With a final check-out the row shows the first check-in date and time plus
                    // the last check-out time in 12-hour form; without one it shows only the
                    // check-in and the Checked-In status.
                    Date checkIn = scansList.get(0).getI().getValue();
                    if(scansList.get(scansList.size() - 1).getO() != null){

                        Date checkOut = scansList.get(scansList.size() - 1).getO().getValue();
                        mViewBinding.txtChkInOut.setText(DateUtils.formatDateTime(getContext(), checkIn.getTime(),
                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME) + " - " + DtTmUtils.time12hrFormat.format(checkOut.getTime()));
                        mViewBinding.txtCheckStatus.setText("Checked-Out");
                        mViewBinding.txtCheckStatus.setTextColor(getResources().getColor(R.color.checked_out));
                        mViewBinding.txtCheckStatus.setVisibility(View.VISIBLE);
                    }else{
                        mViewBinding.txtChkInOut.setText(DateUtils.formatDateTime(getContext(),
                                checkIn.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));

                        mViewBinding.txtCheckStatus.setText("Checked-In");
                        mViewBinding.txtCheckStatus.setTextColor(getResources().getColor(R.color.checked_in));
                        mViewBinding.txtCheckStatus.setVisibility(View.VISIBLE);
                    }
                }else{
                    // An attendance with no scans shows only the event start date, with no time
                    // and no status label.
                    mViewBinding.txtChkInOut.setText(DateUtils.formatDateTime(getContext(),
                            mEvent.getStartDtTm().getValue().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                    mViewBinding.txtCheckStatus.setVisibility(View.GONE);

                }

                // A double tick marks attendance already synced to the server and a single grey
                // tick one still waiting.
                mViewBinding.attendanceStatus.setImageDrawable(
                        mAttendance.isSynced() ? getResources().getDrawable(R.drawable.ic_done_all_accent_24dp) : getResources().getDrawable(R.drawable.ic_done_gray_24dp));

                // Any single scan with a non-empty error marks the whole row, and that message
                // takes precedence over the deleted-awaiting-sync notice.
                boolean isScanError = false;
                for(Scan scan : scansList){
                    if(!TextHelper.isEmpty(scan.getError())){
                        isScanError = true;
                        break;
                    }
                }
                if(isScanError){
                    mViewBinding.txtError.setVisibility(View.VISIBLE);
                    mViewBinding.txtError.setText("There are some errors while syncing Attendance");
                    mViewBinding.txtError.setTextColor(Color.parseColor("#fa0202"));
                }else if(mAttendance.isDeleted()){
                    mViewBinding.txtError.setVisibility(View.VISIBLE);
                    mViewBinding.txtError.setText("Deleted but waiting for sync");
                    mViewBinding.txtError.setTextColor(Color.parseColor("#fc752e"));
                }else{
                    mViewBinding.txtError.setVisibility(View.GONE);
                }

            }


            // Applies the data-binding values at once so the row does not show a recycled
            // attendee's data for a frame.
            mViewBinding.executePendingBindings();
        }

        /**
         * Edit opens the check-in/out screen for this attendee; delete asks for confirmation first
         * and then updates the list depending on whether storage reported success.
         */
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.itemEdit:
                    Navigator.with(getContext()).build()
                            .goTo(new FragCheckInOut(), FragCheckInOut.newInstance(mSchId,mEventID, mAttendance.getAttendeeId()),R.id.fragmentContainer)
                            .addToBackStack().replace().commit();

                    break;
                case R.id.itemDelete:

                    new MaterialDialog.Builder(getActivity())
                            .content("Do you really want to delete this attendance")
                            .positiveText("Yes")
                            .negativeText("No")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // On success the row is dropped and the adapter rebuilt;
                                    // otherwise the in-memory record is flagged as deleted and
                                    // unsynced and the same attendee is put back at its position
                                    // so the row is redrawn with the deleted notice.
                                    boolean success = AttendanceUtils.setAttendanceDelete(mAttendance);
                                    if(success){
                                        mAttendeeList.remove(getAdapterPosition());
                                        loadAttendance();
                                    }else{
                                        mAttendance.setDeleted(true);
                                        mAttendance.setSynced(false);
                                        mAttendeeList.remove(getAdapterPosition());
                                        mAttendeeList.add(getAdapterPosition(), mAttendee);
                                        mRclAdapter.notifyDataSetChanged();
                                    }

                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            })
                            .cancelable(true)
                            .show();




                    break;
            }

            return true;
        }

        /**
         * Creates a new attendance only if none exists yet for this attendee and schedule, which
         * guards against a second tap creating a duplicate; the first scan's check-in time is the
         * moment of the tap.
         */
        private void markAttendance() {
            Calendar cal = Calendar.getInstance();
            Date d = cal.getTime();

            if (AttendanceUtils.getAttendance(mAttendee.getId(), mSchId) == null) {
                Attendance attendance = new Attendance();
                attendance.setEvtId(mEvent.getEvtId());
                attendance.setSchId(mSchId);
                attendance.setAttendeeId(mAttendee.getId());
                attendance.setFname(mAttendee.getFname());
                attendance.setLname(mAttendee.getLname());
                // The local reference is a random number from 100 to 10000 joined to the
                // millisecond time, for example 4321_1700000000000; scans are linked to their
                // attendance through this string.
                attendance.setLocalRef((new Random().nextInt(9901) + 100) + "_" + cal.getTimeInMillis());

                RealmList<Scan> scans = new RealmList<>();
                Scan scan = new Scan();
                // The scan's own reference uses a random number from 100 to 90000 after the same
                // millisecond time, for example 1700000000000_12345.
                int num = new Random().nextInt(89901) + 100;
                scan.setLocalAttendanceRef(attendance.getLocalRef());
                scan.setI(new RealmDate(d));
                scan.setLocalRef((cal.getTimeInMillis() + "_" + num));
                scan.setSynced(false);
                scans.add(scan);
                attendance.setScans(scans);

                AttendanceUtils.addAttendance(attendance);
                String show = attendance.getFname() + " " + attendance.getLname() + " : " + getResources().getString(R.string.captured_successfully);
                Toast.makeText(getContext(), show, Toast.LENGTH_SHORT).show();
                App.getInstance().playSound(true);
                // Reloading from storage puts the new record into the attendance map, and
                // rebuilding the adapter redraws the row as Checked-In with its button hidden.
                loadData();
                loadAttendance();
            }


        }

    }// ViewHolder

}

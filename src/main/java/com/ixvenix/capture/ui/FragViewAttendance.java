/*
 * Shows the attendance records for one scheduled event as a searchable list, with each attendee's
 * check-in/out status and sync state. onCreate reads the event and schedule IDs from the arguments
 * and loads the locally stored attendance. If nothing is stored yet, it queues a background sync
 * job. onStart and onResume then wire the search box, add button and sync banner, and fill the
 * list. Background jobs report back through EventBus events, received only between onStart and
 * onStop; the handlers hide the progress indicator and reload the list from local storage.
 * mAttendeeList is the shared list behind the adapter: it is replaced on reload, trimmed by search
 * and edited in place by delete.
 */
package com.ixvenix.capture.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.ixvenix.capture.databinding.FragViewAttendanceBinding;
import com.ixvenix.capture.databinding.ItemAttendanceViewBinding;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.job.EventListJob;
import com.ixvenix.capture.job.SyncAttendanceJob;
import com.ixvenix.capture.model.AppSyncLog;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.utils.DtTmUtils;
import com.ixvenix.capture.utils.TextHelper;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;

import org.fingerlinks.mobile.android.navigator.Navigator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragViewAttendance extends BaseFrag {
    /**
     * Argument keys; buildArgs writes them and onCreate reads them, so both must stay identical.
     */
    private static final String KEY_EVENT_ID = "eventID";
    private static final String KEY_SCH_ID = "SCH_ID";
    private FragViewAttendanceBinding mBinding;
    private Event mEvent;
    private long mEventID;
    private long mSchId;
    private AppPrefs mAppPrefs;
    /**
     * Rebuilt from scratch on every loadAttendance call, so holders must not keep a reference to
     * an older adapter.
     */
    private RecyclerAdapter<Attendance, AttendeeHolder> mRclAdapter;

    /**
     * Backing list for the adapter; reload, search and delete all mutate or replace it, and
     * loadAttendance always reads its current contents.
     */
    ArrayList<Attendance> mAttendeeList = new ArrayList<>();

    public FragViewAttendance() {
    }

    /**
     * Without these arguments both IDs stay zero and mEvent stays null.
     */
    public static Bundle buildArgs(long eventID, long schId) {
        Bundle args = new Bundle();
        args.putLong(KEY_EVENT_ID, eventID);
        args.putLong(KEY_SCH_ID, schId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mAppPrefs = AppPrefs.getInstance(getContext());
        Bundle args = getArguments();
        if (args != null)
        {
            mEventID = args.getLong(KEY_EVENT_ID);
            mSchId = args.getLong(KEY_SCH_ID);
            // The event is looked up by schedule ID, not event ID. mEvent must be non-null,
            // because makeSnack, syncAttendance and the row binding all dereference it.
            mEvent = EventUtils.getEventDetails(mSchId );
        }

        // An empty local list triggers a network sync; its result arrives later through
        // onMessageEvent, which reloads the list.
        mAttendeeList = AttendanceUtils.listAttendance( mSchId );

        if( mAttendeeList.isEmpty() ) {
            syncAttendance();
        }

    }

    @Override
    public int getResourceView() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        mBinding = FragViewAttendanceBinding.inflate(inflater, container, false);

        mBinding.rclAttendance.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rclAttendance.addItemDecoration( new DividerItemDecoration( getContext(),
                LinearLayoutManager.VERTICAL , R.drawable.divider_gray ) );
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
            case R.id.action_home: {
                // Clears the whole task and starts ActEvents as its only activity. The current
                // activity is then finished, so Back cannot return here.
                startActivity(new Intent(getActivity(), ActEvents.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
                return true;
            }

            case R.id.action_sync: {
                // Queues an event list refresh covering today plus the number of days stored in
                // preferences, cast to short. The progress indicator stays up until one of the
                // subscribed handlers calls showProgress(false).
                if (checkAndHandleNetworkConnection(false)) {
                    showProgress(true);
                    App.getInstance().getJobManager().addJobInBackground(new EventListJob(getContext(), new Date(), (short) mAppPrefs.getPlusDays(), true));

                } else {
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case R.id.action_info: {
                    // Toggles the event details panel between visible and gone on each tap.
                    if (mBinding.eventViewInfoLayout.getVisibility() == View.GONE) {
                        mBinding.eventViewInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.eventViewInfoLayout.setVisibility(View.GONE);
                    }
                    return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so posts made while the fragment is
        // stopped are not delivered to these handlers.
        EventBus.getDefault().register(this);
        mBinding.setEvent(mEvent);
        // Counts marked attendees in storage; loadAttendance later overwrites this text with the
        // size of whatever list it shows.
        mBinding.txtAttendaceCount.setText("Attendance Count: " + AttendanceUtils.countMarkedAttendeeForEvent(mSchId));

        mBinding.searchView.setIconifiedByDefault(false);
        mBinding.searchView.setQueryHint("Search Attendee");

        // Decides whether the pending-upload banner is shown before any data refresh happens.
        makeSnack();
        // Tapping the banner runs the same refresh as the sync menu item.
        mBinding.syncMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkAndHandleNetworkConnection(false)) {
                    showProgress(true);
                    App.getInstance().getJobManager().addJobInBackground(new EventListJob(getContext(), new Date(), (short) mAppPrefs.getPlusDays(), true));

                } else {
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mBinding.btnAdddAttendee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only admin clients may add attendees; everyone else gets a toast and nothing
                // opens.
                AppPrefs appPrefs = AppPrefs.getInstance(getContext());
                // Check for admin
                if( ! appPrefs.getClient().isAdmin() ) {
                    Toast.makeText(getContext(), "Only Administrators have access to this function.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Replaces this fragment in fragmentContainer and keeps it on the back stack. On
                // return, onResume reloads the list, so new attendees appear.
                Navigator.with(getContext()).build().goTo(new FragAddAttendance(), FragAddAttendance.newInstance(mSchId, mEventID), R.id.fragmentContainer).addToBackStack().replace().commit();
            }
        });

        mBinding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchText) {
                // Runs on every keystroke. The shared list is cleared first so results from the
                // previous query never mix with the new ones.
                mAttendeeList.clear();
                ArrayList<Attendance> tempList = new ArrayList<>();
                String[] attendeeFields = { "lname","fname","scannedOn.value" };
                Sort[] sortOrder = { Sort.ASCENDING, Sort.ASCENDING, Sort.DESCENDING };

                Realm realm = Realm.getDefaultInstance();

                // Matches records for mEventID whose last name contains the text, ignoring case.
                // Results are sorted by last name, then first name, then newest scan first.
                RealmResults<Attendance> results =

                        realm.where(Attendance.class)
                                .beginGroup()
                                .equalTo("evtId", mEventID)
                                .contains("lname", searchText, Case.INSENSITIVE )
                                .endGroup().findAllSorted( attendeeFields, sortOrder );

                // copyFromRealm returns unmanaged copies, so the rows can sit in a plain ArrayList
                // apart from the Realm query. For example, 25 matches are copied and only the
                // first 10 reach mAttendeeList.
                tempList.addAll( realm.copyFromRealm( results ));
                realm.close();

                // Show at most the first 10 matches
                if( tempList.size() > 10 )
                    mAttendeeList.addAll(tempList.subList(0,10));
                else
                    mAttendeeList.addAll(tempList);



                // Rebuilds the adapter, so the count label shows the filtered number, at most 10,
                // rather than the total.
                loadAttendance();
                return true;
            }

        });

        mBinding.searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Shows the soft keyboard when the search field gains focus. The focused child is
                // passed because the SearchView itself is not the text field.
                if( b ) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput( view.findFocus(), InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.layoutToolBar.toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("View Attendance");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Reloads from storage so changes made on pushed screens appear. When the list is empty,
        // the visibility of the empty message and list layout is left unchanged.
        mAttendeeList = AttendanceUtils.listAttendance( mSchId );

        if( ! mAttendeeList.isEmpty()) {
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
    public void onNoInternetEvent( NoInternetBus bus ) {
        // Connectivity changed, so the banner text or visibility may need updating.
        if( bus != null )
            makeSnack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final SyncAttendanceEvent event) {
        if( event != null ) {
            showProgress(false);
            if(event.isSuccess)
                apiSuccessUpdateUI();
            else if( event.isUnauthorized )
                showLoginDialog();
            else
                showAlert( "Error", TextHelper.isEmpty( event.message ) ? "Something went wrong" : event.message );

            makeSnack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(final LoginEvent event) {
        if( event != null ) {
            showProgress(false);
            if( event.isSuccess ) {
                // Retries the sync that failed as unauthorized, now that login succeeded.
                syncAttendance();
            } else {
                showAlert( "Error", TextHelper.isEmpty( event.message ) ? "Something went wrong" : event.message );
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppSyncEvent(final AppSyncEvent event) {
        if( event != null ) {
            showProgress(false);
            // The sync log is read and then cleared, so each log is reported only once. It is read
            // without a null check, so the sync that posts this event must have stored one.
            AppSyncLog appSyncLog = mAppPrefs.getAppSyncLog();
            mAppPrefs.setAppSyncLog( null );

            // Both branches reload the list; only the toast differs depending on whether all four
            // sync flags are set.
            if( appSyncLog.isAllEventsSynced() && appSyncLog.isAllAttendanceSynced() &&
                    appSyncLog.isParticipantsSynced() && appSyncLog.isAllPrivateAttendeeSynced() ) {
                Toast.makeText( getContext(), "All App data is Synced Successfuly", Toast.LENGTH_SHORT).show();
                apiSuccessUpdateUI();
            } else {
                Toast.makeText( getContext(), "There some error while syncing app data", Toast.LENGTH_SHORT).show();
                apiSuccessUpdateUI();
            }

            makeSnack();

        }
    }

    /**
     * Uses the event and schedule IDs from mEvent. The progress indicator is hidden later by
     * onMessageEvent or onLoginEvent.
     */
    void syncAttendance() {
        if (checkAndHandleNetworkConnection( false )) {
            showProgress(true);
            App.getInstance().getJobManager().addJobInBackground( new SyncAttendanceJob( getContext(), mEvent.getEvtId(), mEvent.getSchId() ));
        }  else {
            Toast.makeText( getContext(), getString( R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh adapter over mAttendeeList instead of notifying the old one. This keeps the
     * count label and rows in step after the list object has been replaced.
     */
    void loadAttendance() {
        mBinding.txtAttendaceCount.setText( "Attendance Count: "+mAttendeeList.size() );
        mRclAdapter = new RecyclerAdapter<Attendance, AttendeeHolder>( getContext(), mAttendeeList ) {

            @Override
            public AttendeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ItemAttendanceViewBinding binding = ItemAttendanceViewBinding.inflate( getInflater(), parent, false );
                return new AttendeeHolder( binding );
            }

            @Override
            public void onBindViewHolder(AttendeeHolder holder, int position) {
                holder.bind( getItem( position ));
            }
        };

        mBinding.rclAttendance.setAdapter( mRclAdapter );
    }

    /**
     * Reloads from storage and switches between the list and the empty message. The count label is
     * set in both branches, so it reads 0 when nothing is stored.
     */
    private void apiSuccessUpdateUI() {
        mAttendeeList = AttendanceUtils.listAttendance( mSchId );
        mBinding.txtAttendaceCount.setText( "Attendance Count: "+mAttendeeList.size() );
        if( ! mAttendeeList.isEmpty()) {
            mBinding.noAttendeeMsg.setVisibility(View.GONE);
            mBinding.attendeeLayout.setVisibility(View.VISIBLE);
            loadAttendance();
        } else {
            mBinding.noAttendeeMsg.setVisibility(View.VISIBLE);
            mBinding.attendeeLayout.setVisibility(View.GONE);
            mBinding.txtAttendaceCount.setText( "Attendance Count: "+mAttendeeList.size() );
        }
    }

    public void makeSnack() {

        // The banner is shown only while this schedule has attendance awaiting upload; its text
        // then depends on whether the device is online.
        if( AttendanceUtils.isAttendanceToSync( mEvent.getSchId() )) {
            String syncMessage = App.isNetworkAvailable(getContext())
                    ? getResources().getString(R.string.details_warning_attendance_upload)
                    : getResources().getString(R.string.device_offline_cannot_sync);

            mBinding.txtSyncMsg.setText( syncMessage );

            mBinding.syncMessageLayout.setVisibility( View.VISIBLE );
        } else {
            mBinding.syncMessageLayout.setVisibility( View.GONE );
        }
    }

    /**
     * One list row. mAttendance is the record last bound, and the click and menu handlers act on
     * it.
     */
    class AttendeeHolder extends RecyclerView.ViewHolder {

        ItemAttendanceViewBinding mViewBinding;
        private Attendance mAttendance;
        Date mTempScannedDate;
        public AttendeeHolder(ItemAttendanceViewBinding viewBinding) {
            super(viewBinding.getRoot());
            mViewBinding = viewBinding;
        }

        void bind( Attendance attendance ) {
            this.mAttendance = attendance;
            mViewBinding.setAttendance( mAttendance );

            // Scans are sorted by check-in time ascending, so the first entry is the earliest
            // check-in and the last entry is the latest.
            Realm realm = Realm.getDefaultInstance();
            RealmResults<Scan> sortedScans = realm.where( Scan.class )
                    .equalTo( "localAttendanceRef", mAttendance.getLocalRef() )
                    .findAllSorted( "i.value", Sort.ASCENDING );
            RealmList<Scan> sortedScanList = new RealmList<>();
            sortedScanList.addAll( realm.copyFromRealm( sortedScans ));
            realm.close();

            mViewBinding.mainViewClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the check-in/out editor only when the record has scans; rows without
                    // scans ignore taps.
                    if( mAttendance.getScans().size() != 0 )
                    Navigator.with(getContext()).build().goTo( new FragCheckInOut(),
                            FragCheckInOut.newInstance( mSchId, mEventID, mAttendance.getAttendeeId() ),
                            R.id.fragmentContainer).addToBackStack().replace().commit();
                }
            });

            // The status comes from the last scan alone. For example, with check-ins at 9:00 and
            // 13:00 and a 17:00 check-out on the second scan, the row shows the first check-in
            // date and time, then "- 5:00 PM", and "Checked-Out". If the last scan has no
            // check-out, only the first check-in is shown, as "Checked-In".
            if( sortedScanList.size() != 0 ) {
                Date firstScanTime = sortedScanList.get(0).getI().getValue();
                if ( sortedScanList.get( sortedScanList.size()-1 ).getO() != null ) {
                    Date lastScanTime =   sortedScanList.get( sortedScanList.size()-1 ).getO().getValue();
                    mViewBinding.txtChkInOut.setText( DateUtils.formatDateTime( getContext(), firstScanTime.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME) +" - "+DtTmUtils.time12hrFormat.format(lastScanTime.getTime()));
                    mViewBinding.txtCheckStatus.setText( "Checked-Out" );
                    mViewBinding.txtCheckStatus.setTextColor( getResources().getColor( R.color.checked_out ));
                    mViewBinding.txtCheckStatus.setVisibility( View.VISIBLE );
                }else {
                    mViewBinding.txtChkInOut.setText( DateUtils.formatDateTime( getContext(), firstScanTime.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME) );
                    mViewBinding.txtCheckStatus.setText( "Checked-In" );
                    mViewBinding.txtCheckStatus.setTextColor( getResources().getColor( R.color.checked_in));
                    mViewBinding.txtCheckStatus.setVisibility( View.VISIBLE );
                }
            } else {
                // With no scans, the row shows the event's start date without a time, and the
                // status label is hidden.
                mViewBinding.txtChkInOut.setText( DateUtils.formatDateTime( getContext(), mEvent.getStartDtTm().getValue().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR ));
                mViewBinding.txtCheckStatus.setVisibility( View.GONE );

            }

            // A double-check icon marks synced records, and a single gray check marks records
            // still pending.
            mViewBinding.attendanceStatus.setImageDrawable( mAttendance.isSynced() ? getResources().getDrawable( R.drawable.ic_done_all_accent_24dp ) : getResources().getDrawable( R.drawable.ic_done_gray_24dp ) );

            boolean isError = false;
            // A row is in error if any of its scans has a non-empty error. The error label takes
            // priority over the deleted label below.
            for(Scan scan: sortedScanList) {
                if (!TextHelper.isEmpty(scan.getError()))
                    isError = true;
            }

            if( isError ) {
                mViewBinding.txtError.setVisibility( View.VISIBLE );
                mViewBinding.txtError.setText( "There are some errors while syncing Attendance" );
                mViewBinding.txtError.setTextColor( Color.parseColor("#fa0202"));
            } else if( mAttendance.isDeleted() ) {
                mViewBinding.txtError.setVisibility( View.VISIBLE );
                mViewBinding.txtError.setText( "Deleted but waiting for sync" );
                mViewBinding.txtError.setTextColor( Color.parseColor("#fc752e"));
            } else
                mViewBinding.txtError.setVisibility( View.GONE );
            // Forces the binding to apply now, so recycled rows do not briefly show the previous
            // attendee's data.
            mViewBinding.executePendingBindings();
        }

        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            if( ! mAttendance.isDeleted() ) {

                if (mAttendance.getScans().size() != 0 ) {
                }

            }

        }

        /**
         * Edit opens the same editor as tapping the row, for the bound attendee.
         */
        public boolean onMenuItemClick(MenuItem item) {
            switch( item.getItemId() ) {
                case R.id.itemEdit:
                    Navigator.with( getContext() ).build().goTo( new FragCheckInOut(),
                            FragCheckInOut.newInstance( mSchId, mEventID, mAttendance.getAttendeeId() ),
                            R.id.fragmentContainer).addToBackStack().replace().commit();
                    return true;
                case R.id.itemDelete:
                    new MaterialDialog.Builder( getActivity() )
                            .content( "Do you really want to delete this attendance" )
                            .positiveText("Yes")
                            .negativeText("No")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // If the store reports success, the row is dropped and the
                                    // adapter rebuilt. Otherwise the copy is marked deleted and
                                    // unsynced, then put back at the same position, so the row
                                    // shows "Deleted but waiting for sync". Remove-then-add keeps
                                    // the index valid because the adapter is not notified in
                                    // between.
                                    if(  AttendanceUtils.setAttendanceDelete( mAttendance )  ) {
                                        mAttendeeList.remove( getAdapterPosition() );
                                        loadAttendance();
                                    } else {
                                        mAttendance.setDeleted( true );
                                        mAttendance.setSynced( false );
                                        mAttendeeList.remove( getAdapterPosition() );
                                        mAttendeeList.add( getAdapterPosition(), mAttendance );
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
                    return true;
            }
            // Every item, recognized or not, is reported as handled.
            return  true;
        }
    }
}

/*
 * Lists events whose attendance has not yet been uploaded, and lets the user upload one event or
 * all of them through background jobs. refreshList reads AttendanceUtils.asyncedEventList, sorts
 * it and builds an adapter of EventHolder rows. It runs on each start and again when a
 * SyncAttendanceEvent or a successful SyncAllEventBus message arrives on the main thread.
 * mIsAllSyncInProgress is set when the all-events job is queued, and it makes the per-event sync
 * buttons show a toast until an all-sync message clears it. Each row picks its buttons
 * from the current time and flags the event when any cached scan carries an error.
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
import com.ixvenix.capture.EventBus.SyncAllEventBus;
import com.ixvenix.capture.EventBus.SyncAttendanceEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.common.SingleItemAdapter;
import com.ixvenix.capture.databinding.FragSyncEventsBinding;
import com.ixvenix.capture.databinding.ItemEventBinding;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.job.SyncAllEventsJob;
import com.ixvenix.capture.job.SyncAttendanceJob;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.utils.TextHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.fingerlinks.mobile.android.navigator.Navigator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragSyncEvents extends BaseFrag {

    public static final String SYNC_ALL_JOB_ATG = "sync_all";
    FragSyncEventsBinding mSyncEventsBinding;
    private static final String JOB_TAG = "eventList";
    private ArrayList<Event> mEventList;
    /**
     * Shared between the menu handler, which sets it, onAllSyncMessage, which clears it, and each
     * row's sync button, which reads it.
     */
    private boolean mIsAllSyncInProgress=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSyncEventsBinding = FragSyncEventsBinding.inflate(inflater, container, false);
        mSyncEventsBinding.rclToSyncEvent.setLayoutManager(new LinearLayoutManager(getContext()));
        return mSyncEventsBinding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for this fragment's menu callbacks to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sync_events, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                startActivity(new Intent(getActivity(), ActEvents.class).
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
                return true;
            case R.id.action_all_sync:
                // Network is checked first; offline, an alert is shown whose button callback does
                // nothing, so it only informs.
                if (App.isNetworkAvailable(getContext())) {
                    // The job is queued only when at least one schedule id has unsynced
                    // attendance; otherwise the click does nothing but is still consumed.
                    if (!AttendanceUtils.asyncedSchIdList().isEmpty()) {
                        mIsAllSyncInProgress=true;
                        App.getInstance().getJobManager().addJobInBackground(new SyncAllEventsJob(getContext()));
                    }
                } else {
                    showAlert(getResources().getString(R.string.no_internet), getResources().getString(R.string.no_internet_message),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            }, null, false);
                }
                // Every branch except default consumes the item.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // The list is rebuilt on every start, so it reflects the attendance cache as it stands
        // then.
        refreshList();

    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mSyncEventsBinding.layoutToolBar.toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Events to sync");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllSyncMessage(SyncAllEventBus message){
        // Error messages raise an alert. On success the list is rebuilt to drop the synced
        // events. Either way the flag is cleared, so per-event sync is allowed again.
        if (message.isError){
            showAlert("Failed",message.errorMessage);
            mIsAllSyncInProgress=false;
        }else {
            refreshList();
            mIsAllSyncInProgress=false;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(SyncAttendanceEvent event) {
        // Hides the progress shown by a row's sync button before its job was queued.
        showProgress(false);
        if (event.isSuccess) {
            refreshList();
        } else {
            showAlert("Error", TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message);
            // Both branches refresh, so the rows show whatever the cache holds after the job,
            // including any scan errors that EventHolder.bind reports.
            refreshList();
        }
    }

    private void refreshList() {
        // The field is replaced wholesale on each call.
        mEventList = AttendanceUtils.asyncedEventList();
        if (mEventList.isEmpty()) {
            mSyncEventsBinding.rclToSyncEvent.setVisibility(View.GONE);
            mSyncEventsBinding.eventSyncedMsg.setVisibility(View.VISIBLE);

        } else {
            mSyncEventsBinding.rclToSyncEvent.setVisibility(View.VISIBLE);
            mSyncEventsBinding.eventSyncedMsg.setVisibility(View.GONE);
            // Latest start first
            Collections.sort(mEventList, new Comparator<Event>() {
                @Override
                public int compare(Event event, Event t1) {
                    // Arguments are swapped against the usual order: compare(A at 10:00, B at
                    // 12:00) returns B.compareTo(A) > 0, so A is placed after B.
                    return t1.getStartDtTm().getValue().compareTo(event.getStartDtTm().getValue());
                }
            });
            // A fresh adapter is set on each refresh instead of notifying the old one.
            mSyncEventsBinding.rclToSyncEvent.setAdapter(new SingleItemAdapter<Event>(getActivity(), mEventList) {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    ItemEventBinding binding = ItemEventBinding.inflate(getInflater(), parent, false);
                    return new EventHolder(binding);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ((EventHolder) holder).bind(getItem(position));
                }
            });

        }
    }

    @Override
    public int getResourceView() {
        return 0;
    }

    /**
     * A row for one event. bind sets the binding variables, the click targets for details,
     * attendance, scan and sync, and the error label.
     */
    class EventHolder extends RecyclerView.ViewHolder {
        ItemEventBinding mBinding;
        Event mEvent;

        public EventHolder(ItemEventBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        void bind(Event event) {
            mEvent = event;
            mBinding.setEvent(mEvent);
            // Holders are recycled, so the error label is reset here; the loop further down only
            // ever makes it visible.
            mBinding.txtError.setVisibility(View.GONE);
            // Renders the start-to-end range with date, year and time, for example a range on one
            // day showing one date and two times.
            String dateToShow = DateUtils.formatDateRange(getContext(), this.mEvent.getStartDtTm().getValue().getTime(),
                    this.mEvent.getEndDtTm().getValue().getTime(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
            mBinding.eventTimeStart.setText(String.format(getString(R.string.event_item_date_start), dateToShow));
            mBinding.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The details screen replaces the fragment container and is added to the back
                    // stack, so Back returns to this list.
                    Navigator.with(getContext())
                            .build()
                            .goTo(new FragEventDetials(), FragEventDetials.buildArgs(mEvent.getSchId()),
                                    R.id.fragmentContainer)
                            .addToBackStack()
                            .replace()
                            .commit();
                }
            });
            // Three cases by the current time: before the start the button layout is hidden; after
            // the end attendance is shown but capture is off; between them both are on. Example:
            // an event from 09:00 to 11:00 viewed at 10:00 allows capture, viewed at 12:00 does
            // not.
            Date now = Calendar.getInstance().getTime();
            if (now.before(this.mEvent.getStartDtTm().getValue())) {
                mBinding.setCanShowBtnLayout(false);
            } else if (now.after(this.mEvent.getEndDtTm().getValue())) {
                mBinding.setCanShowAttendance(true);
                mBinding.setCanShowBtnLayout(true);
                mBinding.setCanCapture(false);
            } else {
                mBinding.setCanShowAttendance(true);
                mBinding.setCanShowBtnLayout(true);
                mBinding.setCanCapture(true);
            }
            mBinding.btnAttendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The attendance screen needs both the event id and the schedule id.
                    Navigator.with(getContext())
                            .build()
                            .goTo(new FragPrivateAttendance()
                                    , FragPrivateAttendance.buildArgs(mEvent.getEvtId(), mEvent.getSchId())
                                    , R.id.fragmentContainer)
                            .addToBackStack()
                            .replace()
                            .commit();
                }
            });
            mBinding.btnScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The scan screen is keyed only by the schedule id.
                    Navigator.with(getContext())
                            .build()
                            .goTo(new FragMarkAttendance(), FragMarkAttendance.buildArgs(mEvent.getSchId()),
                                    R.id.fragmentContainer)
                            .addToBackStack()
                            .replace()
                            .commit();

                }
            });
            mBinding.syncAttendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (App.isNetworkAvailable(getContext())) {
                        // While an all-events sync is running, a single-event sync is refused with
                        // a toast instead of queuing a second job.
                        if (mIsAllSyncInProgress){
                            Toast.makeText(getContext(),"All events syncing is in progress",Toast.LENGTH_LONG).show();
                        }else {
                            // Progress stays up until onSyncEvent receives this job's result.
                            showProgress(true);
                            App.getInstance().getJobManager().addJobInBackground(new SyncAttendanceJob(getContext(),
                                    mEvent.getEvtId(), mEvent.getSchId()));
                        }
                    } else {
                        showAlert(getResources().getString(R.string.no_internet), getResources().getString(R.string.no_internet_message),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                }, null, false);
                    }

                }
            });
            // Scans are checked until the first one with a non-empty error; the outer loop also
            // stops at the first attendance that has one, so the label is set at most once per
            // bind.
            ArrayList<Attendance> attendances = AttendanceUtils.getCachedAttendance(mEvent.getSchId());

            for (Attendance attendance : attendances) {
                boolean isAnyError = false;
                for (Scan scan : attendance.getScans()) {
                    if (!TextHelper.isEmpty(scan.getError())) {
                        isAnyError = true;
                        break;
                    }
                }
                if (isAnyError) {
                    mBinding.txtError.setVisibility(View.VISIBLE);
                    mBinding.txtError.setText("There are some errors while syncing Attendance");
                    // The label's color is set in code rather than taken from the layout.
                    mBinding.txtError.setTextColor(Color.parseColor("#fa0202"));
                    break;
                }

            }
            // Applies the binding variable changes at once, so the row is measured with its final
            // content rather than on the next frame.
            mBinding.executePendingBindings();
        }
    }
}

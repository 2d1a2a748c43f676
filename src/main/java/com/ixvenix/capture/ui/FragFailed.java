/*
 * Shows the failed attendance records stored locally for one schedule and lets the user resend
 * them. The schedule id arrives through the bundle built by buildArgs. onStart loads the event and
 * the failed records from the database and either fills the RecyclerView or shows the empty
 * message. The sync menu action, after confirmation, queues SyncFailedAttendanceJob. Its outcome
 * returns as a CommonEvent on the EventBus, which reloads the list or asks for login on an
 * unauthorized reply, and a successful LoginEvent retries the sync. The bus registration spans
 * onStart to onStop, so results posted while the screen is stopped are not received.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvenix.capture.EventBus.CommonEvent;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.common.RecyclerAdapter;
import com.ixvenix.capture.databinding.FragFailedAttendanceBinding;
import com.ixvenix.capture.databinding.ItemFailedBinding;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.FailedAttendanceUtils;
import com.ixvenix.capture.job.SyncFailedAttendanceJob;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.FailedAttendance;
import com.ixvenix.capture.utils.TextHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragFailed extends BaseFrag {
    /**
     * Bundle key shared by buildArgs, which writes the schedule id, and onCreate, which reads it
     * back.
     */
    private static final String KEY_SCH_ID = "sch_id";
    FragFailedAttendanceBinding mBinding;
    /**
     * Rows currently shown; replaced wholesale on each reload rather than edited in place, and
     * handed to a new adapter by refreshList.
     */
    private ArrayList<FailedAttendance> mFailedList;
    /**
     * Schedule id from the arguments. It stays 0 when there are no arguments and is -1 when the
     * bundle lacks the key; either value flows unchanged into the database queries and the sync
     * job.
     */
    private long mSchId;
    /**
     * Loaded for mSchId in onStart; syncFailedAttendance reads its event id, so a sync relies on
     * onStart having run first.
     */
    private Event mEvent;

    /**
     * Packs the schedule id for setArguments; onCreate reads the same key back.
     */
    public static Bundle buildArgs(long schId){
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SCH_ID, schId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the sync and home actions do not
        // appear.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mSchId = getArguments().getLong(KEY_SCH_ID, -1);
        }
    }

    @Override
    public int getResourceView() {
        return 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_failed,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_sync_failed:
                // The sync starts only from the positive callback, after the dialog is dismissed;
                // the negative callback only dismisses.
                showAlert("Confirm", "Sync failed attendance ?", android.R.string.yes, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        syncFailedAttendance();
                    }
                }, android.R.string.no, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }, true);
                break;
            case R.id.action_home:
                // Clearing the task and starting the events screen as a new task drops every
                // screen above it, so back does not return here; the host activity is finished as
                // well.
                startActivity(new Intent(getActivity(), ActEvents.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
        }
        // Both handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragFailedAttendanceBinding.inflate(inflater, container, false);
        // The list is vertical; its adapter is attached later by refreshList, once the data has
        // been loaded.
        mBinding.rclFailed.setLayoutManager(new LinearLayoutManager(getContext()));
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the subscriber methods receive job
        // results only while the screen is started.
        EventBus.getDefault().register(this);
        mEvent = EventUtils.getEventDetails(mSchId);
        // Re-queried on every start, so rows changed while the screen was away show up when it
        // returns. For example, 3 failed rows show the list and hide the message; 0 rows show only
        // the message.
        mFailedList = FailedAttendanceUtils.getFailedAttendance(mSchId);
        if (mFailedList.size()>0){
            mBinding.txtMsg.setVisibility(View.GONE);
            mBinding.rclFailed.setVisibility(View.VISIBLE);
            refreshList();
        }else {
            mBinding.txtMsg.setVisibility(View.VISIBLE);
            mBinding.rclFailed.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.toolbar.toolbar);
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(ab != null){
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle("Failed Attendance");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Result of the sync job; MAIN thread mode lets this method touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonEvent(CommonEvent event) {
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                // On success the list is re-queried so that rows now marked synced or in error
                // redraw with their new state.
                mFailedList = FailedAttendanceUtils.getFailedAttendance(mSchId);
                if (mFailedList.size()>0){
                    mBinding.txtMsg.setVisibility(View.GONE);
                    mBinding.rclFailed.setVisibility(View.VISIBLE);
                    refreshList();
                }
            } else {
                if (event.isUnauthorized) {
                    // An unauthorized reply leads to a login prompt; a successful LoginEvent then
                    // calls syncFailedAttendance again.
                    showLoginDialog();
                } else {
                    String message = TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message;
                    showAlert("Error", message);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                // Login succeeded, so the sync that was refused is sent again.
                syncFailedAttendance();
            } else {
                String message = TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message;
                showAlert("Error", message);
            }
        }
    }

    private void syncFailedAttendance() {
        // Without a network nothing happens and no progress is shown; with one, the progress stays
        // up until a CommonEvent or LoginEvent clears it.
        if (App.isNetworkAvailable(getContext())) {
            showProgress(true);
            // The job runs in the background queue and is given both the event id and the schedule
            // id.
            App.getInstance().getJobManager().addJobInBackground(new SyncFailedAttendanceJob(getContext(), mEvent.getEvtId(), mSchId));
        }
    }

    private void refreshList() {
        // A fresh adapter is built over the current mFailedList each time instead of notifying the
        // previous one.
        mBinding.rclFailed.setAdapter(new RecyclerAdapter<FailedAttendance,FailedHolder>(getActivity(),mFailedList) {

            @Override
            public FailedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new FailedHolder(ItemFailedBinding.inflate(getInflater(),parent,false));
            }

            @Override
            public void onBindViewHolder(FailedHolder holder, int position) {
                holder.bind(getItem(position));
            }
        });
    }

    /**
     * Inner class, so bind can use the fragment's getResources for the status icons.
     */
    class FailedHolder extends RecyclerView.ViewHolder{
        ItemFailedBinding failedBinding;

        public FailedHolder(ItemFailedBinding failedBinding) {
            super(failedBinding.getRoot());
            this.failedBinding = failedBinding;
        }

        public void bind(FailedAttendance failedAttendance) {
            // Hands the record to the layout's binding variable; the icon and the error line below
            // are set by hand.
            failedBinding.setFailed(failedAttendance);
            // A synced record gets the accent double-check icon, any other record the gray single
            // check.
            failedBinding.syncStatus.setImageDrawable(failedAttendance.isSynced() ?
                    getResources().getDrawable(R.drawable.ic_done_all_accent_24dp)
                    : getResources().getDrawable(R.drawable.ic_done_gray_24dp));
            // The error line is hidden again in the else branch, because a recycled holder may
            // still show the previous row's error.
            if (failedAttendance.isSyncingError()){
                failedBinding.txtError.setVisibility(View.VISIBLE);
                failedBinding.txtError.setText("There are some errors while syncing");
                failedBinding.txtError.setTextColor(Color.parseColor("#fa0202"));
            } else failedBinding.txtError.setVisibility(View.GONE);
        }
    }
}

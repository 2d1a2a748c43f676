/*
 * Shows the attendees cached as private for one scheduled event, and refreshes that cache from the
 * server through a background job. onCreate reads the schedule id argument and loads the event.
 * onResume sets up the toolbar, renders whatever ids are already cached, then queues
 * FetchPrivateEventAttendee. The job's outcome arrives on the main thread as a PrivateEvent, which
 * re-reads the cache and redraws, or asks for a login; a successful LoginEvent then queues the
 * fetch again. The bus registration spans onStart to onStop, so these handlers only see results
 * posted while the fragment is started.
 */
package com.ixvenix.capture.ui;

import android.content.Intent;
import android.os.Bundle;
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

import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.EventBus.PrivateEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.common.RecyclerAdapter;
import com.ixvenix.capture.databinding.FragAttendeeListBinding;
import com.ixvenix.capture.databinding.ItemAttendeeBinding;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.PrivateUtils;
import com.ixvenix.capture.job.FetchPrivateEventAttendee;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.utils.TextHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragPrivateAttendeeList extends BaseFrag {

    /**
     * Bundle key shared by buildArgs, which writes it, and onCreate, which reads it back.
     */
    private static final String KEY_SCH_ID = "sch_id";
    private FragAttendeeListBinding mBinding;
    private long mSchId;
    private Event mEvent;
    private ArrayList<Attendee> mAttendeesList;
    private ArrayList<Long> mPrivateEventAttendeeList;

    /**
     * Pass the returned bundle to setArguments before the fragment is attached, so onCreate can
     * find the schedule id.
     */
    public static Bundle buildArgs(long schId) {
        Bundle args = new Bundle();
        args.putLong(KEY_SCH_ID, schId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // -1 marks a missing id: a fragment created without buildArgs skips the event lookup
            // and leaves mEvent null.
            mSchId = getArguments().getLong(KEY_SCH_ID, -1);
            if (mSchId != -1)
                mEvent = EventUtils.getEventDetails(mSchId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragAttendeeListBinding.inflate(inflater, container, false);
        mBinding.rclAttendee.setLayoutManager(new LinearLayoutManager(getContext()));
        // Default text for the empty state; later code only toggles visibility, apart from the
        // offline branch of fetchPrivateAttendee, which sets the same text.
        mBinding.txtMsg.setText("There are no private attendee for this event");
        return mBinding.getRoot();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_private, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home: {
                // The three flags clear the whole task, so ActEvents becomes the only activity;
                // finishing the host then drops this screen.
                startActivity(new Intent(getActivity(), ActEvents.class).
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
                return true;
            }

            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // The count label is shown on every start; its text is filled in by refreshList.
        mBinding.txtCount.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.toolbar.toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle("Participants List");
        }
        mBinding.layoutSearchView.setVisibility(View.GONE);
        // Cached private ids are keyed by the event id, not by the schedule id passed in the
        // arguments.
        mPrivateEventAttendeeList = PrivateUtils.getPrivateCachedIdList(mEvent.getEvtId());
        // The cache is rendered first, so rows appear while the network fetch below is still
        // running.
        if (mPrivateEventAttendeeList.size()>0){
            mBinding.rclAttendee.setVisibility(View.VISIBLE);
            mBinding.txtMsg.setVisibility(View.GONE);
            loadAttendeeListFromDb();
        }else {
            mBinding.rclAttendee.setVisibility(View.GONE);
            mBinding.txtMsg.setVisibility(View.VISIBLE);

        }
        // The fetch runs on every resume, whether or not anything was cached.
        fetchPrivateAttendee();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart; results posted while the fragment is stopped
        // are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriateEvent(PrivateEvent event) {
        if (event != null) {
            // Hides the spinner that fetchPrivateAttendee showed before queuing the job.
            showProgress(false);
            if (event.isSuccess) {
                // The job's result is read back from the cache, not from the event payload.
                mPrivateEventAttendeeList = PrivateUtils.getPrivateCachedIdList(mEvent.getEvtId());
                if (mPrivateEventAttendeeList.size()>0){
                    mBinding.rclAttendee.setVisibility(View.VISIBLE);
                    mBinding.txtMsg.setVisibility(View.GONE);
                    loadAttendeeListFromDb();
                }else {
                    mBinding.rclAttendee.setVisibility(View.GONE);
                    mBinding.txtMsg.setVisibility(View.VISIBLE);
                    mBinding.txtCount.setText("Count : 0");

                }
            } else if (event.isUnauthorized) {
                // After a successful login, onLoginEvent queues the fetch again.
                showLoginDialog();
            } else {
                showAlert("Error", TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                fetchPrivateAttendee();
            } else
                showAlert("Error", TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message);
        }
    }

    private void fetchPrivateAttendee() {
        // Offline, no job is queued and the cached list stays shown; the empty message shows only
        // when nothing is cached.
        if (checkAndHandleNetworkConnection()){
            showProgress(true);
            // The job runs off the main thread; its outcome comes back through onPriateEvent.
            App.getInstance().getJobManager().addJobInBackground(new FetchPrivateEventAttendee(getContext(), mEvent.getEvtId()));
        }else {
            mBinding.rclAttendee.setVisibility(mPrivateEventAttendeeList.size()>0 ? View.VISIBLE : View.GONE);
            mBinding.txtMsg.setText("There are no private attendee for this event");
            mBinding.txtMsg.setVisibility(mPrivateEventAttendeeList.size()>0 ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * The same list instance is reused and cleared on each reload. Ids with no stored attendee are
     * skipped: five cached ids with one missing row give "Count : 4". The list is then sorted by
     * Attendee's natural ordering.
     */
    private void loadAttendeeListFromDb() {
        if (mAttendeesList == null)
            mAttendeesList = new ArrayList<>();
        else
            mAttendeesList.clear();
        for (Long id : mPrivateEventAttendeeList) {
            Attendee attendee = AttendeeUtils.getAttendee(id);
            if (attendee != null) mAttendeesList.add(attendee);
        }
        Collections.sort(mAttendeesList);
        refreshList();
    }

    private void refreshList() {
        mBinding.txtCount.setText("Count : " + mAttendeesList.size());
        // A new adapter is built on every refresh instead of notifying the existing one.
        mBinding.rclAttendee.setAdapter(new RecyclerAdapter<Attendee, AttendeeHolder>(getActivity(), mAttendeesList) {
            @Override
            public AttendeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ItemAttendeeBinding binding = ItemAttendeeBinding.inflate(getInflater(), parent, false);

                return new AttendeeHolder(binding);
            }

            @Override
            public void onBindViewHolder(AttendeeHolder holder, int position) {
                final Attendee attendee = getItem(position);
                holder.bind(attendee);
            }
        });

    }

    @Override
    public int getResourceView() {
        return 0;
    }

    /**
     * Keeps the item binding and hands each attendee to it; the layout's binding expressions
     * render the fields.
     */
    class AttendeeHolder extends RecyclerView.ViewHolder {
        ItemAttendeeBinding attendeeBinding;
        Attendee attendee;

        public AttendeeHolder(ItemAttendeeBinding attendeeBinding) {
            super(attendeeBinding.getRoot());
            this.attendeeBinding = attendeeBinding;
        }

        public void bind(Attendee attendee) {
            this.attendee = attendee;
            attendeeBinding.setAttendee(attendee);
        }

    }
}

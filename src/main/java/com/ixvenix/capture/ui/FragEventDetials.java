/*
 * Shows one scheduled event loaded from local storage by schedule id, and uses the current time to
 * decide which attendance actions the screen offers. onCreate reads the arguments made by
 * buildArgs, and onResume sets up the toolbar and then either fills the binding through updateUI
 * or shows an alert that goes back. While the fragment is started, event-bus handlers reload the
 * event on list updates, react to attendance sync results and refresh the sync banner when the
 * network is lost. Tapping the banner queues a background SyncAttendanceJob and shows progress,
 * which onMessageEvent hides when a SyncAttendanceEvent arrives.
 */
package com.ixvenix.capture.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvenix.capture.EventBus.EventListBus;
import com.ixvenix.capture.EventBus.NoInternetBus;
import com.ixvenix.capture.EventBus.SyncAttendanceEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.databinding.FragEventDetailsBinding;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.job.SyncAttendanceJob;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.utils.DtTmUtils;
import com.ixvenix.capture.utils.TextHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.fingerlinks.mobile.android.navigator.Navigator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragEventDetials extends BaseFrag {
    private static final String KEY_SCH_ID = "sch_id";
    private static final String KEY_SELECTED_CALENDER_DATE = "selected_calender_date";
    FragEventDetailsBinding mBinding;

    /**
     * Stays null when the schedule id argument is missing or the lookup finds nothing; onResume
     * and onEventListBus then show the "deleted or rescheduled" alert instead of calling updateUI.
     */
    private Event mEvent;
    private long mSchId;
    /**
     * Set to true when the sync banner is tapped and reset whenever a sync result arrives.
     */
    private boolean mLoginForSync = false;

    /**
     * Defaults to the moment the fragment is created and is replaced only when a date argument is
     * present and parses.
     */
    private Date mSelectedCalDt = new Date();

    /**
     * Stores no date, so the selected calendar date stays at the fragment's creation time.
     */
    public static Bundle buildArgs(long schId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SCH_ID, schId);
        return bundle;
    }

    public static Bundle buildArgs(long schId, Date selectedCalDt) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SCH_ID, schId);
        // The date travels as text, and onCreate parses it with the same DtTmUtils.dateTimeFormat,
        // so both sides must keep using one formatter.
        bundle.putString(KEY_SELECTED_CALENDER_DATE, DtTmUtils.dateTimeFormat.format(selectedCalDt));
        return bundle;
    }

    @Override
    public int getResourceView() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            // -1 marks a missing id; the lookup is skipped and mEvent stays null.
            mSchId = getArguments().getLong(KEY_SCH_ID, -1);
            if (mSchId != -1) {
                mEvent = EventUtils.getEventDetails(mSchId);
            }

            String calSelDate = getArguments().getString(KEY_SELECTED_CALENDER_DATE, null);

            if (calSelDate != null) {
                try {
                    // If parsing fails, the stack trace is printed and mSelectedCalDt keeps its
                    // default of now.
                    mSelectedCalDt = DtTmUtils.dateTimeFormat.parse(calSelDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_details, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_home:
                // The flags clear the existing task so ActEvents starts fresh, and finish() closes
                // the current host activity.
                startActivity(new Intent(getActivity(), ActEvents.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                getActivity().finish();
                return true;

            case R.id.action_failed:
                // Replaces the container content and adds the change to the back stack, so Back
                // returns to these details.
                Navigator.with(getContext())
                        .build()
                        .goTo(new FragFailed(), FragFailed.buildArgs(mSchId), R.id.fragmentContainer)
                        .addToBackStack()
                        .replace()
                        .commit();
                return true;

            case R.id.action_private:
                Navigator.with(getContext())
                        .build()
                        .goTo(new FragPrivateAttendeeList(), FragPrivateAttendeeList.buildArgs(mSchId), R.id.fragmentContainer)
                        .addToBackStack()
                        .replace()
                        .commit();
                // Unlike the other cases this breaks instead of returning true, so the result of
                // the superclass call is returned.
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragEventDetailsBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so this fragment receives bus events only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.layoutToolBar.toolbar);
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle("Event Details");
        }

        if (mEvent != null) {
            updateUI();
        } else {
            showAlert("Error", "It looks like this event has been deleted or rescheduled", android.R.string.ok, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Leaves this screen through the activity's normal back handling.
                    getActivity().onBackPressed();
                }
            }, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncAttendanceEvent event) {
        if (event != null) {
            // Hides the progress that saveAttendance showed before queuing the job.
            showProgress(false);
            mLoginForSync = false;
            if (event.isSuccess) {
                // remove warning layout
                mBinding.syncMessageLayout.setVisibility(View.GONE);
            } else {
                // Falls back to a generic text when the event carries an empty message.
                showAlert("Error", TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListBus(EventListBus eventListBus) {
        if (eventListBus != null) {

            // Reloads from storage on every list update, because the event may have changed or
            // been removed since onCreate.
            mEvent = EventUtils.getEventDetails(mSchId);

            if (mEvent != null) {
                updateUI();
            } else {
                showAlert("Error", "It looks like this event has been deleted or rescheduled", android.R.string.ok, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        getActivity().onBackPressed();
                    }
                }, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoInternetEvent(NoInternetBus noInternetBus) {
        if (noInternetBus != null) {
            // Recomputes the banner, so its text switches to the offline message when the network
            // is gone.
            makeSnack();
        }
    }

    private void updateUI() {
        mBinding.setEvent(mEvent);

        // The range spans from start to end and shows date, year and time; on a single day it
        // reads as one date with a start and end time.
        String timeString = DateUtils.formatDateRange(getContext(), mEvent.getStartDtTm().getValue().getTime(),
                mEvent.getEndDtTm().getValue().getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        mBinding.txtDateTime.setText(String.format(getString(R.string.event_item_date_start), timeString));

        // A multi-day event is checked in two steps: first the overall window across all days,
        // then a daily window on the day selected in the calendar.
        if (mEvent.isMultiDay()) {

            Calendar calSelectedCal = Calendar.getInstance();
            calSelectedCal.setTime(mSelectedCalDt);

            Date currentDtTm = new Date(); // current dt tm
            Calendar calStDt = Calendar.getInstance();
            Calendar calEndDt = Calendar.getInstance();

            calStDt.setTime(mEvent.getStartDtTm().getValue());
            // Widens the overall window: start minus the login minutes, end plus the
            // late-attendance minutes. For example, 09:00 with 15 login minutes gives 08:45, and
            // 17:00 with 10 late minutes gives 17:10.
            calStDt.add(Calendar.MINUTE, -1 * mEvent.getLoginTime());// minus
            calStDt.setTime(calStDt.getTime());

            calEndDt.setTime(mEvent.getEndDtTm().getValue());
            calEndDt.add(Calendar.MINUTE, mEvent.getLateAttendance());
            calEndDt.setTime(calEndDt.getTime());

            // no matter how many days this event spans if current dt tm falls in between
            if (((currentDtTm.after(calStDt.getTime()) || currentDtTm.equals(calStDt.getTime()))
                    && (currentDtTm.before(calEndDt.getTime()) || currentDtTm.equals(calEndDt.getTime())))) {

                // Inside the overall window, a daily window is built by putting the event's plain
                // start and end clock times on the selected date.
                Calendar calStSelectedDt = Calendar.getInstance();
                Calendar calEndSelectedDt = Calendar.getInstance();

                // plain start and end times, without the login and late attendance offsets
                calStDt.setTime(mEvent.getStartDtTm().getValue());
                calEndDt.setTime(mEvent.getEndDtTm().getValue());

                // replacing date with the one user have selected
                calStSelectedDt.set(calSelectedCal.get(Calendar.YEAR), calSelectedCal.get(Calendar.MONTH), calSelectedCal.get(Calendar.DAY_OF_MONTH),
                        calStDt.get(Calendar.HOUR_OF_DAY), calStDt.get(Calendar.MINUTE), calStDt.get(Calendar.SECOND));

                // For example, with the event running from 09:00 on day 1 to 17:00 on day 3, day 2
                // selected and now 10:00 on day 2, the daily window is 09:00–17:00 on day 2.
                // Capture is on and the buttons show; at 08:00 all three flags are off.
                calEndSelectedDt.set(calSelectedCal.get(Calendar.YEAR), calSelectedCal.get(Calendar.MONTH), calSelectedCal.get(Calendar.DAY_OF_MONTH),
                        calEndDt.get(Calendar.HOUR_OF_DAY), calEndDt.get(Calendar.MINUTE), calEndDt.get(Calendar.SECOND));

                if ((currentDtTm.after(calStSelectedDt.getTime()) || (currentDtTm.equals(calStSelectedDt.getTime())))
                        && (currentDtTm.before(calEndSelectedDt.getTime()) || (currentDtTm.equals(calEndSelectedDt.getTime())))) {
                    mBinding.setCanCapture(true);
                } else {
                    mBinding.setCanCapture(false);
                }

                // Buttons and attendance depend only on having reached the selected day's start
                // time, so an earlier selected day shows them with capture off.
                if ((currentDtTm.after(calStSelectedDt.getTime()) || (currentDtTm.equals(calStSelectedDt.getTime())))) {
                    mBinding.setCanShowBtnLayout(true);
                    mBinding.setCanShowAttendance(true);
                } else {
                    mBinding.setCanShowBtnLayout(false);
                    mBinding.setCanShowAttendance(false);
                }

            } else if (currentDtTm.before(calStDt.getTime())) {
                // Before the widened start only the button layout is hidden; canCapture and
                // canShowAttendance are left as they were.
                mBinding.setCanShowBtnLayout(false);
            } else {
                // Past the widened end, attendance can still be viewed but no longer captured.
                mBinding.setCanCapture(false);
                mBinding.setCanShowBtnLayout(true);
                mBinding.setCanShowAttendance(true);
            }
        } else {

            Date currentDtTm = new Date(); // current dt tm
            Calendar calStDt = Calendar.getInstance();
            Calendar calEndDt = Calendar.getInstance();

            // Single-day events use only the widened window. For example, a 10:00 start with 30
            // login minutes opens capture at 09:30, so at 09:40 all three flags are true.
            calStDt.setTime(mEvent.getStartDtTm().getValue());
            calStDt.add(Calendar.MINUTE, -1 * mEvent.getLoginTime());// minus
            Date stTime = calStDt.getTime();

            calEndDt.setTime(mEvent.getEndDtTm().getValue());
            calEndDt.add(Calendar.MINUTE, mEvent.getLateAttendance());
            Date endTime = calEndDt.getTime();

            // Both bounds are inclusive, so exactly at the widened start or end the middle branch
            // applies.
            if (currentDtTm.before(stTime)) {
                // login time not reached yet
                mBinding.setCanShowBtnLayout(false);
            } else if ((currentDtTm.after(stTime) || currentDtTm.equals(stTime))
                    && (currentDtTm.before(endTime) || currentDtTm.equals(endTime))) {
                // time is in between
                mBinding.setCanCapture(true);
                mBinding.setCanShowBtnLayout(true);
                mBinding.setCanShowAttendance(true);
            } else {
                // After the end plus the late minutes, the buttons stay visible but capture is
                // off.
                mBinding.setCanCapture(false);
                mBinding.setCanShowBtnLayout(true);
                mBinding.setCanShowAttendance(true);
            }

        }


        // updateUI runs on every resume and list update, and each setOnClickListener replaces the
        // previous listener instead of adding another one.
        mBinding.btnMarkAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads mEvent when the click happens, so it uses the event as most recently
                // reloaded.
                Navigator.with(getContext())
                        .build()
                        .goTo(new FragMarkAttendance(), FragMarkAttendance.buildArgs(mEvent.getSchId()), R.id.fragmentContainer)
                        .addToBackStack()
                        .replace()
                        .commit();
            }
        });

        mBinding.btnViewAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The attendance view needs both the event id and this schedule id.
                Navigator.with(getContext())
                        .build()
                        .goTo(new FragPrivateAttendance(), FragPrivateAttendance.buildArgs(mEvent.getEvtId(), mSchId), R.id.fragmentContainer)
                        .addToBackStack()
                        .replace()
                        .commit();
            }
        });

        mBinding.syncMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks that a sync was started from the banner before saveAttendance runs.
                mLoginForSync = true;
                saveAttendance();
            }
        });

        // The banner is refreshed after the flags are set, and executePendingBindings applies the
        // binding changes right away rather than on the next frame.
        makeSnack();
        mBinding.executePendingBindings();
    }

    public void makeSnack() {
        // The banner is shown only when this schedule has attendance waiting to sync; its text
        // tells whether the device is online.
        if (AttendanceUtils.isAttendanceToSync(mSchId)) {
            String message = App.isNetworkAvailable(getContext()) ? getResources().getString(R.string.details_warning_attendance_upload) :
                    getResources().getString(R.string.device_offline_cannot_sync);

            mBinding.txtSyncMsg.setText(message);
            // show visible if not so
            mBinding.syncMessageLayout.setVisibility(View.VISIBLE);
        } else {
            // hidden visible if not so
            mBinding.syncMessageLayout.setVisibility(View.GONE);
        }
    }

    void saveAttendance() {
        // Nothing happens unless the BaseFrag network check returns true.
        if (checkAndHandleNetworkConnection(true)) {
            showProgress(true);
            // calling job to sync attendance
            SyncAttendanceJob syncAttendanceJob = new SyncAttendanceJob(getContext(), mEvent.getEvtId(), mSchId);
            // The job is added without blocking the UI thread; the progress stays visible until
            // onMessageEvent receives a SyncAttendanceEvent.
            App.getInstance().getJobManager().addJobInBackground(syncAttendanceJob);
        }
    }
}

/*
 * Shows a calendar over a list of events for one chosen day. The list first comes from the local
 * cache and is refreshed by background jobs whose results arrive as EventBus messages. Taps on the
 * calendar, the previous and next buttons and the Today menu item all set mCurrentDate and then
 * call fetchEvents. When an event list comes back, the fragment reloads the cached events for that
 * day and, once, asks for the month's event dates so the calendar can mark them. Each list row
 * works out from the event's start, end and login time whether attendance can be taken now.
 */
package com.ixvenix.capture.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.p_v.flexiblecalendar.FlexibleCalendarView;
import com.p_v.flexiblecalendar.entity.CalendarEvent;
import com.p_v.flexiblecalendar.view.BaseCellView;
import com.p_v.flexiblecalendar.view.SquareCellView;
import com.ixvenix.capture.EventBus.EventDatesBus;
import com.ixvenix.capture.EventBus.EventListBus;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseActivity;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.common.RecyclerAdapter;
import com.ixvenix.capture.databinding.FragEventsListBinding;
import com.ixvenix.capture.databinding.ItemEventBinding;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.PrivateUtils;
import com.ixvenix.capture.job.EventListJob;
import com.ixvenix.capture.job.FetchPrivateEventAttendee;
import com.ixvenix.capture.job.GetEventDates;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.utils.DtTmUtils;
import com.ixvenix.capture.utils.TextHelper;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.fingerlinks.mobile.android.navigator.Navigator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Event list screen
 */
public class FragEvents extends BaseFrag implements FlexibleCalendarView.OnMonthChangeListener,
        FlexibleCalendarView.OnDateClickListener {
    /**
     * Not read or written by any method in this class.
     */
    Calendar mCalendarForEventDates = Calendar.getInstance();
    /**
     * Binding for the whole screen; it is set in onCreateView, and every listener and callback
     * reads the views through it.
     */
    private FragEventsListBinding mBinding;
    /**
     * Set only in onResume, so onMonthChange does nothing until the fragment has resumed once.
     */
    private ActionBar mActionBar;
    private AppPrefs mAppPrefs;
    /**
     * While true, onStart skips its network fetch; a successful EventListBus resets it to false.
     */
    private boolean mIsJobCalled = false;
    /**
     * The day whose events are listed; it is used both for the cache lookup and as the date sent
     * with EventListJob.
     */
    private Date mCurrentDate;
    /**
     * Rows shown by the adapter; it is replaced wholesale from the cache rather than edited in
     * place.
     */
    private List<Event> mEventList = new ArrayList<>();
    /**
     * Zero-based Calendar month last reported by onMonthChange, -1 before any; onStart uses it
     * with mSelectedYear to rebuild the header text.
     */
    private int mSelectedMonth = -1;
    private int mSelectedYear;
    /**
     * True until the first successful EventDatesBus, so the month's date request follows an
     * event-list success only until dates have arrived once.
     */
    private boolean mCallEventDatesAPI = true;
    /**
     * Days that have events, gathered from every EventDatesBus and never cleared; the calendar's
     * event provider scans this list.
     */
    private ArrayList<Date> mEventDateList = new ArrayList<>();
    private int mSelectedSyncType = 4;
    /**
     * Null until the first onStart, which uses it to set mCurrentDate to today only once, so later
     * starts keep the day the user picked.
     */
    private Calendar mSelectedDate;

    /**
     * Returns true when the start falls on the same calendar day as the current date, the event
     * has a login time, and the start is less than two hours away with its minute part within the
     * login time. Example: current 10:20, start 10:45, diff 25 minutes, hours 0, minutes 25, login
     * time 30 gives true. A start up to an hour in the past gives hours 0 and negative minutes, so
     * any non-negative login time passes.
     */
    public static boolean calDateTimeForViewVisibility(Event event, Date currenDate, Date startDate) {
        Calendar startCal = Calendar.getInstance();
        startCal.set(currenDate.getYear(), currenDate.getMonth(), currenDate.getDate(), 0,
                0, 0);
        Date dateStartWithoutTime = startCal.getTime();

        // The same Calendar instance is reused, so the unchanged millisecond field matches and
        // equals compares only year, month and day.
        startCal.set(startDate.getYear(), startDate.getMonth(), startDate.getDate(), 0, 0, 0);
        if (startCal.getTime().equals(dateStartWithoutTime)) {

            // A login time of -1 never passes, whatever the dates.
            if (event.getLoginTime() != -1) {
                long diff = startDate.getTime() - currenDate.getTime();
                long seconds = diff / 1000 % 60;
                long minutes = diff / (60 * 1000) % 60;
                long hours = diff / (60 * 60 * 1000);
                long days = (startDate.getTime() - currenDate.getTime())
                        / (24 * 60 * 60 * 1000);
                // Integer division truncates, so hours is 0 or 1 for any gap under two hours;
                // minutes is only the remainder within the hour.
                if (hours == 1 || hours == 0) {
                    if (event.getLoginTime() >= minutes) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int getResourceView() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's menu callbacks below are not invoked.
        setHasOptionsMenu(true);
        // Kept for fetchEvents, which reads the plus-days setting on each request.
        mAppPrefs = AppPrefs.getInstance(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_event_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_logout:
                // Clearing the stored client ends the session before going back to the entry
                // activity.
                AppPrefs.getInstance(getContext()).setClient(null);

                // The clear-task and new-task flags start BaseActivity in a fresh task, so Back
                // cannot return to this list.
                startActivity(new Intent(getActivity(), BaseActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
                return true;
            case R.id.action_today:
                // Moves the calendar to today and resets mCurrentDate to now; the list then
                // refreshes when the EventListBus result arrives.
                mBinding.flexCal.goToCurrentDay();
                mCurrentDate = new Date();
                fetchEvents();
                return true;
            case R.id.action_attendee:
                // Replaces the current fragment and adds it to the back stack, so Back returns to
                // the event list.
                Navigator.with(getContext()).build()
                        .goTo(new FragAttendeeList(), R.id.fragmentContainer)
                        .addToBackStack().replace().commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragEventsListBinding.inflate(inflater, container, false);
        mBinding.rclEvents.setLayoutManager(new LinearLayoutManager(getContext()));

        // Auto selection is turned off; every selection in this class is made explicitly with
        // selectDate.
        mBinding.flexCal.setShowDatesOutsideMonth(true);
        mBinding.flexCal.setDisableAutoDateSelection(true);

        mBinding.flexCal.setCalendarView(new FlexibleCalendarView.CalendarView() {

            @Override
            public BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType) {
                // convertView is reused when present; a new cell is inflated only when there is
                // none to recycle.
                BaseCellView cellView = (BaseCellView) convertView;
                if (cellView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    cellView = (BaseCellView) inflater.inflate(R.layout.calendar1_date_cell_view, null);
                }

                // Set item background by cell type
                if (cellType == BaseCellView.TODAY) {
                    cellView.setBackgroundColor(getResources().getColor(R.color.colorRed));
                } else if (cellType == BaseCellView.SELECTED) {
                    cellView.setBackgroundColor(getResources().getColor(R.color.google_blue));
                } else if (cellType == BaseCellView.SELECTED_TODAY) {
                    cellView.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                } else {
                    cellView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }

                // Set outside-month text color
                if (cellType == BaseCellView.OUTSIDE_MONTH) {
                    cellView.setTextColor(getResources().getColor(R.color.date_outside_month_text_color_activity_1));
                }

                return cellView;
            }

            @Override
            public BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent) {
                BaseCellView cellView = (BaseCellView) convertView;
                if (cellView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    cellView = (SquareCellView) inflater.inflate(R.layout.calendar1_week_cell_view, null);
                }
                return cellView;
            }

            @Override
            public String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue) {
                // Keeps only the first letter of the library's weekday label, for example "Mon"
                // becomes "M"; the default value must be non-empty.
                return String.valueOf(defaultValue.charAt(0));
            }
        });

        mBinding.btnMonthNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the calendar collapsed the arrows step one day at a time and reload the
                // list; when it is expanded they only page the month, and onMonthChange does the
                // rest.
                if (!mBinding.flexCal.isShown()) { //calendar is collapsed
                    // With nothing selected yet, today is selected first so getSelectedDateItem
                    // below is not null.
                    if (mBinding.flexCal.getSelectedDateItem() == null) {
                        mBinding.flexCal.selectDate(new Date());
                    } else {
                        mBinding.flexCal.moveToNextDate(); //Performs next date functionality
                    }

                    // Calendar.set lets an out-of-range day roll into the next month, for example
                    // day 31 of January plus 1 becomes 1 February; the time of day stays at the
                    // current clock time.
                    Calendar cal = Calendar.getInstance();
                    cal.set(mBinding.flexCal.getSelectedDateItem().getYear(),
                            mBinding.flexCal.getSelectedDateItem().getMonth(),
                            mBinding.flexCal.getSelectedDateItem().getDay() + 1);
                    mBinding.flexCal.selectDate(cal.getTime()); //selects date

                    mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(cal.getTime()));
                    mCurrentDate = cal.getTime();
                    fetchEvents();
                } else {
                    mBinding.flexCal.moveToNextMonth(); //Performs next month functionality
                }
            }
        });

        mBinding.btnMonthPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the next button, with day minus 1; day 0 rolls back to the last day of
                // the previous month.
                if (!mBinding.flexCal.isShown()) {
                    if (mBinding.flexCal.getSelectedDateItem() == null) {
                        mBinding.flexCal.selectDate(new Date());
                    } else {
                        mBinding.flexCal.moveToPreviousDate();
                    }

                    Calendar cal = Calendar.getInstance();
                    cal.set(mBinding.flexCal.getSelectedDateItem().getYear(),
                            mBinding.flexCal.getSelectedDateItem().getMonth(),
                            mBinding.flexCal.getSelectedDateItem().getDay() - 1);
                    mBinding.flexCal.selectDate(cal.getTime());

                    mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(cal.getTime()));
                    mCurrentDate = cal.getTime();
                    fetchEvents();
                } else {
                    mBinding.flexCal.moveToPreviousMonth();
                }
            }
        });

        mBinding.flexCal.setOnMonthChangeListener(this);
        mBinding.flexCal.setOnDateClickListener(this);

        // Touching the list, the empty message or the event area collapses an open calendar;
        // returning false lets the touch still reach the view, so scrolling works.
        mBinding.rclEvents.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBinding.flexCal.isShown()) {
                    mBinding.flexCal.collapse();
                }
                return false;
            }
        });
        mBinding.noEventMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBinding.flexCal.isShown()) {
                    mBinding.flexCal.collapse();
                }
                return false;
            }
        });
        mBinding.eventLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBinding.flexCal.isShown()) {
                    mBinding.flexCal.collapse();
                }
                return false;
            }
        });
        // The same collapse for hover events on the scroll view.
        mBinding.layoutScrollView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (mBinding.flexCal.isShown()) {
                    mBinding.flexCal.collapse();
                }
                return false;
            }
        });
        return mBinding.getRoot();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the @Subscribe methods run only while the
        // fragment is started.
        EventBus.getDefault().register(this);

        Calendar cal = Calendar.getInstance();
        // Before any month change the header shows the current month and year.
        if (mSelectedMonth == -1) {
            mBinding.txtMonth.setText(DtTmUtils.monthYearFormat2.format(new Date()));
        } else {
            cal.set(mSelectedYear, mSelectedMonth, 1);
            String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, getResources()
                    .getConfiguration().locale);
            String dateName = monthName + " " + mSelectedYear;

            mBinding.txtMonth.setText(dateName);
        }

        // Toggles the calendar between expanded and collapsed and swaps the arrow icon to match;
        // returns false so the touch is not consumed.
        mBinding.layoutMonth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBinding.flexCal.isShown()) {
                    mBinding.flexCal.collapse();
                    mBinding.imgBtCollapse.setImageDrawable(getResources().getDrawable(R.drawable
                            .ic_arrow_down_accent_24dp));
                } else {
                    mBinding.flexCal.expand();
                    mBinding.imgBtCollapse.setImageDrawable(getResources().getDrawable(R.drawable
                            .ic_arrow_up_accent_24dp));
                }
                return false;
            }
        });

        if (mSelectedDate == null) {
            mSelectedDate = Calendar.getInstance();
            mCurrentDate = mSelectedDate.getTime();
        }
        Log.d("SSI", " start mIsJobCalled = " + mIsJobCalled);
        // The network fetch runs first, and the cached events for the day are shown right after
        // without waiting; onEventListBus replaces them when the job reports back.
        if (!mIsJobCalled) {
            fetchEvents();
        }

        mEventList = EventUtils.getCachedEventsAsPerDate(mCurrentDate);
        refreshList();

        // Select current date in calendar view
        Calendar calendar = Calendar.getInstance();
        // Selects mCurrentDate in the calendar, so a day picked before the fragment stopped stays
        // highlighted after it starts again.
        calendar.setTime(mCurrentDate);
        mBinding.flexCal.selectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Installs the provider that draws markers from mEventDateList, which may still be empty
        // at this point.
        fillEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.toolbar);
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setHomeButtonEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setTitle("Event list");
        }

        // Runs on every resume; the rating library decides whether to show its dialog.
        appRating();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views can be changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListBus(final EventListBus event) {
        if (event != null) {
            showProgress(false);
            showProgress(false);
            if (event.isSuccess) {
                // On event list fetch success
                mIsJobCalled = false;
                // The job's results are read back from the cache for mCurrentDate; the list and
                // the empty message are shown in turn.
                mEventList = EventUtils.getCachedEventsAsPerDate(mCurrentDate);
                mBinding.rclEvents.setVisibility(mEventList.size() > 0 ? View.VISIBLE : View.GONE);
                mBinding.noEventMsg.setVisibility(mEventList.size() > 0 ? View.GONE : View.VISIBLE);
                refreshList();

                // Example of the range: on 14 May, day 1 gives 1 May; month plus one is June, and
                // day 1 minus 1 rolls back to 31 May. This range is always the current month, not
                // the month shown in the calendar.
                if (mCallEventDatesAPI && checkAndHandleNetworkConnection()) {
                    // Get Event dates API
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    String startDate = DtTmUtils.dateTimeFormat.format(calendar.getTime());

                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                    String endDate = DtTmUtils.dateTimeFormat.format(calendar.getTime());

                    App.getInstance().getJobManager().addJobInBackground(new GetEventDates(getContext(), startDate, endDate));
                }
            } else {
                // On event list fetch failure
                if (event.isUnauthorized) {
                    showLoginDialog();
                } else {
                    showAlert("Error", TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDatesBus(final EventDatesBus event) {
        if (event != null) {
            showProgress(false);
            showProgress(false);
            if (event.isSuccess) {
                // Set before the merge, so later event-list successes no longer ask for dates.
                mCallEventDatesAPI = false;
                // On Event dates fetch success
                for (RealmDate date : event.eventDateList) {
                    // Date.equals compares milliseconds, so a day already listed is not added
                    // again.
                    if (!mEventDateList.contains(date.getValue())) {
                        mEventDateList.add(date.getValue());
                    }
                }
                // The provider is installed again and the calendar redrawn, so the new markers
                // appear.
                fillEvents();

                // Refresh calendar
                mBinding.flexCal.refresh();
            } else {
                // On Event dates fetch failure
                if (event.isUnauthorized) {
                    showLoginDialog();
                } else {
                    showAlert("Error", TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(final LoginEvent event) {
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                // After logging in again the request that failed for the current day is repeated.
                fetchEvents();
            } else {
                showAlert("Error", TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message);
            }
        }
    }

    private void appRating() {
        // The rating prompt becomes eligible on the install day and after eight launches; monitor
        // records this launch before the condition check below.
        AppRate.with(getActivity())
                .setInstallDays(0) // 0 means install day.
                .setLaunchTimes(8)
                .setTitle("Rate I-Attend Capture App")
                .setMessage("Would you mind taking a moment to rate us? It will take less than a 30 seconds." +
                        " Thanks for your trust & support.")
                .setTextLater("May Be Later")
                .setTextNever("No Thanks")
                .setTextRateNow("Rate Now")
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(getActivity());
    }

    private void fillEvents() {

        // The calendar asks this provider for each cell; it scans mEventDateList and returns one
        // orange marker for a matching year, month and day, or null so that the cell has none.
        mBinding.flexCal.setEventDataProvider(new FlexibleCalendarView.EventDataProvider() {
            @Override
            public List<CalendarEvent> getEventsForTheDay(int year, int month, int day) {
                for (Date date : mEventDateList) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    if (year == cal.get(Calendar.YEAR) && month == cal.get(Calendar.MONTH) &&
                            day == cal.get(Calendar.DAY_OF_MONTH)) {
                        // One marker per day is enough, however many events fall on that date.
                        List<CalendarEvent> eventList = new ArrayList<>(1);
                        eventList.add(new CalendarEvent(android.R.color.holo_orange_light));
                        return eventList;
                    }
                }
                return null;
            }
        });
    }

    private void refreshList() {
        // A new adapter is built over the current mEventList on every refresh rather than
        // notifying the old one.
        mBinding.rclEvents.setAdapter(new RecyclerAdapter<Event, RecyclerView.ViewHolder>(getActivity(), mEventList) {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new EventHolder(ItemEventBinding.inflate(getInflater(), parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((EventHolder) holder).bind(getItem(position));
            }
        });
    }

    private void fetchEvents() {
        // With no connection nothing is queued and no progress is shown; the day's cached events
        // are listed instead.
        if (checkAndHandleNetworkConnection()) {
            showProgress(true);
            // The job is given the day and the plus-days setting; its outcome comes back as an
            // EventListBus to onEventListBus.
            App.getInstance().getJobManager().addJobInBackground(new EventListJob(getContext(),
                    mCurrentDate, (short) mAppPrefs.getPlusDays(), false));
        } else {
            mEventList = EventUtils.getCachedEventsAsPerDate(mCurrentDate);
            mBinding.rclEvents.setVisibility(mEventList.size() > 0 ? View.VISIBLE : View.GONE);
            mBinding.noEventMsg.setVisibility(mEventList.size() > 0 ? View.GONE : View.VISIBLE);
            refreshList();
        }
    }

    private void startAPIJobs() {
        if (checkAndHandleNetworkConnection()) {
            showProgress(true);
        }
    }

    @Override
    public void onDateClick(int year, int month, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // Month is zero-based, as in Calendar; the header shows the full date of the picked day.
        cal.set(year, month, dayOfMonth);

        mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(cal.getTime()));
        mCurrentDate = cal.getTime();
        // Collapsing after a pick means the next and previous buttons then step by day.
        mBinding.flexCal.collapse();
        fetchEvents();
    }

    @Override
    public void onMonthChange(int year, int month, int dayOfMonth) {
        if (mActionBar != null) {
            // The time of day stays at the current clock time; only year, month and day are set.
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, 1);

            // Stored so onStart can show this month again after the fragment restarts.
            mSelectedMonth = month;
            mSelectedYear = year;

            // Update Calendar view text
            String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, getResources()
                    .getConfiguration().locale);
            String dateName = monthName + " " + year;

            mBinding.txtMonth.setText(dateName);

            if (checkAndHandleNetworkConnection()) {
                // Call EventDatesAPI
                String startDate = DtTmUtils.dateTimeFormat.format(cal.getTime());
                cal.set(Calendar.MONTH, month + 1);
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
                String endDate = DtTmUtils.dateTimeFormat.format(cal.getTime());

                // Dates found for the month reach onEventDatesBus and are added to the markers.
                App.getInstance().getJobManager().addJobInBackground(new GetEventDates(getContext(), startDate, endDate));
            }
        }
    }

    /*list item holder*/
    class EventHolder extends RecyclerView.ViewHolder {
        ItemEventBinding eventBinding;
        /**
         * The event last bound, read by the click listeners on this row.
         */
        Event event;

        public EventHolder(ItemEventBinding eventBinding) {
            super(eventBinding.getRoot());
            this.eventBinding = eventBinding;
        }

        public void bind(Event event) {
            eventBinding.setEvent(event);
            this.event = event;

            // Formats the start and end as one range with date, time and year, using the device's
            // settings.
            String strDateRange = DateUtils.formatDateRange(getContext(),
                    event.getStartDtTm().getValue().getTime(), event
                            .getEndDtTm().getValue().getTime(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
            eventBinding.eventTimeStart.setText(String.format(getString(R.string.event_item_date_start),
                    strDateRange));

            // The attendance window opens loginTime minutes before the start. Example: start
            // 10:00, login time 15 gives 9:45; at 9:30 the buttons are hidden; at 10:30 with end
            // 11:00 capture is allowed.
            Date currenDate = new Date();
            Date startDate = new Date(event.getStartDtTm().getValue().getTime());
            // A negative minute value rolls back into the previous hour or day, so 10:05 minus 15
            // becomes 9:50.
            startDate.setMinutes(event.getStartDtTm().getValue().getMinutes() - event.getLoginTime());
            Date endDate = event.getEndDtTm().getValue();
            // Before the window opens only the button layout is hidden; the capture and attendance
            // flags are not set in this branch.
            if (currenDate.before(startDate)) {
                // If attendance currently not possible
                eventBinding.setCanShowBtnLayout(false);
            } else if (currenDate.after(startDate) || currenDate.equals(startDate)) {
                // The end time counts as inside the window; after it capture is off, but the
                // buttons and attendance stay visible.
                if (currenDate.before(endDate) || currenDate.equals(endDate)) {
                    // If attendance currently possible
                    eventBinding.setCanCapture(true);
                } else {
                    // If attendance currently not possible
                    eventBinding.setCanCapture(false);
                }
                eventBinding.setCanShowBtnLayout(true);
                eventBinding.setCanShowAttendance(true);
            }

            // Take Attendance
            eventBinding.btnScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Private attendees are requested in the background only when none are stored
                    // for the event; navigation does not wait for that job.
                    if (!PrivateUtils.isPrivateAttendeeExists(event.getEvtId())) {
                        // Fetch Private Event Members API
                        App.getInstance().getJobManager().addJobInBackground(new FetchPrivateEventAttendee(getContext(),
                                event.getEvtId()));
                    }
                    // Opens the scan screen for the event's schedule and keeps this list on the
                    // back stack.
                    Navigator.with(getContext()).build()
                            .goTo(new FragMarkAttendance(), FragMarkAttendance.buildArgs(event.getSchId()),
                                    R.id.fragmentContainer)
                            .addToBackStack().replace().commit();
                }
            });

            // Mark Attendance
            eventBinding.btnAttendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!PrivateUtils.isPrivateAttendeeExists(event.getEvtId())) {
                        // Fetch Private Event Members API
                        App.getInstance().getJobManager().addJobInBackground(new FetchPrivateEventAttendee(getContext(),
                                event.getEvtId()));
                    }

                    // The private attendance screen needs both the event id and the schedule id.
                    Navigator.with(getContext()).build()
                            .goTo(new FragPrivateAttendance(), FragPrivateAttendance.buildArgs(
                                    event.getEvtId(), event.getSchId()), R.id.fragmentContainer)
                            .addToBackStack().replace().commit();
                }
            });

            // Event Description
            eventBinding.layoutDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!PrivateUtils.isPrivateAttendeeExists(event.getEvtId())) {
                        // Fetch Private Event Members API
                        App.getInstance().getJobManager().addJobInBackground(new FetchPrivateEventAttendee(getContext(),
                                event.getEvtId()));
                    }

                    // Opens the event's details by schedule id, first queuing the same attendee
                    // fetch as the buttons.
                    Navigator.with(getContext()).build()
                            .goTo(new FragEventDetials(), FragEventDetials.buildArgs(event.getSchId()),
                                    R.id.fragmentContainer)
                            .addToBackStack().replace().commit();
                }
            });
        }
    }
}

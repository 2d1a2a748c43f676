/*
 * Shows one day's events from the local cache in a list under a collapsible calendar, and keeps
 * that list, the calendar's markers and the pending-sync banners up to date. The selected day is
 * held in mCurrentDate and is written to AppPrefs whenever it changes. The arrows, date taps and
 * the Today action all change it, reload the cached events for it and queue a background
 * EventListJob when needed. Jobs report back through EventBus to the @Subscribe handlers, which
 * run on the main thread and are registered only from onStart to onStop. A successful list load
 * requests the current month's event dates, which become orange calendar markers.
 */
package com.ixvenix.capture.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.p_v.flexiblecalendar.FlexibleCalendarView;
import com.p_v.flexiblecalendar.entity.CalendarEvent;
import com.p_v.flexiblecalendar.view.BaseCellView;
import com.p_v.flexiblecalendar.view.SquareCellView;
import com.ixvenix.capture.EventBus.AppSyncEvent;
import com.ixvenix.capture.EventBus.EventDatesBus;
import com.ixvenix.capture.EventBus.EventListBus;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.EventBus.NoInternetBus;
import com.ixvenix.capture.EventBus.SyncAttendanceEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseActivity;
import com.ixvenix.capture.common.HelperAppCompatActivity;
import com.ixvenix.capture.common.RecyclerAdapter;
import com.ixvenix.capture.databinding.FragEventsListBinding;
import com.ixvenix.capture.databinding.ItemEventBinding;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.PrivateUtils;
import com.ixvenix.capture.job.EventListJob;
import com.ixvenix.capture.job.FetchPrivateEventAttendee;
import com.ixvenix.capture.job.GetEventDates;
import com.ixvenix.capture.job.LoginJob;
import com.ixvenix.capture.job.SyncAllEventsJob;
import com.ixvenix.capture.model.AppSyncLog;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.utils.DtTmUtils;
import com.ixvenix.capture.utils.TextHelper;
import com.ixvenix.capture.utils.WriteCsvUtils;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActEvents extends HelperAppCompatActivity
        implements FlexibleCalendarView.OnMonthChangeListener, FlexibleCalendarView.OnDateClickListener {
    /**
     * Binding for the layout set in onCreate; every view in this screen is reached through it.
     */
    FragEventsListBinding mBinding;
    /**
     * mCallEventDatesAPI starts true and turns false after the first successful dates response, so
     * apiSuccessUpdateUI stops asking for the current month's dates once one request has
     * succeeded.
     */
    private boolean mIsJobCalled = false, mCallEventDatesAPI = true;
    /**
     * Built the first time the server answers unauthorized; later unauthorized replies show this
     * same instance again instead of building a new one.
     */
    private MaterialDialog mDialogLogin;
    /**
     * The day whose events are listed; every change is also stored through setSelectedDate.
     */
    private Date mCurrentDate;
    /**
     * Cached events for mCurrentDate; it is replaced, not changed in place, on each refresh.
     */
    private List<Event> mEventList = new ArrayList<>();
    private AppPrefs mAppPrefs;
    /**
     * Only assigned in onStart, so its null check is true only on the first onStart of this
     * instance.
     */
    private Calendar mSelectedDate;
    private ActionBar mActionBar;
    /**
     * Days that get a calendar marker; filled from GetEventDates results without duplicates and
     * never cleared.
     */
    private ArrayList<Date> mEventDateList = new ArrayList<>();
    /**
     * Visibility of the Today action; true whenever the selected day is not today.
     */
    private boolean mShowTodayMenu = false;
    /**
     * True from onPause until the next onStart; result handlers use it to skip list reloads and
     * fetches while the screen is not in front.
     */
    private boolean mIsActPaused = false;

    /**
     * Sets up the calendar cells, the arrow buttons and the collapse-on-touch listeners, then
     * queues the first event fetch for today with the progress indicator shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.frag_events_list);
        mAppPrefs = AppPrefs.getInstance(getApplicationContext());
        mBinding.rclEvents.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mBinding.flexCal.setShowDatesOutsideMonth(true);
        mBinding.flexCal.setDisableAutoDateSelection(true);
        // The calendar asks this provider for its cells; a passed convertView is reused, so each
        // cell is inflated only once.
        mBinding.flexCal.setCalendarView(new FlexibleCalendarView.CalendarView() {
            @Override
            public BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType) {
                BaseCellView cellView = (BaseCellView) convertView;
                if (cellView == null) {
                    LayoutInflater inflater = LayoutInflater.from(ActEvents.this);
                    cellView = (BaseCellView) inflater.inflate(R.layout.calendar1_date_cell_view,  null);
                }

                // Set customCellView properties by cell type
                if (cellType == BaseCellView.TODAY) {
                    cellView.setBackgroundColor(getResources().getColor(R.color.colorRed));
                } else if (cellType == BaseCellView.SELECTED) {
                    cellView.setBackgroundColor(getResources().getColor(R.color.google_blue));
                } else if (cellType == BaseCellView.SELECTED_TODAY) {
                    cellView.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                } else {
                    cellView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }

                // This check is separate from the background chain, so an outside-month cell gets both the
                // transparent background and the outside-month text colour.
                if (cellType == BaseCellView.OUTSIDE_MONTH) {
                    cellView.setTextColor(getResources().getColor(R.color.date_outside_month_text_color_activity_1));
                }

                return cellView;
            }

            @Override
            public BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent) {
                BaseCellView cellView = (BaseCellView) convertView;
                if (cellView == null) {
                    LayoutInflater inflater = LayoutInflater.from(ActEvents.this);
                    cellView = (SquareCellView) inflater.inflate(R.layout.calendar1_week_cell_view, null);
                }

                return cellView;
            }

            @Override
            public String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue) {
                // Only the first letter of the library's weekday label is shown; for example "Mon"
                // becomes "M".
                return String.valueOf(defaultValue.charAt(0));
            }
        });

        // While the calendar is collapsed the arrows step through days; while it is expanded they
        // step through months.
        mBinding.btnMonthNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mBinding.flexCal.isShown()) {
                    if (mBinding.flexCal.getSelectedDateItem() == null)
                        mBinding.flexCal.selectDate(new Date());
                    else
                        mBinding.flexCal.moveToNextDate();

                    Calendar currentCalendar = Calendar.getInstance();
                    // Calendar is lenient by default, so a day past the month's end rolls over;
                    // for example, day 32 of a 31-day month becomes the 1st of the next month.
                    // Only year, month and day are set, so the current clock time stays in the
                    // result.
                    currentCalendar.set(
                            mBinding.flexCal.getSelectedDateItem().getYear(),
                            mBinding.flexCal.getSelectedDateItem().getMonth(),
                            mBinding.flexCal.getSelectedDateItem().getDay() + 1);
                    mBinding.flexCal.selectDate(currentCalendar.getTime());
                    mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(currentCalendar.getTime()));
                    mCurrentDate = currentCalendar.getTime();
                    mAppPrefs.setSelectedDate(mCurrentDate);
                    Calendar todayMenuCalendar = Calendar.getInstance();
                    // The Today action is hidden when the new day is today and shown otherwise;
                    // invalidateOptionsMenu makes onCreateOptionsMenu run again to apply the flag.
                    if (todayMenuCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                            && todayMenuCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                            && todayMenuCalendar.get(Calendar.DATE) == currentCalendar.get(Calendar.DATE)) {
                        mShowTodayMenu = false;
                        invalidateOptionsMenu();
                    } else {
                        mShowTodayMenu = true;
                        invalidateOptionsMenu();
                    }

                    Log.d("I-Attend", "nextMonth Fetch Event Call In Start = " + DtTmUtils.dateTimeFormat.format(new Date()));
                    mEventList = EventUtils.getCachedEventsAsPerDate(mCurrentDate);
                    refreshList();
                    // The network is asked only when the cache has nothing for the day, so a
                    // cached day switches with no request and no progress indicator.
                    if (mEventList.size() == 0) {
                        fetchEvents(false, false);
                    }
                } else {
                    mBinding.flexCal.moveToNextMonth();
                }
            }
        });

        // Mirror of the next button: it steps one day back while the calendar is collapsed and one
        // month back while it is expanded. A day before the 1st rolls back into the previous month
        // through the same lenient Calendar.
        mBinding.btnMonthPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mBinding.flexCal.isShown()) {
                    if (mBinding.flexCal.getSelectedDateItem() == null)
                        mBinding.flexCal.selectDate(new Date());
                    else
                        mBinding.flexCal.moveToPreviousDate();

                    Calendar currentCalendar = Calendar.getInstance();
                    currentCalendar.set(
                            mBinding.flexCal.getSelectedDateItem().getYear(),
                            mBinding.flexCal.getSelectedDateItem().getMonth(),
                            mBinding.flexCal.getSelectedDateItem().getDay() - 1);
                    mBinding.flexCal.selectDate(currentCalendar.getTime());
                    mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(currentCalendar.getTime()));
                    mCurrentDate = currentCalendar.getTime();
                    mAppPrefs.setSelectedDate(mCurrentDate);
                    Calendar todayMenuCalendar = Calendar.getInstance();
                    if (todayMenuCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                            && todayMenuCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                            && todayMenuCalendar.get(Calendar.DATE) == currentCalendar.get(Calendar.DATE)) {
                        mShowTodayMenu = false;
                        invalidateOptionsMenu();
                    } else {
                        mShowTodayMenu = true;
                        invalidateOptionsMenu();
                    }

                    mEventList = EventUtils.getCachedEventsAsPerDate(mCurrentDate);
                    refreshList();
                    if (mEventList.size() == 0) {
                        fetchEvents(false, false);
                    }
                } else {
                    mBinding.flexCal.moveToPreviousMonth();
                }
            }
        });

        mBinding.flexCal.setOnMonthChangeListener(this);
        mBinding.flexCal.setOnDateClickListener(this);

        // Touching the list, the empty message or the event layout closes an open calendar and
        // puts the day title back. Returning false leaves the touch unconsumed, so scrolling and
        // row clicks still work.
        mBinding.rclEvents.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mBinding.flexCal.isShown()) {
                    mBinding.flexCal.collapse();
                    mBinding.collapseView.setVisibility(View.GONE);
                    mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(mCurrentDate));
                }

                return false;
            }
        });

        mBinding.noEventMsg.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mBinding.flexCal.isShown()) {
                    mBinding.flexCal.collapse();
                    mBinding.collapseView.setVisibility(View.GONE);
                    mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(mCurrentDate));
                }
                return false;
            }
        });

        mBinding.eventLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mBinding.flexCal.isShown()) {
                    mBinding.flexCal.collapse();
                    mBinding.collapseView.setVisibility(View.GONE);
                    mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(mCurrentDate));
                }
                return false;
            }
        });

        // Does the same collapse on hover over the scroll view. Hover events come from pointers
        // such as a mouse or stylus, not from ordinary finger touches.
        mBinding.layoutScrollView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                if (mBinding.flexCal.isShown()) {
                    mBinding.flexCal.collapse();
                    mBinding.collapseView.setVisibility(View.GONE);
                    mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(mCurrentDate));
                }
                return false;
            }
        });

        // The screen starts with the calendar collapsed. mCurrentDate is null on a fresh instance,
        // so the first day shown is today.
        mBinding.flexCal.collapse();
        mBinding.collapseView.setVisibility(View.GONE);
        if (mCurrentDate == null) {
            mCurrentDate = new Date();
            mAppPrefs.setSelectedDate(mCurrentDate);
        }
        Log.d("I-Attend", " start mIsJobCalled = " + mIsJobCalled);
        // Queues the first list request with progress shown; the result arrives in onEventListBus.
        fetchEvents(false, true);
    }

    /**
     * Runs again on every invalidateOptionsMenu. Clearing the menu first keeps repeated inflation
     * from adding the items twice, and only the Today item depends on state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            menu.clear();
        }

        getMenuInflater().inflate(R.menu.menu_event_list, menu);
        if (menu != null) {
            menu.findItem(R.id.action_today).setVisible(mShowTodayMenu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; the sync and log items break out instead, so the superclass
        // also receives them.
        switch (item.getItemId()) {
            case R.id.action_setting:
                // Sub-screens open in BaseActivity, which learns which fragment to host from the
                // fragment_class extra.
                Intent settingIntent = new Intent(this, BaseActivity.class);

                Bundle bundleSetting = new Bundle();
                bundleSetting.putSerializable("fragment_class", FragSettings.class);
                settingIntent.putExtras(bundleSetting);

                startActivity(settingIntent);
                return true;

            case R.id.action_logout:
                // Clears the stored client and starts BaseActivity in a cleared task, then
                // finishes, so this screen is no longer in the back stack.
                AppPrefs.getInstance(getApplicationContext()).setClient(null);

                startActivity(new Intent(this, BaseActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                return true;

            case R.id.action_today:
                // Jumps back to today: hides the action, moves the calendar, and fetches only when
                // nothing is cached for today.
                mShowTodayMenu = false;
                invalidateOptionsMenu();
                mBinding.flexCal.goToCurrentDay();
                mCurrentDate = new Date();
                mAppPrefs.setSelectedDate(mCurrentDate);
                mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(mCurrentDate));
                mEventList = EventUtils.getCachedEventsAsPerDate(mCurrentDate);
                refreshList();
                if (mEventList.size() == 0) {
                    fetchEvents(false, false);
                }

                return true;

            case R.id.action_sync:
                // Manual refresh: queues an event list request with the progress indicator shown.
                fetchEvents(true, true);
                break;

            case R.id.action_attendee:
                // The attendee list is limited to admin clients; everyone else gets a toast.
                // getClient() is read without a null check, so a stored client is expected while
                // this screen is open.
                if (mAppPrefs.getClient().isAdmin()) {
                    Intent intent = new Intent(this, BaseActivity.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("fragment_class", FragAttendeeList.class);
                    intent.putExtras(extras);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Only Administrators have access to this function.", Toast.LENGTH_SHORT).show();
                }

                return true;

            case R.id.action_log:
                showAlert("Test Log",
                        "On Test Application will crash, after application is crashed please check the all log files" +
                                " in folder 'com.ixvenix.capture'. Also please make sure you have installed this application" +
                                " after uninstalling previous one", R.string.test, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                int i = 1 / 0;
                                String name = null;
                                name.equals("bdcd");
                            }
                        }, R.string.no, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }, true);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers for EventBus results, re-checks the sync banners and reloads the cached list for
     * the selected day each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop; results posted while the screen is stopped do not
        // reach these handlers.
        EventBus.getDefault().register(this);
        mIsActPaused = false;

        mBinding.flexCal.collapse();
        mBinding.collapseView.setVisibility(View.GONE);

        makeSnack();

        // A view holds a single click listener, so setting it again on each onStart replaces the
        // old one instead of stacking it.
        mBinding.collapseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.flexCal.collapse();
                mBinding.collapseView.setVisibility(View.GONE);
                mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(mCurrentDate));
            }
        });

        if (mCurrentDate == null) {
            mCurrentDate = new Date();
            mAppPrefs.setSelectedDate(mCurrentDate);
        }

        mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(mCurrentDate));
        // Tapping the month header toggles the calendar and flips the arrow icon. Collapsing also
        // puts back the day title, which onMonthChange may have replaced with a month name.
        mBinding.layoutMonth.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mBinding.flexCal.isShown()) {
                    mBinding.flexCal.collapse();
                    mBinding.imgBtCollapse.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_accent_24dp));
                    mBinding.collapseView.setVisibility(View.GONE);
                    mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(mCurrentDate));
                } else {
                    mBinding.flexCal.expand();
                    mBinding.imgBtCollapse.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_accent_24dp));
                    mBinding.collapseView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        // On the first start only, this resets the selected day to now, even though onCreate
        // already set it.
        if (mSelectedDate == null) {
            mSelectedDate = Calendar.getInstance();
            mCurrentDate = mSelectedDate.getTime();
            mAppPrefs.setSelectedDate(mCurrentDate);
        }

        mEventList = EventUtils.getCachedEventsAsPerDate(mCurrentDate);
        refreshList();
        // Moves the calendar's selection to mCurrentDate so it matches the list, for example after
        // returning from another screen, then installs the marker provider again.
        Calendar calendarSelectedDate = Calendar.getInstance();
        calendarSelectedDate.setTime(mCurrentDate);
        mBinding.flexCal.selectDate(calendarSelectedDate.get(Calendar.YEAR),
                calendarSelectedDate.get(Calendar.MONTH), calendarSelectedDate.get(Calendar.DATE));
        fillEvents();
    }

    /**
     * The toolbar becomes the action bar here, so mActionBar stays null until the first onResume
     * and onMonthChange does nothing before then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setSupportActionBar(mBinding.toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setHomeButtonEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setTitle("i-Attend CAPTURE");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This flag is set back to false in onStart, not in onResume.
        mIsActPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // Result of the event list request queued in fetchEvents
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListBus(EventListBus eventListBus) {
        // On success the list is rebuilt and the month's dates may be requested. An unauthorized
        // reply opens the login dialog. Any other failure shows the cached events together with
        // the server's message, or a generic one when it is empty.
        if (eventListBus != null) {
            showProgress(false);
            if (eventListBus.isSuccess) {
                mIsJobCalled = false;
                apiSuccessUpdateUI();
            } else {
                if (eventListBus.isUnauthorized) {
                    // The dialog is built once; later unauthorized replies only show it again if
                    // it is not already showing.
                    if (mDialogLogin == null) {
                        createLoginDialog();
                    } else if (!mDialogLogin.isShowing()) {
                        mDialogLogin.show();
                    }
                } else {
                    mEventList = EventUtils.getCachedEventsAsPerDate(mCurrentDate);
                    mBinding.rclEvents.setVisibility(mEventList.size() > 0 ? View.VISIBLE : View.GONE);
                    mBinding.noEventMsg.setVisibility(mEventList.size() > 0 ? View.GONE : View.VISIBLE);
                    refreshList();

                    showAlert("Error", TextHelper.isEmpty(eventListBus.message) ?
                            "Something went wrong" : eventListBus.message);
                }
            }
            // The sync banners are checked again after every list result, whether it succeeded or
            // not.
            makeSnack();
        }
    }

    /**
     * Merges the returned dates into mEventDateList. contains uses Date.equals, so a date with the
     * same millisecond value is added only once. After the first success, apiSuccessUpdateUI stops
     * making its month-dates request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDatesBus(EventDatesBus eventDatesBus) {
        if (eventDatesBus != null) {
            showProgress(false);
            if (eventDatesBus.isSuccess) {
                mCallEventDatesAPI = false;
                for (RealmDate realmDate: eventDatesBus.eventDateList) {
                    if (!mEventDateList.contains(realmDate.getValue())) {
                        mEventDateList.add(realmDate.getValue());
                    }
                }
                // Installs the provider again and redraws the calendar so the new markers appear.
                fillEvents();
                mBinding.flexCal.refresh();
            } else {
                showAlert("Error", TextHelper.isEmpty(eventDatesBus.message) ?
                        "Something went wrong" : eventDatesBus.message);
            }
        }
    }

    /**
     * Result of the LoginJob queued from the login dialog. On success the list is rebuilt from
     * cache. A request with progress is queued only while the screen is in front and the cache has
     * no events for the day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        if (loginEvent != null) {
            showProgress(false);
            if (loginEvent.isSuccess) {
                mEventList = EventUtils.getCachedEventsAsPerDate(mCurrentDate);
                refreshList();

                if (!mIsActPaused && mEventList.size() == 0) {
                    fetchEvents(false, true);
                }

            } else {
                showAlert("Error", TextHelper.isEmpty(loginEvent.message) ?
                        "Something went wrong" : loginEvent.message);
            }
        }
    }

    /**
     * On success the banners are checked again first, and the list is reloaded only while the
     * screen is in front; on failure an alert shows the message or a generic one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(SyncAttendanceEvent syncAttendanceEvent) {
        if (syncAttendanceEvent != null) {
            showProgress(false);
            if (syncAttendanceEvent.isSuccess) {
                makeSnack();
                if (!mIsActPaused) {
                    mEventList = EventUtils.getCachedEventsAsPerDate(mCurrentDate);
                    refreshList();
                }
            } else {
                showAlert("Error", TextHelper.isEmpty(syncAttendanceEvent.message) ?
                        "Something went wrong" : syncAttendanceEvent.message);
            }
        }
    }

    /**
     * Reads the sync log and clears it from prefs, so each log is reported only once. The toast
     * depends on whether all four parts synced, but either way the list reload and the month-dates
     * request follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppSyncEvent(AppSyncEvent appSyncEvent) {
        if (appSyncEvent != null) {
            showProgress(false);
            AppSyncLog appSyncLog = mAppPrefs.getAppSyncLog();
            mAppPrefs.setAppSyncLog(null);

            if (appSyncLog.isAllEventsSynced() && appSyncLog.isAllAttendanceSynced()
                    && appSyncLog.isParticipantsSynced() && appSyncLog.isAllPrivateAttendeeSynced()) {
                Toast.makeText(this, "All App data is Synced Successfully", Toast.LENGTH_SHORT).show();
                apiSuccessUpdateUI();
            } else {
                Toast.makeText(this, "There are errors while syncing data.", Toast.LENGTH_SHORT).show();
                apiSuccessUpdateUI();
            }

            makeSnack();
        }
    }

    /**
     * Only the banners are redrawn, so the sync message switches its text to match the current
     * network state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoInternetEvent(NoInternetBus noInternetBus) {
        if (noInternetBus != null) {
            makeSnack();
        }
    }

    /**
     * Called after each successful list load. monitor() records this launch, and
     * showRateDialogIfMeetsConditions shows the prompt only once the configured thresholds are met
     * (0 install days, 8 launches, remind interval 2), so most calls show nothing. Any button
     * press only hides the progress indicator.
     */
    private void appRating() {
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(8)
                .setRemindInterval(2)
                .setTitle("Rate I-Attend Capture App")
                .setMessage("Would you mind taking a moment to rate us? It will take less than a 30 seconds. Thanks for your trust & support.")
                .setTextLater("May Be Later")
                .setTextNever("No Thanks")
                .setTextRateNow("Rate Now")
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        showProgress(false);
                    }
                })
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Installs a provider that the calendar asks once per day cell. It scans mEventDateList and
     * returns a single orange marker for a matching day, or null when there is none. The list is
     * read when the calendar asks, so new dates need only a refresh.
     */
    private void fillEvents() {
        mBinding.flexCal.setEventDataProvider(new FlexibleCalendarView.EventDataProvider() {
            @Override
            public List<CalendarEvent> getEventsForTheDay(int year, int month, int day) {
                for (Date date : mEventDateList) {
                    // Only year, month and day in the device time zone are compared, so the time
                    // of each stored date is ignored; Calendar.MONTH is 0-based, so March is 2.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    if (year == cal.get(Calendar.YEAR)
                            && month == cal.get(Calendar.MONTH)
                            && day == cal.get(Calendar.DATE)) {
                        List<CalendarEvent> events = new ArrayList<>(1);
                        events.add(new CalendarEvent(android.R.color.holo_orange_light));
                        return events;
                    }
                }
                return null;
            }
        });
    }

    /**
     * Reads the cache for mCurrentDate again and swaps which of the list and the empty message is
     * visible. A new adapter is built on every call, so every row is bound again with the current
     * day; with no events the list is hidden and the empty message shown.
     */
    private void refreshList() {
        mEventList = EventUtils.getCachedEventsAsPerDate(mCurrentDate);
        mBinding.rclEvents.setVisibility(mEventList.size() > 0 ? View.VISIBLE : View.GONE);
        mBinding.noEventMsg.setVisibility(mEventList.size() > 0 ? View.GONE : View.VISIBLE);
        mBinding.rclEvents.setAdapter(new RecyclerAdapter<Event, RecyclerView.ViewHolder>(ActEvents.this, mEventList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new EventHolder(ItemEventBinding.inflate(getInflater(), parent, false));
            }

            // The cast holds because onCreateViewHolder only ever creates EventHolder rows.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((EventHolder) holder).bind(getItem(position));
            }
        });
    }

    /**
     * Queues an EventListJob for mCurrentDate with the plus-days value from AppPrefs cast to
     * short; without network it shows only a toast. The result, which also hides the progress
     * indicator, arrives in onEventListBus.
     */
    private void fetchEvents(boolean forceRefresh, boolean showProgress) {
        if (checkAndHandleNetworkConnection(false)) {
            showProgress(showProgress);
            if (forceRefresh) {
                App.getInstance().getJobManager().addJobInBackground(
                        new EventListJob(ActEvents.this, mCurrentDate, (short) mAppPrefs.getPlusDays(), false));
            } else {
                App.getInstance().getJobManager().addJobInBackground(
                        new EventListJob(ActEvents.this, mCurrentDate, (short) mAppPrefs.getPlusDays(), false));
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds and shows the login dialog with the stored user id filled in. Both fields are checked
     * before submitting; when both are empty the password field gets focus because it is checked
     * last. A valid submit with network closes the dialog and queues a LoginJob, whose result
     * reaches onLoginEvent.
     */
    public void createLoginDialog() {
        mDialogLogin = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_login, true)
                .show();
        View view = mDialogLogin.getCustomView();
        if (view != null) {
            final EditText edtClientId = (EditText) view.findViewById(R.id.edtClientId);
            final EditText edtPwd = (EditText) view.findViewById(R.id.edtPwd);
            Button btnLogin = (Button) view.findViewById(R.id.btnLogin);

            edtClientId.setText(AppPrefs.getInstance(getApplicationContext()).getUserId());

            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String clientId = edtClientId.getText().toString();
                    String pwd = edtPwd.getText().toString();
                    View focusView = null;
                    boolean cancel = false;

                    if (TextHelper.isEmpty(clientId)) {
                        edtClientId.setError("Username is required.");
                        focusView = edtClientId;
                        cancel = true;
                    }

                    if (TextHelper.isEmpty(pwd)) {
                        edtPwd.setError("Password is required.");
                        focusView = edtPwd;
                        cancel = true;
                    }

                    if (cancel) {
                        focusView.requestFocus();
                    } else {
                        // Without network the dialog stays open and nothing is queued.
                        if (checkAndHandleNetworkConnection()) {
                            mDialogLogin.dismiss();
                            showProgress(true);
                            App.getInstance().getJobManager().addJobInBackground(
                                    new LoginJob(getApplicationContext(), mAppPrefs.getOrganisationId(), clientId, pwd));
                        }
                    }
                }
            });

        }
    }

    /**
     * Shows or hides two banners based on the stored data: one for attendance not yet uploaded and
     * one for attendance whose event was deleted. It runs after every job result and after its own
     * actions, so the banners follow the database.
     */
    public void makeSnack() {
        if (AttendanceUtils.areAttendanceAsynced()) {

            mBinding.syncMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (App.isNetworkAvailable(getApplicationContext())) {
                        // The banner may be out of date, so the pending schedule id list is
                        // checked again; if it is empty the banners are just redrawn.
                        if (!AttendanceUtils.asyncedSchIdList().isEmpty()) {
                            showProgress(true);
                            App.getInstance().getJobManager().addJobInBackground(
                                    new SyncAllEventsJob(getApplicationContext()));
                        } else {
                            makeSnack();
                        }
                    } else {
                        showAlert(getResources().getString(R.string.no_internet), getResources().getString(R.string.no_internet_message), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        }, null, false);
                    }
                }
            });

            // The message reflects connectivity when makeSnack runs, not when the banner is
            // clicked.
            String text = App.isNetworkAvailable(getApplicationContext())
                    ? getResources().getString(R.string.details_warning_attendance_upload)
                    : getResources().getString(R.string.device_offline_cannot_sync);
            mBinding.txtSyncMsg.setText(text);

            mBinding.syncMessageLayout.setVisibility(View.VISIBLE);
        } else {
            mBinding.syncMessageLayout.setVisibility(View.GONE);
        }

        if (AttendanceUtils.isAttendanceAvilableForDeletedEvent()) {
            mBinding.layoutDeletedEventsMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("I-Attend", "Write CSV for Deeted events Attendance ...");
                    showAlert(null,
                            "We need to save the orphan data to a CSV file for your records. " +
                                    "Use this data to manually update i-Attend Cloud.", R.string.save_to_csv,
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // makeSnack runs right after the write, so the banner hides
                                    // once the check no longer finds such attendance.
                                    WriteCsvUtils.writeCsvFile(ActEvents.this, true);
                                    makeSnack();
                                }
                            }, R.string.cancel, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }, false);
                }
            });
            mBinding.layoutDeletedEventsMsg.setVisibility(View.VISIBLE);
        } else {
            mBinding.layoutDeletedEventsMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when a day cell is tapped: it selects and stores that day, collapses the calendar and
     * puts the day title back. Unlike the arrows and Today, it always queues a list request, with
     * no progress shown, even when the cache already has events.
     */
    @Override
    public void onDateClick(int year, int month, int day) {
        final Calendar currentCalendar = Calendar.getInstance();
        // set leaves the current clock time in place, so mCurrentDate carries the time of the tap
        // on the chosen day.
        currentCalendar.set(year, month, day);
        mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(currentCalendar.getTime()));
        mCurrentDate = currentCalendar.getTime();
        mAppPrefs.setSelectedDate(mCurrentDate);
        mBinding.flexCal.collapse();
        mBinding.collapseView.setVisibility(View.GONE);
        mBinding.txtMonth.setText(DtTmUtils.dateFormat2.format(mCurrentDate));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Calendar todayMenuCalendar = Calendar.getInstance();
                if (todayMenuCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                        && todayMenuCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                        && todayMenuCalendar.get(Calendar.DATE) == currentCalendar.get(Calendar.DATE)) {
                    mShowTodayMenu = false;
                    invalidateOptionsMenu();
                } else {
                    mShowTodayMenu = true;
                    invalidateOptionsMenu();
                }

                mEventList = EventUtils.getCachedEventsAsPerDate(mCurrentDate);
                refreshList();
                fetchEvents(false, false);
            }
        });
    }

    /**
     * Puts the month name and year in the header and requests that month's event dates, from its
     * first day to its last. It does nothing while mActionBar is null, which is before the first
     * onResume.
     */
    @Override
    public void onMonthChange(int year, int month, int day) {
        if (mActionBar != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, 1);
            String title = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, getResources().getConfiguration().locale) + " " + year;
            mBinding.txtMonth.setText(title);

            if (checkAndHandleNetworkConnection()) {
                String startDate = DtTmUtils.dateTimeFormat.format(calendar.getTime());
                // Moving to the next month's 1st and then setting day 0 lands on the last day of
                // the shown month; for example, March 1 becomes April 1 and then March 31. For
                // December, month 12 rolls into January of the next year first. Both bounds keep
                // the current clock time.
                calendar.set(Calendar.MONTH, month + 1);
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
                String endDate = DtTmUtils.dateTimeFormat.format(calendar.getTime());
                App.getInstance().getJobManager().addJobInBackground(new GetEventDates(ActEvents.this, startDate, endDate));
            }
        }
    }

    /**
     * Common follow-up to a successful list load or app sync: rebuilds the list and runs the
     * rating check. Until a dates response has succeeded, it also requests event dates for today's
     * calendar month, not for the month on screen.
     */
    private void apiSuccessUpdateUI() {
        refreshList();
        appRating();
        if (mCallEventDatesAPI && checkAndHandleNetworkConnection()) {
            Calendar calendar = Calendar.getInstance();
            // Uses the same last-day step as onMonthChange; for example, on June 15 the range runs
            // from June 1 to June 30.
            calendar.set(Calendar.DATE, 1);
            String startDate = DtTmUtils.dateTimeFormat.format(calendar.getTime());
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
            String endDate = DtTmUtils.dateTimeFormat.format(calendar.getTime());
            App.getInstance().getJobManager().addJobInBackground(new GetEventDates(getApplicationContext(), startDate, endDate));
        }
    }

    /**
     * Row holder that colours an event by its timing against now, decides which action buttons
     * appear, and opens the scan, attendance or details screen for the event.
     */
    class EventHolder extends RecyclerView.ViewHolder {

        ItemEventBinding eventBinding;
        Event event;

        EventHolder(ItemEventBinding binding) {
            super(binding.getRoot());
            this.eventBinding = binding;
        }

        public void bind(Event event) {
            eventBinding.setEvent(event);
            this.event = event;

            // The bounds computed with the flag true drive the colour and the button state; the
            // bounds computed with false are used only for the date range shown.
            Date startDate = DtTmUtils.getActualStartDate(this.event, mCurrentDate, true);
            Date endDate = DtTmUtils.getActualEndDate(this.event, mCurrentDate, true);

            Date date = new Date();
            // Now strictly inside the range gives current, a range that has not ended gives
            // future, and anything already ended gives past. For 9:00–11:00, 10:00 is current,
            // 8:00 is future and noon is past; exactly 9:00 falls to future because before is
            // strict.
            if (startDate.before(date) && endDate.after(date)) {
                setBackgroundColor(R.color.current);
            } else if (endDate.after(date)) {
                setBackgroundColor(R.color.future);
            } else {
                setBackgroundColor(R.color.past);
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(mCurrentDate);
            String dateRangeStr = DateUtils.formatDateRange(getApplicationContext(),
                    DtTmUtils.getActualStartDate(this.event, mCurrentDate, false).getTime(),
                    DtTmUtils.getActualEndDate(this.event, mCurrentDate, false).getTime(),
                    DateUtils.FORMAT_SHOW_TIME |
                            DateUtils.FORMAT_SHOW_YEAR |
                            DateUtils.FORMAT_SHOW_DATE);


            // The range text comes from DateUtils.formatDateRange with time, date and year, and is
            // placed into the event_item_date_start string.
            eventBinding.eventTimeStart.setText(String.format(getString(R.string.event_item_date_start), dateRangeStr));

            // The buttons stay hidden until the start time and show from then on; capture is
            // enabled only while now lies between start and end, both ends included.
            if (event.isMultiDay()) {
                if (date.before(startDate)) {
                    eventBinding.setCanShowBtnLayout(false);
                } else {
                    boolean canCapture = (date.after(startDate) || date.equals(startDate)) &&
                            (date.before(endDate) || date.equals(endDate)) ? true : false;
                    eventBinding.setCanCapture(canCapture);
                    eventBinding.setCanShowBtnLayout(true);
                    eventBinding.setCanShowAttendance(true);
                }
            } else {
                if (date.before(startDate)) {
                    eventBinding.setCanShowBtnLayout(false);
                } else {
                    boolean canCapture = (date.after(startDate) || date.equals(startDate)) &&
                            (date.before(endDate) || date.equals(endDate)) ? true : false;
                    eventBinding.setCanCapture(canCapture);
                    eventBinding.setCanShowBtnLayout(true);
                    eventBinding.setCanShowAttendance(true);
                }
            }

            eventBinding.btnScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If no private attendees are stored for the event, a fetch is queued in the
                    // background, but the screen opens at once without waiting for it.
                    if (!PrivateUtils.isPrivateAttendeeExists(event.getEvtId())) {
                        App.getInstance().getJobManager().addJobInBackground(
                                new FetchPrivateEventAttendee(ActEvents.this, event.getEvtId()));
                    }

                    Intent intent = new Intent(ActEvents.this, BaseActivity.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("fragment_class", FragMarkAttendance.class);
                    extras.putBundle("fragment_params", FragMarkAttendance.buildArgs(event.getSchId()));
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            });

            // The attendance screen is given both the event id and the schedule id.
            eventBinding.btnAttendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PrivateUtils.isPrivateAttendeeExists(event.getEvtId())) {
                        App.getInstance().getJobManager().addJobInBackground(
                                new FetchPrivateEventAttendee(ActEvents.this, event.getEvtId()));
                    }

                    Intent intent = new Intent(ActEvents.this, BaseActivity.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("fragment_class", FragPrivateAttendance.class);
                    extras.putBundle("fragment_params",
                            FragPrivateAttendance.buildArgs(event.getEvtId(), event.getSchId()));
                    intent.putExtras(extras);
                    startActivity(intent);

                }
            });

            // The details screen is given the schedule id and the selected day.
            eventBinding.layoutDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PrivateUtils.isPrivateAttendeeExists(event.getEvtId())) {
                        App.getInstance().getJobManager().addJobInBackground(
                                new FetchPrivateEventAttendee(ActEvents.this, event.getEvtId()));
                    }

                    Intent intent = new Intent(ActEvents.this, BaseActivity.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("fragment_class", FragEventDetials.class);
                    extras.putBundle("fragment_params",
                            FragEventDetials.buildArgs(event.getSchId(), mCurrentDate));
                    intent.putExtras(extras);
                    startActivity(intent);

                }
            });

        }

        /**
         * Only the details layout is coloured, not the whole row.
         */
        private void setBackgroundColor(@ColorRes int color) {
            eventBinding.layoutDetails.setBackgroundColor(getResources().getColor(color));
        }

    }

}

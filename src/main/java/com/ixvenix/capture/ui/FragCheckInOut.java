/*
 * Lists, edits and deletes the check-in/check-out scans of one attendee for one event schedule.
 * The three ids arrive through the argument bundle built by newInstance. onStart loads the event,
 * attendance and attendee, then takes a detached copy of the attendance's scans, newest check-in
 * first, and refreshList binds them to the recycler. Tapping a row opens a context menu: Edit
 * opens a dialog whose time pickers write into mInTime/mOutTime, and OK saves them through
 * mAttendance. Delete either flags the scan as deleted but waiting for sync, or removes an
 * unsynced scan from Realm at once.
 */
package com.ixvenix.capture.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.common.DividerItemDecoration;
import com.ixvenix.capture.common.SingleItemAdapter;
import com.ixvenix.capture.common.TextViewTimePicker;
import com.ixvenix.capture.databinding.FragCheckInoutBinding;
import com.ixvenix.capture.databinding.ItemInOutBinding;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.utils.DtTmUtils;

import io.realm.Realm;
import io.realm.Sort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FragCheckInOut extends BaseFrag {

    /**
     * Argument keys shared by newInstance and onCreate; a mismatch would leave the ids at 0.
     */
    private static final String KEY_SCH_ID = "sch_id";
    private static final String KEY_EVENT_ID = "event_id";
    private static final String KEY_ATTENDEE_ID = "attendee_id";

    /**
     * Set in onCreateView; it also supplies the toolbar in onResume and the Snackbar anchor after
     * saving.
     */
    FragCheckInoutBinding mBinding;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private long mSchID;
    private long mEvtId;
    private long mAttendeeId;
    private Event mEvent;
    /**
     * Working times for the open edit dialog. Both are cleared on Cancel and after OK, and only
     * their time of day is kept when saving.
     */
    private Date mInTime;
    private Date mOutTime;

    /**
     * The record that is actually persisted; edits to a scan must be copied into its scan list
     * before it is written.
     */
    private Attendance mAttendance;
    private Attendee mAttendee;
    /**
     * Detached copies from copyFromRealm, so they can be changed outside a transaction and nothing
     * written to them reaches Realm by itself.
     */
    private List<Scan> mScanList;
    private SingleItemAdapter<Scan> mAdapter;

    /**
     * Together these build a "date T time" string that DtTmUtils.dateTimeFormat parses back into a
     * Date when an edit is saved.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());


    /**
     * Returns only the argument bundle; the caller sets it on the fragment.
     */
    public static Bundle newInstance(long schId, long eventId, long attendeeId) {
        Bundle args = new Bundle();
        args.putLong(KEY_SCH_ID, schId);
        args.putLong(KEY_EVENT_ID, eventId);
        args.putLong(KEY_ATTENDEE_ID, attendeeId);

        return args;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        mBinding = FragCheckInoutBinding.inflate(inflater, container, false);

        mBinding.rclCheckInOut.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rclCheckInOut.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_gray));

        return mBinding.getRoot();
    }

    @Override
    public int getResourceView() {
        // The layout comes from the binding in onCreateView, and this returns 0.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments all three ids stay 0.
        if (getArguments() != null) {
            Bundle args = getArguments();
            mSchID = args.getLong(KEY_SCH_ID);
            mEvtId = args.getLong(KEY_EVENT_ID);
            mAttendeeId = args.getLong(KEY_ATTENDEE_ID);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // The event is looked up by the schedule id. The data is reloaded every time the fragment
        // starts, so changes made while it was stopped appear.
        mEvent     = EventUtils.getEventDetails(mSchID);
        mAttendance = AttendanceUtils.getAttendance(mAttendeeId, mSchID);
        mAttendee = AttendeeUtils.getAttendee(mAttendeeId);

        Realm realm = Realm.getDefaultInstance();
        // Finds the scans linked by the attendance's local ref and sorts them by check-in value,
        // newest first. copyFromRealm detaches the results so the list stays usable after the
        // Realm closes on the next line.
        mScanList = realm.copyFromRealm(realm.where(Scan.class).equalTo("localAttendanceRef", mAttendance.getLocalRef()).findAllSorted("i.value", Sort.DESCENDING));
        realm.close();

        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires the host to be an AppCompatActivity. The fragment's own toolbar then
        // becomes the action bar.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(mBinding.layoutToolBar.toolbar);
        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("Check In/Out");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * A new adapter is built over the current mScanList on each call. This matters after mScanList
     * has been reassigned to a fresh list, because a plain notify would not switch lists.
     */
    void refreshList() {
        mAdapter = new SingleItemAdapter<Scan>(getActivity(), mScanList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ItemInOutBinding binding = ItemInOutBinding.inflate(getInflater(), parent, false);
                return new ScansHolder(binding);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ScansHolder vHolder = (ScansHolder) holder;
                vHolder.bind(getItem(position));
            }
        };

        mBinding.rclCheckInOut.setAdapter(mAdapter);
    }

    /**
     * Opens the edit dialog for one scan and, on OK, writes the new times into mAttendance, saves
     * it and reloads the list.
     */
    void editAttendance(Scan scan) {

        // Both pickers are limited to the event's start and end.
        final Date eventStartDate = mEvent.getStartDtTm().getValue();
        final Date eventEndDate = mEvent.getEndDtTm().getValue();

        // The dialog is shown first, so that getCustomView returns the inflated layout.
        MaterialDialog mDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.add_check_inout_dialog, true)
                .show();

        View dialogView = mDialog.getCustomView();

        if (dialogView != null) {
            TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
            TextView txtEmpName = (TextView) dialogView.findViewById(R.id.txtEmpName);
            TextView txtEmpGenNo = (TextView) dialogView.findViewById(R.id.txtEmpGenNo);
            TextView txtCheckIn = (TextView) dialogView.findViewById(R.id.txtCheckIn);
            TextView txtCheckOut = (TextView) dialogView.findViewById(R.id.txtCheckOut);

            LinearLayout layoutCheckOut = (LinearLayout) dialogView.findViewById(R.id.layoutCheckOut);

            Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
            Button btnOk = (Button) dialogView.findViewById(R.id.btnOk);


            // Hides the check-out row when the event has no check-outs. mOutTime is still seeded
            // but is not saved in that case.
            if (!mEvent.isCheckoutAllowed()) {
                layoutCheckOut.setVisibility(View.GONE);
            }

            txtTitle.setText("Edit Attendance");
            txtEmpName.setText(mAttendance.getLname() + ", " + mAttendance.getFname());
            txtEmpGenNo.setText(mAttendee.getEmailAddress());

            // Seeds both pickers from the scan. With no check-out yet, the check-out picker starts
            // at the check-in time, e.g. an in time of 09:00 and no out gives 09:00 for both.
            mInTime = scan.getI().getValue();
            if (scan.getO() != null) {
                mOutTime = scan.getO().getValue();
            } else {
                mOutTime = scan.getI().getValue();
            }

            TextViewTimePicker timePickerCheckIn = new TextViewTimePicker(getActivity(), txtCheckIn, "Set Check In Time") {
                @Override
                public void onTimeSet(int hour, int minute, int sec) {

                    // Calendar.getInstance carries today's date, but only the hour, minute and
                    // second matter. On OK the date part is replaced by the event's date.
                    final Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, minute);
                    cal.set(Calendar.SECOND, sec);

                    mInTime = cal.getTime();
                }

                @Override
                public Date getCurDate() {
                    return mInTime;
                }

                @Override
                public Date getMinDate() {
                    return eventStartDate;
                }

                @Override
                public Date getMaxDate() {
                    return eventEndDate;
                }
            };

            TextViewTimePicker timePickerCheckOut = new TextViewTimePicker(getActivity(), txtCheckOut, "Set Check Out Time") {
                @Override
                public void onTimeSet(int hour, int minute, int sec) {

                    final Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, minute);
                    cal.set(Calendar.SECOND, sec);

                    mOutTime = cal.getTime();
                }

                @Override
                public Date getCurDate() {
                    return mOutTime;
                }

                @Override
                public Date getMinDate() {
                    return eventStartDate;
                }

                @Override
                public Date getMaxDate() {
                    return eventEndDate;
                }
            };

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the working times means the next edit seeds again from its own
                    // scan.
                    mInTime = null;
                    mOutTime = null;
                    mDialog.dismiss();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Saved check-in equals the event start date plus the picked time, e.g.
                        // start date D and a picked 09:15:00 gives "D" + "T09:15:00". Check-out
                        // uses the event end date the same way. A parse failure only prints the
                        // stack trace, and saving goes on with the scan's previous times.
                        scan.setI(new RealmDate(DtTmUtils.dateTimeFormat.parse(dateFormat.format(mEvent.getStartDtTm().getValue())
                                + "T" + timeFormat.format(mInTime))));

                        if (mEvent.isCheckoutAllowed()) {
                            scan.setO(new RealmDate(DtTmUtils.dateTimeFormat.parse(dateFormat.format(mEvent.getEndDtTm().getValue())
                                    + "T" + timeFormat.format(mOutTime))));
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Marking the attendance unsynced flags it for another upload.
                    mAttendance.setSynced(false);

                    // The edited scan is a detached copy from mScanList, so its times are copied
                    // onto the scan in mAttendance with the same local ref. That list is what
                    // copyToRealmOrUpdate writes.
                    for (Scan sc :  mAttendance.getScans()) {
                        if (sc.getLocalRef().equals(scan.getLocalRef())) {
                            sc.setI(scan.getI());
                            if (mEvent.isCheckoutAllowed()) {
                                sc.setO(scan.getO());
                            }
                            sc.setSynced(false);
                        }
                    }

                    // Writes the attendance, including its changed scans, in one transaction.
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(mAttendance);
                    realm.commitTransaction();
                    realm.close();

                    mInTime = null;
                    mOutTime = null;

                    Realm realm2 = Realm.getDefaultInstance();
                    // Reloads from Realm so the list shows the saved values in the right sort
                    // order, then refreshList rebinds it.
                    mScanList = realm2.copyFromRealm(realm2.where(Scan.class).equalTo("localAttendanceRef", mAttendance.getLocalRef()).findAllSorted("i.value", Sort.DESCENDING));
                    realm2.close();

                    refreshList();
                    mDialog.dismiss();

                    String msg = mAttendance.getFname() +  " " + mAttendance.getLname() + " : " + getResources().getString(R.string.captured_successfully);
                    // The confirmation preference chooses between a dismissable alert and a short
                    // Snackbar.
                    if (AppPrefs.getInstance(getContext()).getAttencanceConfirmation()) {
                        showAlert(null, msg, android.R.string.ok, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }, true);
                    } else {
                        Snackbar.make(mBinding.getRoot(), msg, Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Row holder for one scan. A tap or long press opens a context menu whose entries act on
     * mScan, the scan last bound to this holder.
     */
    class ScansHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
        ItemInOutBinding mInOutBinding;
        Scan mScan;

        public ScansHolder(ItemInOutBinding binding) {
            super(binding.getRoot());
            mInOutBinding = binding;

            mInOutBinding.getRoot().setOnCreateContextMenuListener(this);
            mInOutBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A plain tap opens the same context menu as a long press.
                    view.showContextMenu();
                }
            });
        }

        public void bind(Scan scan) {
            mScan = scan;

            // Name and email come from the fragment-wide attendance and attendee, since every row
            // belongs to the same person.
            mInOutBinding.txtName.setText(mAttendance.getLname() + ", " + mAttendance.getFname());
            mInOutBinding.txtGenNo.setText(mAttendee.getEmailAddress());

            // A missing time shows as "N/A"; otherwise only the time of day is shown.
            if (scan.getI() == null) {
                mInOutBinding.txtCheckIn.setText("N/A");
            } else {
                mInOutBinding.txtCheckIn.setText(DateUtils.formatDateTime(getContext(), scan.getI().getValue().getTime(), DateUtils.FORMAT_SHOW_TIME));
            }

            if (scan.getO() == null) {
                mInOutBinding.txtCheckOut.setText("N/A");
            } else {
                mInOutBinding.txtCheckOut.setText(DateUtils.formatDateTime(getContext(), scan.getO().getValue().getTime(), DateUtils.FORMAT_SHOW_TIME));
            }

            // The row's date is the event start date, not a date taken from the scan.
            mInOutBinding.txtEvtDate.setText(DateUtils.formatDateTime(getContext(), mEvent.getStartDtTm().getValue().getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));

            // The double-check icon marks a synced scan, and the gray single check marks one
            // awaiting sync.
            if (mScan.isSynced()) {
                mInOutBinding.imgAttendanceStatus.setImageResource(R.drawable.ic_done_all_accent_24dp);
            } else {
                mInOutBinding.imgAttendanceStatus.setImageResource(R.drawable.ic_done_gray_24dp);
            }

            // A sync error message takes precedence over the pending-delete notice. With neither,
            // the label is hidden.
            if (mScan.getError() != null) {
                mInOutBinding.txtDeleted.setVisibility(View.VISIBLE);
                mInOutBinding.txtDeleted.setText(mScan.getError());
                mInOutBinding.txtDeleted.setTextColor(Color.parseColor("#fa0202"));
            } else if(mScan.isDeleted()) {
                mInOutBinding.txtDeleted.setVisibility(View.VISIBLE);
                mInOutBinding.txtDeleted.setText("Deleted but waiting for sync");
                mInOutBinding.txtDeleted.setTextColor(Color.parseColor("#fc752e"));
            } else {
                mInOutBinding.txtDeleted.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Every path returns true, so the menu click is always treated as handled.
            switch (item.getItemId()) {
                case R.id.itemEdit:
                    editAttendance(mScan);
                    return true;

                case R.id.itemDelete:
                    final String msg;

                    // The confirmation wording depends on whether the event records check-outs.
                    if (mEvent.isCheckoutAllowed()) {
                        msg = "Do you really want to delete this Check In/Out Time pair?";

                    } else {
                        msg = "Do you really want to delete this Check-In Time?";
                    }

                    new MaterialDialog.Builder(getActivity())
                            .content(msg)
                            .positiveText("Yes")
                            .negativeText("No")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    // A synced scan is only flagged as deleted and unsynced, both
                                    // in mAttendance (then saved) and in the shown copy. The row
                                    // stays in the list and shows "Deleted but waiting for sync".
                                    if (mScan.isSynced()) {

                                        Realm realm = Realm.getDefaultInstance();
                                        for (Scan scan: mAttendance.getScans()) {
                                            if (scan.getLocalRef().equals(mScan.getLocalRef())) {
                                                scan.setDeleted(true);
                                                scan.setSynced(false);
                                            }
                                        }
                                        mAttendance.setSynced(false);
                                        realm.beginTransaction();
                                        realm.copyToRealmOrUpdate(mAttendance);
                                        realm.commitTransaction();
                                        realm.close();

                                        mScan.setDeleted(true);
                                        mScan.setSynced(false);
                                        mAdapter.notifyDataSetChanged();

                                    } else {
                                        // An unsynced scan is removed from Realm directly.
                                        // findFirst is expected to find it by its local ref.
                                        Realm realm = Realm.getDefaultInstance();

                                        realm.beginTransaction();
                                        Scan results = realm.where(Scan.class).equalTo("localRef", mScan.getLocalRef()).findFirst();
                                        results.deleteFromRealm();

                                        // When this is the only scan in the list, the attendance
                                        // record is deleted too, in the same transaction.
                                        if (mScanList.size() == 1) {
                                            Attendance results2 = realm.where(Attendance.class).equalTo("localRef", mScan.getLocalAttendanceRef()).findFirst();
                                            results2.deleteFromRealm();
                                        }
                                        realm.commitTransaction();
                                        realm.close();

                                        // The in-memory attendance drops the same scan. The break
                                        // stops the for-each right after the removal, which would
                                        // otherwise fail on the next iteration.
                                        for (Scan scan: mAttendance.getScans()) {
                                            if (scan.getLocalRef().equals(mScan.getLocalRef())) {
                                                mAttendance.getScans().remove(scan);
                                                break;
                                            }
                                        }
                                        // Removes by adapter position, which relies on mScanList
                                        // and the adapter sharing one order.
                                        mScanList.remove(getAdapterPosition());
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Do nothing
                                }
                            })
                            .cancelable(true)
                            .show();

                    return true;
            }
            return true;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            MenuItem edit = menu.add(Menu.NONE, R.id.itemEdit, Menu.NONE, "Edit");
            edit.setOnMenuItemClickListener(this);

            if (!mScan.isSynced()) {
                MenuItem delete = menu.add(Menu.NONE, R.id.itemDelete, Menu.NONE, "Delete");
                delete.setOnMenuItemClickListener(this);
            }
        }
    }

}

/*
 * Binds an Event to the attendance screen. It fills the name, instructor and date-range text
 * views, hides the instructor view when the instructor is empty, and shows the sync message layout
 * only when AttendanceUtils reports attendance to sync for the event's schedule id. All state runs
 * through mDirtyFlags: setEvent sets bit 0x2, invalidateAll sets 0x4, and a whole-object change on
 * the included toolbar binding sets 0x1. executeBindings takes and clears those flags under the
 * lock, then rewrites this layout's views only when 0x2 or 0x4 is set. The included appbar binding
 * is invalidated, rebound and given the lifecycle owner together with this binding.
 */
package com.ixvenix.capture.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.utils.BindingUtils;
import com.ixvenix.capture.utils.TextHelper;

import java.util.Date;

public class FragViewAttendanceBindingImpl extends FragViewAttendanceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 17 slots line up with the bindings array: slot 0 is the root, slots 1 to 4 are bound
        // views, slot 5 is the appbar include, and slots 6 to 16 are views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // The include sits under root index 0, uses layout appbar and lands in slot 5, which the
        // constructor hands on as the toolbar binding.
        sIncludes.setIncludes(0,
            new String[] {"appbar"},
            new int[] {5},
            new int[] {R.layout.appbar});
        // Gives each view id the slot in the bindings array where mapBindings will place that
        // view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.eventViewInfoLayout, 6);
        sViewsWithIds.put(R.id.txtAttendaceCount, 7);
        sViewsWithIds.put(R.id.txtSyncMsg, 8);
        sViewsWithIds.put(R.id.noAttendeeMsg, 9);
        sViewsWithIds.put(R.id.attendeeLayout, 10);
        sViewsWithIds.put(R.id.attendanceSearchView, 11);
        sViewsWithIds.put(R.id.searchView, 12);
        sViewsWithIds.put(R.id.layoutVertical, 13);
        sViewsWithIds.put(R.id.rclAttendance, 14);
        sViewsWithIds.put(R.id.btnAddAttendee, 15);
        sViewsWithIds.put(R.id.btnAdddAttendee, 16);
    }
    /**
     * mboundView1 shows the event name, mboundView2 the instructor, and mboundView3 the formatted
     * start to end date range.
     */
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public FragViewAttendanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills the 17-slot array from sIncludes and
        // sViewsWithIds; the private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragViewAttendanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 is the number of observed local fields; that one field is the toolbar
        // binding, which onFieldChange receives as localFieldId 0.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[10]
            , (FloatingActionButton) bindings[15]
            , (Button) bindings[16]
            , (LinearLayout) bindings[6]
            , (AppbarBinding) bindings[5]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[9]
            , (RecyclerView) bindings[14]
            , (SearchView) bindings[12]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            );
        // Clears the tag on each bound view once its slot has been taken from the bindings array.
        this.mainView.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.syncMessageLayout.setTag(null);
        // Records this binding on the root view before invalidateAll schedules the first full
        // pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 is enough for a full pass, because 0x4 & 0x6 is nonzero in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        // The toolbar keeps its own flags, so it must be invalidated separately to refresh too.
        layoutToolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if either this binding or the included toolbar still has flags set.
        if (layoutToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.event is accepted; any other id returns false, telling the caller that the
        // variable is not part of this layout.
        if (BR.event == variableId) {
            setEvent((Event) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEvent(@Nullable Event Event) {
        // Stores the event, sets bit 0x2 (which executeBindings tests with mask 0x6), notifies
        // listeners of BR.event and schedules a rebind.
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same lifecycle owner to the include so both bindings share it.
        this.layoutToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutToolBar((AppbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutToolBar(AppbarBinding LayoutToolBar, int fieldId) {
        // Only a BR._all change marks bit 0x1. Since 0x1 lies outside mask 0x6, a toolbar change
        // leaves this layout's views untouched and is handled only by executeBindingsOn at the
        // end.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a copy and clearing under the lock means flags set by a setEvent during this
            // pass stay in place for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Event event = mEvent;
        long eventGetSchId = 0;
        RealmDate eventGetEndDtTm = null;
        RealmDate eventGetStartDtTm = null;
        String eventInstructor = null;
        String eventName = null;
        boolean eventAttendanceToSync = false;
        boolean eventInstructorEmpty = false;
        Date eventGetEndDtTmValue = null;
        Date eventGetStartDtTmValue = null;
        int mboundView2Visibility = 0;
        int syncMessageLayoutVisibility = 0;
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null event, schId stays 0 and the strings stay null, but
                // isAttendanceToSync(0) and TextHelper.isEmpty(null) still run, and their results
                // decide visibility.
                if (event != null) {
                    // read event.schId
                    eventGetSchId = event.getSchId();
                    // read event.endDtTm
                    eventGetEndDtTm = event.getEndDtTm();
                    // read event.startDtTm
                    eventGetStartDtTm = event.getStartDtTm();
                    // read event.instructor
                    eventInstructor = event.getInstructor();
                    // read event.name
                    eventName = event.getName();
                }
                // read AttendanceUtils.isAttendanceToSync(event.getSchId())
                eventAttendanceToSync = AttendanceUtils.isAttendanceToSync(eventGetSchId);
                // read TextHelper.isEmpty(event.instructor)
                eventInstructorEmpty = TextHelper.isEmpty(eventInstructor);
            if((dirtyFlags & 0x6L) != 0) {
                if(eventAttendanceToSync) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(eventInstructorEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read event.endDtTm.value
                if(eventGetEndDtTm != null) {
                    // Each date is unwrapped only when its RealmDate holder exists; otherwise null
                    // goes to formatDateRange.
                    eventGetEndDtTmValue = eventGetEndDtTm.getValue();
                }
                // read event.startDtTm.value
                if(eventGetStartDtTm != null) {
                    eventGetStartDtTmValue = eventGetStartDtTm.getValue();
                }

            // For example, isAttendanceToSync true gives VISIBLE, and false gives GONE, so the
            // layout takes no space.
            syncMessageLayoutVisibility = (eventAttendanceToSync) ? (View.VISIBLE):(View.GONE);
            // An instructor that TextHelper.isEmpty accepts, such as null or "", hides mboundView2
            // entirely.
            mboundView2Visibility = (eventInstructorEmpty) ? (View.GONE):(View.VISIBLE);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // The views are written only when the event changed or everything was invalidated; a
            // toolbar-only change (0x1) skips this block.
            TextViewBindingAdapter.setText(this.mboundView1, eventName);
            TextViewBindingAdapter.setText(this.mboundView2, eventInstructor);
            this.mboundView2.setVisibility(mboundView2Visibility);
            BindingUtils.formatDateRange(this.mboundView3, eventGetStartDtTmValue, eventGetEndDtTmValue);
            this.syncMessageLayout.setVisibility(syncMessageLayoutVisibility);
        }
        // The include is rebound on every pass, after this layout's own views.
        executeBindingsOn(layoutToolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the private-attendance layout. Besides the included toolbar, three unnamed text views and
 * the sync message layout are driven by the Event variable. setEvent stores the event, sets bit
 * 0x2 and requests a rebind. executeBindings snapshots the flags and, when the event or
 * full-refresh bit is set, reads the event's name, instructor, schedule id and start and end dates
 * into the views. Toolbar changes set bit 0x1 through onFieldChange and only lead to the included
 * binding being executed.
 */
package com.ixvenix.capture.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvenix.capture.BR;
import com.ixvenix.capture.model.Event;

public class FragPrivateAttendanceBindingImpl extends FragPrivateAttendanceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 15 slots in all. The root is 0, the three expression TextViews are 1 to 3,
        // syncMessageLayout is 4, the appbar include is 5, and the id-only views are 6 to 14.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"appbar"},
            new int[] {5},
            new int[] {com.ixvenix.capture.R.layout.appbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixvenix.capture.R.id.eventViewInfoLayout, 6);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtAttendaceCount, 7);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtSyncMsg, 8);
        sViewsWithIds.put(com.ixvenix.capture.R.id.noAttendeeMsg, 9);
        sViewsWithIds.put(com.ixvenix.capture.R.id.attendeeLayout, 10);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutVertical, 11);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rclAttendance, 12);
        sViewsWithIds.put(com.ixvenix.capture.R.id.btnAddAttendee, 13);
        sViewsWithIds.put(com.ixvenix.capture.R.id.btnAdddAttendee, 14);
    }
    /**
     * mboundView1, 2 and 3 receive the event name, the instructor and the formatted date range
     * respectively, as executeBindings shows.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public FragPrivateAttendanceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragPrivateAttendanceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // mainView is bindings[0], the root itself. The arguments follow the superclass parameter
        // order, not slot order.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[10]
            , (android.support.design.widget.FloatingActionButton) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.LinearLayout) bindings[6]
            , (com.ixvenix.capture.databinding.AppbarBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (android.support.v7.widget.RecyclerView) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // These five views carry expressions, so their marker tags are cleared once mapBindings
        // has found them.
        this.mainView.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.syncMessageLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit 0x4 falls inside the 0x6 mask in executeBindings. So the
                // event block runs even if setEvent was never called, writing null text and
                // evaluating the helpers for a null event.
                mDirtyFlags = 0x4L;
        }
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
        if (layoutToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.event is accepted. Any other id returns false, so a caller can tell the variable
        // is not part of this layout.
        boolean variableSet = true;
        if (BR.event == variableId) {
            setEvent((Event) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEvent(@Nullable Event event) {
        // Sets bit 0x2 under the lock so the next executeBindings snapshot sees it. Then it
        // notifies property observers of BR.event and schedules a rebind.
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutToolBar((com.ixvenix.capture.databinding.AppbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutToolBar(com.ixvenix.capture.databinding.AppbarBinding LayoutToolBar, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String eventName = null;
        java.lang.String eventInstructor = null;
        boolean eventAttendanceToSync = false;
        java.util.Date eventEndDtTmDate = null;
        // mEvent is read once into a local, so the whole pass works from one event.
        com.ixvenix.capture.model.Event event = mEvent;
        java.util.Date eventStartDtTmDate = null;
        boolean eventInstructorIsEmpty = false;
        long eventSchId = 0L;
        int eventInstructorEmptyViewGONEViewVISIBLE = 0;
        int syncMessageLayoutVisibility = 0;
        com.ixvenix.capture.model.RealmDate eventEndDtTm = null;
        com.ixvenix.capture.model.RealmDate eventStartDtTm = null;

        // 0x6 covers both "event changed" (0x2) and "full refresh" (0x4); either one recomputes
        // every event-derived value.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null event every field stays null and eventSchId stays 0.
                // isAttendanceToSync is still called with 0, and TextHelper.isEmpty with null.
                if (event != null) {
                    // read event.name
                    eventName = event.getName();
                    // read event.schId
                    eventSchId = event.getSchId();
                    // read event.endDtTm
                    eventEndDtTm = event.getEndDtTm();
                    // read event.startDtTm
                    eventStartDtTm = event.getStartDtTm();
                    // read event.instructor
                    eventInstructor = event.getInstructor();
                }
                // read AttendanceUtils.isAttendanceToSync(event.schId)
                eventAttendanceToSync = com.ixvenix.capture.dbUtils.AttendanceUtils.isAttendanceToSync(eventSchId);
                // read TextHelper.isEmpty(event.instructor)
                eventInstructorIsEmpty = com.ixvenix.capture.utils.TextHelper.isEmpty(eventInstructor);
            // Bits 0x8 to 0x40 record which branch each conditional took, matching the flag
            // mapping below. They are set only on the local copy.
            if((dirtyFlags & 0x6L) != 0) {
                if(eventAttendanceToSync) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(eventInstructorIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read AttendanceUtils.isAttendanceToSync(event.schId) ? View.VISIBLE : View.GONE
                syncMessageLayoutVisibility = (eventAttendanceToSync) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // read TextHelper.isEmpty(event.instructor) ? View.GONE : View.VISIBLE
                eventInstructorEmptyViewGONEViewVISIBLE = (eventInstructorIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                // Dates are unwrapped from RealmDate only when present. A missing start or end
                // passes null to formatDateRange.
                if (eventEndDtTm != null) {
                    // read event.endDtTm.value
                    eventEndDtTmDate = eventEndDtTm.getValue();
                }
                if (eventStartDtTm != null) {
                    // read event.startDtTm.value
                    eventStartDtTmDate = eventStartDtTm.getValue();
                }
        }
        // Example: an event with an empty instructor and attendance still to sync hides the
        // instructor view (GONE) and shows syncMessageLayout (VISIBLE).
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, eventName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, eventInstructor);
            this.mboundView2.setVisibility(eventInstructorEmptyViewGONEViewVISIBLE);
            com.ixvenix.capture.utils.BindingUtils.formatDateRange(this.mboundView3, eventStartDtTmDate, eventEndDtTmDate);
            this.syncMessageLayout.setVisibility(syncMessageLayoutVisibility);
        }
        // The toolbar binding runs on every pass, whatever this binding's flags are.
        executeBindingsOn(layoutToolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutToolBar
        flag 1 (0x2L): event
        flag 2 (0x4L): null
        flag 3 (0x8L): TextHelper.isEmpty(event.instructor) is false
        flag 4 (0x10L): TextHelper.isEmpty(event.instructor) is true
        flag 5 (0x20L): AttendanceUtils.isAttendanceToSync(event.schId) is false
        flag 6 (0x40L): AttendanceUtils.isAttendanceToSync(event.schId) is true
    flag mapping end*/
}

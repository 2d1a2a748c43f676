/*
 * Binds an Attendance to a list row, showing "lname, fname" in one text view and the attendee ID
 * in another. The constructor maps the inflated views into a seven-slot array, clears their
 * binding tags and calls invalidateAll, so the first pass is drawn from whatever attendance is set
 * by then. setAttendance stores the model, raises dirty bit 0x1 and asks for a rebind.
 * executeBindings later copies and clears the flags under the instance lock and writes both texts
 * whenever bit 0x1 or 0x2 is set. The flag field is shared by these callers and is only touched
 * inside synchronized blocks.
 */
package com.ixvenix.capture.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Attendance;

public class ItemAttendanceViewBindingImpl extends ItemAttendanceViewBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the views found by ID slots 3 to 6 in the bindings array; slots 0 to 2 are the root
     * and the two tagged text views read directly in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtChkInOut, 3);
        sViewsWithIds.put(R.id.attendanceStatus, 4);
        sViewsWithIds.put(R.id.txtCheckStatus, 5);
        sViewsWithIds.put(R.id.txtError, 6);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemAttendanceViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is the slot count: the root, two tagged text views and the four IDs registered
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemAttendanceViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Drops the binding tags that mapBindings used to locate these views.
        this.mainViewClick.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is discarded, but 0x2 alone still
                // passes the 0x3 mask in executeBindings, so both texts are recomputed from the
                // current mAttendance.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.Attendance is accepted; any other id returns false and leaves the binding
        // unchanged.
        boolean variableSet = true;
        if (BR.Attendance == variableId) {
            setAttendance((Attendance) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAttendance(@Nullable Attendance Attendance) {
        this.mAttendance = Attendance;
        synchronized(this) {
            // The model field is written before the lock is taken; only the flag update is
            // synchronized.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.Attendance);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (localFieldCount is 0), so this never reports a change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setAttendance arriving during this pass
            // sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String attendanceLname = null;
        java.lang.String attendanceFname = null;
        long attendeeId = 0;
        java.lang.String javaLangStringAttendanceLnameAttendanceFname = null;
        java.lang.String javaLangStringAttendeeId = null;
        com.ixvenix.capture.model.Attendance attendance = mAttendance;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null attendance the names stay null and the ID stays 0, so the row shows
                // "null, null" and "0"; with lname "B", fname "A" and ID 42 it shows "B, A" and
                // "42".
                if (attendance != null) {
                    // read attendance.lname
                    attendanceLname = attendance.getLname();
                    // read attendance.fname
                    attendanceFname = attendance.getFname();
                    // read attendance.attendeeId
                    attendeeId = attendance.getAttendeeId();
                }


                // read (attendance.lname) + (", ") + attendance.fname
                javaLangStringAttendanceLnameAttendanceFname = (attendanceLname) + (", ") + (attendanceFname);
                // read String.valueOf(attendance.attendeeId)
                javaLangStringAttendeeId = java.lang.String.valueOf(attendeeId);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, javaLangStringAttendanceLnameAttendanceFname);
            TextViewBindingAdapter.setText(this.mboundView2, javaLangStringAttendeeId);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): attendance
        flag 1 (0x2L): null
    flag mapping end*/
}

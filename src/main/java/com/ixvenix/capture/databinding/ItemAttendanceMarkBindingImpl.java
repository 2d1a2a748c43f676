/*
 * Shows an Attendance's name as "lname, fname" in the single bound text view; the other four views
 * are only found by id and left for callers to fill. setAttendance sets dirty bit 0x1 and
 * invalidateAll sets 0x2. executeBindings takes and clears the flags under the lock and writes the
 * name when either bit falls in mask 0x3.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Attendance;

public class ItemAttendanceMarkBindingImpl extends ItemAttendanceMarkBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are the id-found views; slot 0 is the root and slot 1 is the name view.
        sViewsWithIds.put(R.id.txtEmail, 2);
        sViewsWithIds.put(R.id.scannedOn, 3);
        sViewsWithIds.put(R.id.txtChkInOut, 4);
        sViewsWithIds.put(R.id.lastCheckStatus, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public ItemAttendanceMarkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemAttendanceMarkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor order: lastCheckStatus from slot 5, scannedOn
        // from 3, txtChkInOut from 4 and txtEmail from 2.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (IconTextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 & 0x3 is nonzero, so the next pass rewrites the name.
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
        boolean variableSet = true;
        // Any id other than BR.attendance returns false.
        if (BR.attendance == variableId) {
            setAttendance((Attendance) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAttendance(@Nullable Attendance Attendance) {
        // Bit 0x1 marks the attendance as changed before the rebind is scheduled.
        this.mAttendance = Attendance;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.attendance);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits set while this pass runs are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Attendance attendance = mAttendance;
        String attendanceGetFname = null;
        String attendanceGetLname = null;
        String attendanceFullName = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null attendance leaves both names null, and concatenation then yields "null,
                // null"; lname X and fname Y give "X, Y".
                if (attendance != null) {
                    // read attendance.fname
                    attendanceGetFname = attendance.getFname();
                    // read attendance.lname
                    attendanceGetLname = attendance.getLname();
                }

                // read (attendance.lname + ", ") + attendance.fname
                attendanceFullName = attendanceGetLname + ", " + attendanceGetFname;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs only when the attendance changed or everything was invalidated.
            TextViewBindingAdapter.setText(this.mboundView1, attendanceFullName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

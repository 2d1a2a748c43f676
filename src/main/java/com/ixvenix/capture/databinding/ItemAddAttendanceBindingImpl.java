/*
 * Fills one attendee row: the full name as "lname, fname", the email address or "-" when it is
 * empty, and the badge id. setEmp sets dirty bit 0x1 and invalidateAll sets 0x2. executeBindings
 * takes and clears the flags under the lock and rewrites the three text views when either bit is
 * set. The layout has no observed fields, so onFieldChange never marks anything.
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

import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.utils.TextHelper;

public class ItemAddAttendanceBindingImpl extends ItemAddAttendanceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // This layout has no included layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only mainView is found by id, in slot 4; slots 0 to 3 hold the root and the three bound
        // text views.
        sViewsWithIds.put(R.id.mainView, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public ItemAddAttendanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemAddAttendanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 0 means no fields are observed, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 & 0x3 is nonzero, so the next executeBindings rewrites every view.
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
        // Any id other than BR.emp returns false and changes nothing.
        if (BR.emp == variableId) {
            setEmp((Attendee) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmp(@Nullable Attendee Emp) {
        // Bit 0x1 marks the attendee as changed; the rebind is only scheduled here and runs later.
        this.mEmp = Emp;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.emp);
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
            // Flags set while this pass runs stay in place for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String empEmailAddress = null;
        String empBadgeID = null;
        String empGetFname = null;
        String empGetLname = null;
        Attendee emp = mEmp;
        String empFullName = null;
        String empEmailAddressOrDash = null;
        boolean utilsIsEmptyEmpEmailAddress = false;
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null emp, every field stays null.
                if (emp != null) {
                    // read emp.emailAddress
                    empEmailAddress = emp.getEmailAddress();
                    // read emp.badgeID
                    empBadgeID = emp.getBadgeID();
                    // read emp.fname
                    empGetFname = emp.getFname();
                    // read emp.lname
                    empGetLname = emp.getLname();
                }
            // read TextHelper.isEmpty(emp.emailAddress)
            utilsIsEmptyEmpEmailAddress = TextHelper.isEmpty(empEmailAddress);
            // Bits 0x8 and 0x4 record, in the local copy only, which email branch was chosen.
            if((dirtyFlags & 0x3L) != 0) {
                if(utilsIsEmptyEmpEmailAddress) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read (emp.lname + ", ") + emp.fname
                empFullName = empGetLname + ", " + empGetFname;

                // read TextHelper.isEmpty(emp.emailAddress) ? "-" : emp.emailAddress
                empEmailAddressOrDash = (utilsIsEmptyEmpEmailAddress) ? ("-") : (empEmailAddress);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Java string concatenation turns null into "null", so a null emp shows "null, null",
            // while lname X and fname Y show "X, Y". An email that TextHelper.isEmpty accepts
            // shows "-".
            TextViewBindingAdapter.setText(this.mboundView1, empFullName);
            TextViewBindingAdapter.setText(this.mboundView2, empEmailAddressOrDash);
            // The badge id is passed as it is, including null.
            TextViewBindingAdapter.setText(this.mboundView3, empBadgeID);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Shows one FailedAttendance in a row: a name line, bachId, failReason and the scan time. Bit 0x1
 * marks a changed failed value and bit 0x2 marks a full rebind. executeBindings recomputes every
 * view when either bit is set, using higher bits only as local branch markers. A failId of 1 hides
 * the name line and puts "-" in it. Any other failId shows fname, a space and lname.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.FailedAttendance;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.utils.BindingUtils;

import java.util.Date;

public class ItemFailedBindingImpl extends ItemFailedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The two id-only views take slots 5 and 6. Slots 0 to 4 are the views filled by
        // expressions.
        sViewsWithIds.put(R.id.syncStatus, 5);
        sViewsWithIds.put(R.id.txtError, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    // bit 0x1: failed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemFailedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has seven slots, indexes 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemFailedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (TextView) bindings[6]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit; it is enough because mask 0x3 covers it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // failed is the only variable this binding accepts; any other id returns false.
        if (BR.failed == variableId) {
            setFailed((FailedAttendance) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFailed(@Nullable FailedAttendance Failed) {
        this.mFailed = Failed;
        synchronized (this) {
            // Bit 0x1 is picked up by mask 0x3 in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.failed);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and reset under the lock, so a setFailed call during this pass
            // schedules a new one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        RealmDate failedScanTime = null;
        Date failedScanTimeValue = null;
        boolean failedFailIdEqualsInt1 = false;
        String failedFailReason = null;
        String failedFnameFailedLnameFailedFname = null;
        int mboundView1AndroidVisibilityGone = 0;
        String failedBachId = null;
        String failedFnameJavaLangString = null;
        String failedLname = null;
        String failedFname = null;
        int failedFailId = 0;
        FailedAttendance failed = mFailed;

        // Either the variable bit or the full-rebind bit triggers a full reread of failed.
        if ((dirtyFlags & 0x3L) != 0) {
            if (failed != null) {
                // read failed.scanTime
                failedScanTime = failed.getScanTime();
                // read failed.bachId
                failedBachId = failed.getBachId();
                // read failed.failReason
                failedFailReason = failed.getFailReason();
                // read failed.failId
                failedFailId = failed.getFailId();
            }


            // A null scanTime leaves the date null, and that null is what formatDateRange
            // receives.
            if (failedScanTime != null) {
                // read failed.scanTime.value
                failedScanTimeValue = failedScanTime.getValue();
            }

            // With failed null, failId stays 0, so the comparison is false and the name branch is
            // taken.
            failedFailIdEqualsInt1 = (failedFailId) == (1);
            if ((dirtyFlags & 0x3L) != 0) {
                if (failedFailIdEqualsInt1) {
                    // These bits exist only in the local copy and pick branches below: 0x20
                    // enables the visibility line for failId 1, and 0x4 enables building the name
                    // for any other id.
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }
        }
        // Runs only when failId is not 1. String concatenation turns a null part into "null"; for
        // example, fname "Ann" with lname null gives "Ann null".
        if ((dirtyFlags & 0x4L) != 0) {
            if (failed != null) {
                // read failed.fname
                failedFname = failed.getFname();
                // read failed.lname
                failedLname = failed.getLname();
            }
            // read failed.fname + " "
            failedFnameJavaLangString = (failedFname) + (" ");
            // read failed.fname + " " + failed.lname
            failedFnameFailedLnameFailedFname = (failedFnameJavaLangString) + (failedLname);
        }

        String mboundView1AndroidNullViewFailedFnameFailedLnameMboundView1AndroidStringDash = null;
        if ((dirtyFlags & 0x20L) != 0) {
            // When 0x20 is not set the value stays 0, which equals View.VISIBLE, so the name line
            // shows for every failId other than 1.
            mboundView1AndroidVisibilityGone = (failedFailIdEqualsInt1) ? (View.GONE) : (View.VISIBLE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // For failId 1 the text becomes "-", even though the line is also hidden.
            mboundView1AndroidNullViewFailedFnameFailedLnameMboundView1AndroidStringDash = (failedFailIdEqualsInt1) ? ("-") : (failedFnameFailedLnameFailedFname);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All five bound views are written together whenever mask 0x3 matches.
            TextViewBindingAdapter.setText(this.mboundView1, mboundView1AndroidNullViewFailedFnameFailedLnameMboundView1AndroidStringDash);
            this.mboundView1.setVisibility(mboundView1AndroidVisibilityGone);
            TextViewBindingAdapter.setText(this.mboundView2, failedBachId);
            TextViewBindingAdapter.setText(this.mboundView3, failedFailReason);
            // formatDateRange receives the view and the scan date, which may be null.
            BindingUtils.formatDateRange(this.mboundView4, failedScanTimeValue);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to react to.
        return false;
    }
}

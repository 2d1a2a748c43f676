/*
 * Builds the concrete frag_kiosk binding. The constructor maps the hierarchy once into 22 slots:
 * slot 0 is the root, slot 1 the included appbar, and slots 2 to 21 the views listed by id in the
 * static block. Those slots are passed to the parent in its parameter order. No variables are
 * bound, so the binding logic only relays invalidation, pending checks, the lifecycle owner and
 * execution to layoutToolBar, using mDirtyFlags under the instance lock as the shared state.
 */
package com.ixvenix.capture.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;

public class FragKioskBindingImpl extends FragKioskBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 22 is 1 root plus 1 include plus the 20 id-mapped views; setIncludes(0, ...) puts the
        // appbar include inside the slot-0 view and its binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, 
            new String[] {"appbar"},
            new int[] {1},
            new int[] {R.layout.appbar});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order views appear in the layout, not the order of the parent's
        // parameters.
        sViewsWithIds.put(R.id.eventCaptureInfoLayout, 2);
        sViewsWithIds.put(R.id.txtEvtName, 3);
        sViewsWithIds.put(R.id.txtEventDateTime, 4);
        sViewsWithIds.put(R.id.txtEventLoc, 5);
        sViewsWithIds.put(R.id.txtEventCount, 6);
        sViewsWithIds.put(R.id.txtCheckStatus, 7);
        sViewsWithIds.put(R.id.viewSwitcher, 8);
        sViewsWithIds.put(R.id.camera_preview, 9);
        sViewsWithIds.put(R.id.vwSuccess, 10);
        sViewsWithIds.put(R.id.txtAttendeeName, 11);
        sViewsWithIds.put(R.id.txtCaptureMsg, 12);
        sViewsWithIds.put(R.id.txtCheckInDateTime, 13);
        sViewsWithIds.put(R.id.vwFailure, 14);
        sViewsWithIds.put(R.id.txtScanStatus, 15);
        sViewsWithIds.put(R.id.btnSearchAttendee, 16);
        sViewsWithIds.put(R.id.btnSync, 17);
        sViewsWithIds.put(R.id.edtAttendeeInfo, 18);
        sViewsWithIds.put(R.id.rclParticipants, 19);
        sViewsWithIds.put(R.id.empty, 20);
        sViewsWithIds.put(R.id.btnKioskScreen, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragKioskBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count given to mapBindings must equal the 22 slots above, or the higher indexes read
        // below would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragKioskBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to match the parent's parameters; for example
        // R.id.btnKioskScreen is stored at 21, so bindings[21] becomes the first argument, and
        // bindings[16], from R.id.btnSearchAttendee, the second. The leading 1 reserves local id 0
        // for layoutToolBar.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[17]
            , (com.journeyapps.barcodescanner.CompoundBarcodeView) bindings[9]
            , (android.support.v7.widget.SearchView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[2]
            , (com.ixvenix.capture.databinding.AppbarBinding) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[19]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ViewSwitcher) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind on that view can find it, then
        // marks everything dirty for the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 only, replacing any pending flag-0 bit; any nonzero value keeps
                // hasPendingBindings true until executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, so it rebinds in the same pass.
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
        // Pending work in the included layout also counts as pending here.
        if (layoutToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout gets the same owner as this binding.
        layoutToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only observed field; any other id returns false and triggers nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutToolBar((com.ixvenix.capture.databinding.AppbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutToolBar(com.ixvenix.capture.databinding.AppbarBinding LayoutToolBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets flag 0 (layoutToolBar); returning true asks the base class to rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every call returns true and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock keeps flags set by another thread during this pass
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings as part of this pass.
        executeBindingsOn(layoutToolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutToolBar
        flag 1 (0x2L): null
    flag mapping end*/
}

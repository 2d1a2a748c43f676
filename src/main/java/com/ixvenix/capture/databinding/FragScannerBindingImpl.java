/*
 * Binds the scanner layout using three slots: the root LinearLayout at 0, the appbar include at 1
 * and the camera preview at 2. There are no variables, so the dirty flags track only the toolbar
 * (0x1) and a full refresh (0x2). executeBindings clears them under the lock and runs the
 * toolbar's binding.
 */
package com.ixvenix.capture.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvenix.capture.BR;

public class FragScannerBindingImpl extends FragScannerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots. Slot 0 includes the appbar layout into slot 1, matching the bindings[1]
        // cast below.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"appbar"},
            new int[] {1},
            new int[] {com.ixvenix.capture.R.layout.appbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // The camera preview has an id but no expressions, so it only needs its slot number, 2.
        sViewsWithIds.put(com.ixvenix.capture.R.id.camera_preview, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragScannerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragScannerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count, the toolbar only. The arguments follow FragScannerBinding's
        // constructor order: preview first, then the toolbar.
        super(bindingComponent, root, 1
            , (com.journeyapps.barcodescanner.CompoundBarcodeView) bindings[2]
            , (com.ixvenix.capture.databinding.AppbarBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment to the full-refresh bit; the toolbar's own flags are reset on
                // the next line.
                mDirtyFlags = 0x2L;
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
        
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, exists. A BR._all change on it sets 0x1 and returns
        // true so a rebind is scheduled.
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
        // Flags are cleared under the lock so changes during the pass are kept for the next one.
        // The toolbar binding decides from its own flags whether to update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutToolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutToolBar
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Builds the concrete binding for frag_failed_attendance. The constructor walks the inflated
 * hierarchy once, fills a four-slot array laid out by the static block, and hands those slots to
 * the parent constructor. No variables are bound, so the remaining work is keeping the included
 * appbar binding in step: invalidation, pending checks, the lifecycle owner and execution are all
 * passed on to toolbar. mDirtyFlags is the state these methods share, and it is read and written
 * only under the instance lock.
 */
package com.ixvenix.capture.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;

public class FragFailedAttendanceBindingImpl extends FragFailedAttendanceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots: 0 is the root LinearLayout, 1 the included appbar binding, 2 txtMsg and 3
        // rclFailed. setIncludes(0, ...) places the include inside the view at slot 0 and puts its
        // binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"appbar"},
            new int[] {1},
            new int[] {R.layout.appbar});
        // Maps view ids to slot indices so mapBindings can drop each matching view into its slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtMsg, 2);
        sViewsWithIds.put(R.id.rclFailed, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragFailedAttendanceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 passed to mapBindings must equal the slot count above, or the indexes read in the
        // private constructor would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragFailedAttendanceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves local id 0 for the toolbar binding, which is the id
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (com.ixvenix.capture.databinding.AppbarBinding) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on the root view, so a later bind on that view can find
        // it.
        setRootTag(root);
        // Marking everything dirty ensures the first rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1 from the mapping below; any nonzero value makes
                // hasPendingBindings true. It is assigned rather than OR-ed, so a pending toolbar
                // bit is replaced.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so its own bindings rerun in the same pass.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the included layout also counts, even when this binding's own flags
        // are clear.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included layout the same owner, so both observe under one lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, the toolbar, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.ixvenix.capture.databinding.AppbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.ixvenix.capture.databinding.AppbarBinding Toolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets flag 0 (toolbar); returning true tells the base class a rebind is
                    // needed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so the id and value are ignored and true is returned for every call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock, so a flag set by another thread after this
        // point survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings now, in step with this binding's pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}

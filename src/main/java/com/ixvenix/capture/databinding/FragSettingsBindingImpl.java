/*
 * Connects the settings layout's views to the fields of FragSettingsBinding and runs the rebind
 * cycle for it. The static tables tell mapBindings which slot each view with an id and the
 * included app bar land in, and the private constructor casts those slots into the parent's
 * fields. Rebinding is driven by a dirty-flag word: invalidateAll or a change reported by the app
 * bar sets bits and asks for a rebind. executeBindings then clears the bits and forwards work to
 * the app bar; this class writes no values of its own into the views.
 */
package com.ixvenix.capture.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvenix.capture.BR;

public class FragSettingsBindingImpl extends FragSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Size 24 covers slot 0 for the root LinearLayout, slot 1 for the included app bar, and
        // slots 2 to 23 for the 22 views registered below. Adding an id to the layout means
        // raising this count and the one passed to mapBindings together.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // The include sits under the view in slot 0, is named appbar, lands in slot 1 and is
        // inflated from R.layout.appbar, which is why the constructor casts slot 1 to
        // AppbarBinding.
        sIncludes.setIncludes(0, 
            new String[] {"appbar"},
            new int[] {1},
            new int[] {com.ixvenix.capture.R.layout.appbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each view id to its slot. For example, R.id.layoutAboutUs goes to slot 23, which
        // the constructor passes first so it becomes the layoutAboutUs field.
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutConfirmation, 2);
        sViewsWithIds.put(com.ixvenix.capture.R.id.swConfirmation, 3);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutSoundSuccess, 4);
        sViewsWithIds.put(com.ixvenix.capture.R.id.swSoundSuccess, 5);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutSoundFailure, 6);
        sViewsWithIds.put(com.ixvenix.capture.R.id.swSoundFailure, 7);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutSync, 8);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtSyncFeq, 9);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutMobConfig, 10);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtConfigCode, 11);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutWebUrl, 12);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtWebURL, 13);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutOrgID, 14);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtOrgId, 15);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutFetchEvents, 16);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtEventDays, 17);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutWriteCsv, 18);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtWriteCsv, 19);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutShowFailed, 20);
        sViewsWithIds.put(com.ixvenix.capture.R.id.swShowFailed, 21);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutReset, 22);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutAboutUs, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to 0x2. Bit 0x1 means the app bar reported a change and bit 0x2
     * means a full refresh.
     */
    private long mDirtyFlags = -1L;
    public FragSettingsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns the 24-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragSettingsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: the app bar binding, which onFieldChange
        // knows as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (com.ixvenix.capture.databinding.AppbarBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[18]
            , (android.support.v7.widget.SwitchCompat) bindings[3]
            , (android.support.v7.widget.SwitchCompat) bindings[21]
            , (android.support.v7.widget.SwitchCompat) bindings[7]
            , (android.support.v7.widget.SwitchCompat) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the lookup tag that was used to locate the root view during mapping.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so later lookups from that view find this instance
        // instead of creating another.
        setRootTag(root);
        // Schedules the first rebind, so the included app bar binds even if nothing changes later.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced by the full-refresh bit;
                // the app bar is invalidated as well because it keeps its own flags.
                mDirtyFlags = 0x2L;
        }
        layoutToolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Right after construction mDirtyFlags is 0x2, so this returns true; once
            // executeBindings resets it to 0, the result depends only on the app bar.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so observers in the app bar binding follow the same lifecycle as
        // this one.
        layoutToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the app bar registered by setContainedBinding; any other id is not
        // observed here and yields false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutToolBar((com.ixvenix.capture.databinding.AppbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutToolBar(com.ixvenix.capture.databinding.AppbarBinding LayoutToolBar, int fieldId) {
        // Only a whole-object notification (BR._all) marks the app bar dirty. Specific property
        // ids return false, which tells the caller that no rebind is needed.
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
            // Reads and clears the flags under the same lock the setters use, so a change that
            // arrives while bindings run is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the app bar's pending bindings now, within this pass, instead of waiting for its
        // own scheduled rebind.
        executeBindingsOn(layoutToolBar);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): layoutToolBar
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds the new-event fragment layout, which has views but no bound variables. A static table maps
 * each view id to a slot in a 41-element bindings array. The constructor lets mapBindings fill
 * that array from the inflated root and passes the views to the superclass in its parameter order,
 * then marks everything dirty. The only dirty state is the included appbar binding (bit 0x1) and a
 * full-refresh bit (0x2). mDirtyFlags is read and written only inside synchronized(this) blocks,
 * and executeBindings just clears the flags and runs the toolbar binding.
 */
package com.ixvenix.capture.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvenix.capture.BR;

public class FragNewEventBindingImpl extends FragNewEventBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the 41 binding slots, 0 through 40. Slot 0 (the root) includes the appbar
        // layout in slot 1, which is why the toolbar binding is later cast from bindings[1].
        sIncludes = new ViewDataBinding.IncludedLayouts(41);
        sIncludes.setIncludes(0, 
            new String[] {"appbar"},
            new int[] {1},
            new int[] {com.ixvenix.capture.R.layout.appbar});
        // Slots 2 to 40 belong to views that have an id but no expressions. Each number here must
        // match the index cast in the private constructor. For example, btnCreateEvent is put at
        // 40 and read back as bindings[40] for the FloatingActionButton argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixvenix.capture.R.id.mainView, 2);
        sViewsWithIds.put(com.ixvenix.capture.R.id.edtEventName, 3);
        sViewsWithIds.put(com.ixvenix.capture.R.id.edtEventDesc, 4);
        sViewsWithIds.put(com.ixvenix.capture.R.id.edtInstructor, 5);
        sViewsWithIds.put(com.ixvenix.capture.R.id.edtVendor, 6);
        sViewsWithIds.put(com.ixvenix.capture.R.id.edtLocation, 7);
        sViewsWithIds.put(com.ixvenix.capture.R.id.swFullDay, 8);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutMultiDay, 9);
        sViewsWithIds.put(com.ixvenix.capture.R.id.swMultiDay, 10);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtStartDate, 11);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutEndDateTime, 12);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtEndDate, 13);
        sViewsWithIds.put(com.ixvenix.capture.R.id.timeLaoyout, 14);
        sViewsWithIds.put(com.ixvenix.capture.R.id.startTime, 15);
        sViewsWithIds.put(com.ixvenix.capture.R.id.endTime, 16);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtStartDate1, 17);
        sViewsWithIds.put(com.ixvenix.capture.R.id.startTime1, 18);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtEndDate1, 19);
        sViewsWithIds.put(com.ixvenix.capture.R.id.endTime1, 20);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutRecurrence, 21);
        sViewsWithIds.put(com.ixvenix.capture.R.id.txtRepeat, 22);
        sViewsWithIds.put(com.ixvenix.capture.R.id.swCheckOut, 23);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutDelivery, 24);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rgDelivery1, 25);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rbClassLab, 26);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rbVideo, 27);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rgDelivery2, 28);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rbELearning, 29);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rbLab, 30);
        sViewsWithIds.put(com.ixvenix.capture.R.id.layoutTraining, 31);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rgTraining1, 32);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rbTechnology, 33);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rbBusiness, 34);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rbCommercial, 35);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rgTraining2, 36);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rbImprovement, 37);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rbManagement, 38);
        sViewsWithIds.put(com.ixvenix.capture.R.id.rbOther, 39);
        sViewsWithIds.put(com.ixvenix.capture.R.id.btnCreateEvent, 40);
    }
    /**
     * Root RelativeLayout taken from slot 0; it is not exposed through the superclass.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragNewEventBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns the 41-slot array that the
        // private constructor indexes into.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private FragNewEventBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 1 is the number of locally observed fields: only the included toolbar, whose
        // local field id 0 is matched in onFieldChange. The arguments follow FragNewEventBinding's
        // parameter order, not slot order, so bindings[40] comes first and bindings[4] second;
        // reordering them would hand views to the wrong fields.
        super(bindingComponent, root, 1
            , (android.support.design.widget.FloatingActionButton) bindings[40]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[21]
            , (com.ixvenix.capture.databinding.AppbarBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RadioButton) bindings[34]
            , (android.widget.RadioButton) bindings[26]
            , (android.widget.RadioButton) bindings[35]
            , (android.widget.RadioButton) bindings[29]
            , (android.widget.RadioButton) bindings[37]
            , (android.widget.RadioButton) bindings[30]
            , (android.widget.RadioButton) bindings[38]
            , (android.widget.RadioButton) bindings[39]
            , (android.widget.RadioButton) bindings[33]
            , (android.widget.RadioButton) bindings[27]
            , (android.widget.RadioGroup) bindings[25]
            , (android.widget.RadioGroup) bindings[28]
            , (android.widget.RadioGroup) bindings[32]
            , (android.widget.RadioGroup) bindings[36]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.support.v7.widget.SwitchCompat) bindings[23]
            , (android.support.v7.widget.SwitchCompat) bindings[8]
            , (android.support.v7.widget.SwitchCompat) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the marker tag that let mapBindings locate this view as slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view finds this
        // instance.
        setRootTag(root);
        // Replaces the initial all-ones flags with the full-refresh bit and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so a pending toolbar bit is dropped. That
                // is harmless because the toolbar is invalidated on the next line.
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own dirty flags, so it has to be invalidated separately.
        layoutToolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this binding has any dirty bit set. Otherwise the toolbar is asked, after this
        // lock has been released.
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
        // Passes the same lifecycle owner on to the included toolbar binding.
        super.setLifecycleOwner(lifecycleOwner);
        layoutToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, the toolbar binding. Any other id returns
        // false, which requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutToolBar((com.ixvenix.capture.databinding.AppbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutToolBar(com.ixvenix.capture.databinding.AppbarBinding LayoutToolBar, int fieldId) {
        switch (fieldId) {
            // BR._all means the whole toolbar binding changed. The method sets bit 0x1 and returns
            // true so a rebind is scheduled; any other field id is ignored.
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
        // Flags are snapshotted and cleared under the lock, so changes that arrive during this
        // pass set fresh bits for the next one. The snapshot is not consulted here, because there
        // are no expressions to evaluate.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The toolbar binding runs on every pass; its own flags decide whether it does any work.
        executeBindingsOn(layoutToolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutToolBar
        flag 1 (0x2L): null
    flag mapping end*/
}

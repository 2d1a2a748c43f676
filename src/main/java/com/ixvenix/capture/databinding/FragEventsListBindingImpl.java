/*
 * Connects the frag_events_list views to the fields of FragEventsListBinding. The layout has no
 * binding expressions, so the only work done here is view lookup. mapBindings fills 27 slots: slot
 * 0 is the root CoordinatorLayout, and slots 1 to 26 are the views registered by id in the static
 * block, which the constructor passes on by index. The dirty-flag cycle still runs: invalidateAll
 * sets one bit and requests a rebind, and executeBindings only clears the flags.
 */
package com.ixvenix.capture.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ixvenix.capture.R;

public class FragEventsListBindingImpl extends FragEventsListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so null is passed to mapBindings.
        sIncludes = null;
        // Slot numbers must agree with the indexes read in the constructor. For example, txtMonth
        // is slot 6, and bindings[6] becomes the txtMonth argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.layoutCalender, 3);
        sViewsWithIds.put(R.id.layoutMonth, 4);
        sViewsWithIds.put(R.id.btnMonthPrev, 5);
        sViewsWithIds.put(R.id.txtMonth, 6);
        sViewsWithIds.put(R.id.btnMonthNext, 7);
        sViewsWithIds.put(R.id.imgBtCollapse, 8);
        sViewsWithIds.put(R.id.flexCal, 9);
        sViewsWithIds.put(R.id.collapseView, 10);
        sViewsWithIds.put(R.id.progress, 11);
        sViewsWithIds.put(R.id.layoutScrollView, 12);
        sViewsWithIds.put(R.id.eventLayout, 13);
        sViewsWithIds.put(R.id.eventSearchView, 14);
        sViewsWithIds.put(R.id.searchView, 15);
        sViewsWithIds.put(R.id.btnLeft, 16);
        sViewsWithIds.put(R.id.txtDate, 17);
        sViewsWithIds.put(R.id.btnRight, 18);
        sViewsWithIds.put(R.id.layoutVertical, 19);
        sViewsWithIds.put(R.id.rclEvents, 20);
        sViewsWithIds.put(R.id.noEventMsg, 21);
        sViewsWithIds.put(R.id.layoutDeletedEventsMsg, 22);
        sViewsWithIds.put(R.id.txtDeletedEventMsg, 23);
        sViewsWithIds.put(R.id.syncMessageLayout, 24);
        sViewsWithIds.put(R.id.txtSyncMsg, 25);
        sViewsWithIds.put(R.id.btnAddEvent, 26);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;

    public FragEventsListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is one root slot plus the 26 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragEventsListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing in this layout is observed, which is why onFieldChange matches
        // no case.
        super(bindingComponent, root, 0
            , (android.support.design.widget.AppBarLayout) bindings[1]
            , (android.support.design.widget.FloatingActionButton) bindings[26]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[16]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[5]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[18]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (com.p_v.flexiblecalendar.FlexibleCalendarView) bindings[9]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.support.v4.widget.NestedScrollView) bindings[12]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ProgressBar) bindings[11]
            , (android.support.v7.widget.RecyclerView) bindings[20]
            , (android.support.v7.widget.SearchView) bindings[15]
            , (android.widget.LinearLayout) bindings[24]
            , (android.support.v7.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[25]
            );
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag runs.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag used, and it signals a full refresh.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids are matched and nothing is stored; the result is true for any id.
        boolean variableSet = true;
            return variableSet;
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
            // With no expressions to evaluate, this pass only resets the flags, so
            // hasPendingBindings returns false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

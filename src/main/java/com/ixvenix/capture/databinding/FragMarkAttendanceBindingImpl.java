/*
 * Maps the views of frag_mark_attendance onto the fields of the abstract binding, and keeps the
 * event's name and checkout flag reflected on screen. A bit mask of dirty flags records what has
 * changed. setEvent and invalidateAll set bits, and executeBindings later reads and clears the
 * mask under the object's lock, then writes only the views whose inputs changed. The included
 * toolbar binding is invalidated, rebound and given the lifecycle owner together with this one.
 * Its changes come back in through onFieldChange.
 */
package com.ixvenix.capture.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;

public class FragMarkAttendanceBindingImpl extends FragMarkAttendanceBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The bindings array has 14 slots. Slot 0, the root, includes the appbar layout, and that
        // include's binding is placed in slot 4.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"appbar"},
            new int[] {4},
            new int[] {R.layout.appbar});
        // Views with ids get fixed slots 5 to 13. Slots 1 to 3 are not listed here: the
        // constructor takes them from the array and clears their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.eventCaptureInfoLayout, 5);
        sViewsWithIds.put(R.id.txtEventDateTime, 6);
        sViewsWithIds.put(R.id.layoutSearch, 7);
        sViewsWithIds.put(R.id.edtAutoAttendee, 8);
        sViewsWithIds.put(R.id.imgCameraScan, 9);
        sViewsWithIds.put(R.id.searchLastNameMsg, 10);
        sViewsWithIds.put(R.id.rclAttendee, 11);
        sViewsWithIds.put(R.id.btnCheckIn, 12);
        sViewsWithIds.put(R.id.btnCheckOut, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragMarkAttendanceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 14-entry array indexed by slot; the private
        // constructor then hands each entry to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragMarkAttendanceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of watched local fields. That one field is the toolbar binding,
        // which onFieldChange handles as field 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[12]
            , (android.support.v7.widget.ButtonBarLayout) bindings[3]
            , (android.widget.Button) bindings[13]
            , (android.widget.AutoCompleteTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (com.ixvenix.capture.databinding.AppbarBinding) bindings[4]
            , (android.support.v7.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[6]
            );
        // Clears the tags on the views that receive values from expressions: the button bar, the
        // root, the name text and the current-check text.
        this.btnCheckLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.txtCurrentCheck.setTag(null);
        // Stores this binding on the root view so that a later lookup on the same view finds it.
        setRootTag(root);
        // Marks everything dirty so the first pass fills the views even if setEvent is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // executeBindings tests the mask 0x6, so this bit alone makes it write the event
                // views. With no event set, the name is cleared and both checkout views become
                // GONE.
                mDirtyFlags = 0x4L;
        }
        // The toolbar is invalidated as well, so a full refresh also covers the included layout.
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
        // Pending toolbar bindings count as pending here, because executeBindings runs them
        // through executeBindingsOn.
        if (layoutToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the event variable is accepted; any other id returns false and changes nothing.
        if (BR.event == variableId) {
            setEvent((com.ixvenix.capture.model.Event) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEvent(@Nullable com.ixvenix.capture.model.Event Event) {
        // The field is assigned before bit 0x2 is set, so a pass that sees the bit reads the new
        // event.
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.event);
        // requestRebind schedules executeBindings rather than running it now, so several calls in
        // a row can be merged into one pass.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so that the included toolbar observes the same lifecycle as this
        // binding.
        layoutToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutToolBar((com.ixvenix.capture.databinding.AppbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutToolBar(com.ixvenix.capture.databinding.AppbarBinding LayoutToolBar, int fieldId) {
        // Only a change to the whole toolbar object sets bit 0x1 and reports true; any other field
        // id returns false.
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
            // The mask is copied and cleared under the lock, so changes made during the pass set
            // fresh bits and lead to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String eventName = null;
        com.ixvenix.capture.model.Event event = mEvent;
        boolean eventCheckoutAllowed = false;
        int eventCheckoutAllowedViewVISIBLEViewGONE = 0;

        // 0x6 combines the event bit 0x2 and the full-refresh bit 0x4; a toolbar-only change (0x1)
        // skips this block.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null event leaves the name null and the checkout flag false.
                if (event != null) {
                    // read event.checkoutAllowed
                    eventCheckoutAllowed = event.isCheckoutAllowed();
                    // read event.name
                    eventName = event.getName();
                }
            if((dirtyFlags & 0x6L) != 0) {
                // Bits 0x10 and 0x8 record which branch of the visibility choice was taken, and
                // they are set only in the local copy.
                if(eventCheckoutAllowed) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read event.isCheckoutAllowed() ? View.VISIBLE : View.GONE
                eventCheckoutAllowedViewVISIBLEViewGONE = ((eventCheckoutAllowed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.btnCheckLayout.setVisibility(eventCheckoutAllowedViewVISIBLEViewGONE);
            // mboundView1 is the untagged text view in slot 1 and shows the event name, or nothing
            // when the name is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, eventName);
            this.txtCurrentCheck.setVisibility(eventCheckoutAllowedViewVISIBLEViewGONE);
        }
        // The toolbar's own pending changes are applied at the end of every pass, even when no
        // event bit was set.
        executeBindingsOn(layoutToolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutToolBar
        flag 1 (0x2L): event
        flag 2 (0x4L): null
        flag 3 (0x8L): event.isCheckoutAllowed() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): event.isCheckoutAllowed() ? View.VISIBLE : View.GONE
    flag mapping end*/
}

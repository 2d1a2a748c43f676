/*
 * Binds four values (a layout-button flag, an attendance flag, a capture flag and an Event) onto
 * the buttons and text views of one event card. Each setter stores its value, sets its own bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * lock, then recomputes and writes only the views whose bits are set. invalidateAll, which the
 * constructor calls, sets bit 0x10; every mask includes 0x10, so the first pass fills all views. A
 * name or location that TextHelper reports as empty is shown as "-".
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.utils.TextHelper;

public class ItemEventBindingImpl extends ItemEventBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 6 to 10 of the bindings array are filled by view id through this map. Slots 0 to 5
        // are the views whose tags the constructor clears, and they are found without it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainView, 6);
        sViewsWithIds.put(R.id.layoutDetails, 7);
        sViewsWithIds.put(R.id.eventTimeStart, 8);
        sViewsWithIds.put(R.id.txtError, 9);
        sViewsWithIds.put(R.id.syncAttendance, 10);
    }
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final TextView mboundView1;
    // bits 0x1-0x8: one per variable, 0x10: full rebind
    private long mDirtyFlags = -1L;

    public ItemEventBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root into an array of 11 slots, one more than the
        // highest index used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemEventBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed here is the count of observed local fields. None are registered, which is
        // why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (LinearLayout) bindings[3]
                , (Button) bindings[5]
                , (IconTextView) bindings[8]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[6]
                , (Button) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[2]
        );
        // Clearing the tags drops the layout markers that mapBindings used to find these views, so
        // the views no longer carry them.
        this.btnAttendance.setTag(null);
        this.btnLayout.setTag(null);
        this.btnScan.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.txtRoom.setTag(null);
        // Storing this binding on root lets a later bind call on the same view find it.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings sets every view even if no setter
        // has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment rather than an OR, so any per-variable bits are dropped;
            // that is harmless because 0x10 alone matches every mask in executeBindings.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending means some bit is still set; executeBindings sets the field back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An unknown id returns false and stores nothing. A value of the wrong type fails at its
        // cast, while null passes every cast.
        boolean variableSet = true;
        if (BR.canShowBtnLayout == variableId) {
            setCanShowBtnLayout((Boolean) variable);
        } else if (BR.canShowAttendance == variableId) {
            setCanShowAttendance((Boolean) variable);
        } else if (BR.event == variableId) {
            setEvent((Event) variable);
        } else if (BR.canCapture == variableId) {
            setCanCapture((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCanShowBtnLayout(@Nullable Boolean CanShowBtnLayout) {
        this.mCanShowBtnLayout = CanShowBtnLayout;
        synchronized (this) {
            // Bit 0x1 is the one that mask 0x11 in executeBindings tests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.canShowBtnLayout);
        super.requestRebind();
    }

    @Override
    public void setCanShowAttendance(@Nullable Boolean value) {
        this.mCanShowAttendance = value;
        synchronized (this) {
            // Bit 0x2 drives the attendance button through mask 0x12.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.canShowAttendance);
        super.requestRebind();
    }

    @Override
    public void setEvent(@Nullable Event Event) {
        this.mEvent = Event;
        synchronized (this) {
            // Bit 0x4 drives both text views through mask 0x14.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }

    @Override
    public void setCanCapture(@Nullable Boolean CanCapture) {
        this.mCanCapture = CanCapture;
        synchronized (this) {
            // Bit 0x8 drives the scan button through mask 0x18.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.canCapture);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and reset inside the lock. A setter that runs during this pass
            // therefore sets a fresh bit and schedules another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String eventLocation = null;
        boolean eventLocationEmpty = false;
        String eventName = null;
        boolean eventNameEmpty = false;
        int btnLayoutVisibility = 0;
        int btnAttendanceVisibility = 0;
        int btnScanVisibility = 0;
        Boolean canShowBtnLayout = mCanShowBtnLayout;
        Boolean canShowAttendance = mCanShowAttendance;
        Event event = mEvent;
        Boolean canCapture = mCanCapture;

        // Example: after only setCanShowBtnLayout, dirtyFlags is 0x1. Then 0x1 & 0x11 is non-zero
        // and this block runs, while 0x1 & 0x12 is zero and the attendance block is skipped.
        if ((dirtyFlags & 0x11L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag hides the layout button
            // with GONE.
            boolean safeUnboxCanShowBtnLayout = ViewDataBinding.safeUnbox(canShowBtnLayout);
            if (safeUnboxCanShowBtnLayout) {
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }
            // canShowBtnLayout ? View.VISIBLE : View.GONE
            btnLayoutVisibility = safeUnboxCanShowBtnLayout ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Unlike the other two buttons, attendance uses INVISIBLE when off, so it keeps its
            // space in the card.
            boolean safeUnboxCanShowAttendance = ViewDataBinding.safeUnbox(canShowAttendance);
            if (safeUnboxCanShowAttendance) {
                dirtyFlags |= 0x4000L;
            } else {
                dirtyFlags |= 0x2000L;
            }
            // canShowAttendance ? View.VISIBLE : View.INVISIBLE
            btnAttendanceVisibility = safeUnboxCanShowAttendance ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // With a null event both strings stay null and still go through TextHelper.isEmpty
            // below.
            if (event != null) {
                // read event.loc
                eventLocation = event.getLoc();
                // read event.name
                eventName = event.getName();
            }
            eventLocationEmpty = TextHelper.isEmpty(eventLocation);
            eventNameEmpty = TextHelper.isEmpty(eventName);
            if ((dirtyFlags & 0x14L) != 0) {
                if (eventLocationEmpty) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x14L) != 0) {
                if (eventNameEmpty) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // A null canCapture unboxes to false and hides the scan button.
            boolean safeUnboxCanCapture = ViewDataBinding.safeUnbox(canCapture);
            if (safeUnboxCanCapture) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
            // canCapture ? View.VISIBLE : View.GONE
            btnScanVisibility = safeUnboxCanCapture ? View.VISIBLE : View.GONE;
        }

        String eventNameEventNameEmptyDashEventName = null;
        String eventLocationEventLocationEmptyDashEventLoc = null;

        // Example: if isEmpty reports the location empty but not the name, txtRoom shows "-" and
        // mboundView1 shows the name unchanged.
        if ((dirtyFlags & 0x14L) != 0) {
            // TextHelper.isEmpty(event.name) ? "-" : event.name
            eventNameEventNameEmptyDashEventName = eventNameEmpty ? "-" : eventName;
            // TextHelper.isEmpty(event.loc) ? "-" : event.loc
            eventLocationEventLocationEmptyDashEventLoc = eventLocationEmpty ? "-" : eventLocation;
        }
        // Each view is written only when its own mask matches, so changing one variable touches
        // only that variable's views.
        if ((dirtyFlags & 0x12L) != 0) {
            this.btnAttendance.setVisibility(btnAttendanceVisibility);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.btnLayout.setVisibility(btnLayoutVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.btnScan.setVisibility(btnScanVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // mboundView1 receives the event name and txtRoom receives the location.
            TextViewBindingAdapter.setText(this.mboundView1, eventNameEventNameEmptyDashEventName);
            TextViewBindingAdapter.setText(this.txtRoom, eventLocationEventLocationEmptyDashEventLoc);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is ever reported as handled.
        return false;
    }
}

/*
 * Binds an event's details and three visibility flags to the views of the event-details layout,
 * with an included toolbar layout bound as a child. Each setter stores its value, sets its own bit
 * in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under a
 * lock, and it updates only the views whose inputs changed. Bit 0x20 stands for a full
 * invalidation, so every update block tests its own bit together with 0x20. The included toolbar
 * binding is invalidated, checked for pending work, given the lifecycle owner and executed along
 * with this one.
 */
package com.ixvenix.capture.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Event;

public class FragEventDetailsBindingImpl extends FragEventDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fifteen binding slots, 0 to 14, are sized here and again in the constructor's
        // mapBindings call. The root at slot 0 includes the appbar layout, and its binding lands
        // in slot 12, which the constructor casts to AppbarBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"appbar"},
            new int[] {12},
            new int[] {R.layout.appbar});
        // These views are found by id rather than by binding tag: txtSyncMsg goes to slot 13 and
        // txtDateTime to slot 14. Both indexes match the casts passed to the superclass
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtSyncMsg, 13);
        sViewsWithIds.put(R.id.txtDateTime, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;

    /**
     * Public entry point: mapBindings walks the root view once and returns the 15-slot array,
     * which the private constructor reads by index.
     */
    public FragEventDetailsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragEventDetailsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. Field id 0 is the included toolbar binding,
        // which onFieldChange routes to onChangeLayoutToolBar.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.ButtonBarLayout) bindings[9]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[10]
            , (com.ixvenix.capture.databinding.AppbarBinding) bindings[12]
            , (android.widget.LinearLayout) bindings[1]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            );
        // Clears the tags mapBindings used to find each bound view; setRootTag runs only after all
        // of them.
        this.btnLayout.setTag(null);
        this.btnMarkAttendance.setTag(null);
        this.btnViewAttendance.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.syncMessageLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any bits set earlier are replaced by the single
                // full-invalidation bit 0x20.
                mDirtyFlags = 0x20L;
        }
        // The included toolbar binding keeps its own dirty state, so it has to be invalidated
        // separately.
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
        // Pending work in the toolbar include counts too, even when this binding's own flags are
        // zero.
        if (layoutToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id. An unknown id leaves the value unused and returns false, and a
        // value of the wrong type fails the cast.
        boolean variableSet = true;
        if (BR.canShowBtnLayout == variableId) {
            setCanShowBtnLayout((Boolean) variable);
        }
        else if (BR.canShowAttendance == variableId) {
            setCanShowAttendance((Boolean) variable);
        }
        else if (BR.event == variableId) {
            setEvent((Event) variable);
        }
        else if (BR.canCapture == variableId) {
            setCanCapture((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCanShowBtnLayout(@Nullable Boolean CanShowBtnLayout) {
        // Bit 0x2 marks canShowBtnLayout; executeBindings checks it with mask 0x22.
        this.mCanShowBtnLayout = CanShowBtnLayout;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.canShowBtnLayout);
        super.requestRebind();
    }
    @Override
    public void setCanShowAttendance(@Nullable Boolean CanShowAttendance) {
        // Bit 0x4 marks canShowAttendance, checked with mask 0x24.
        this.mCanShowAttendance = CanShowAttendance;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.canShowAttendance);
        super.requestRebind();
    }
    @Override
    public void setEvent(@Nullable Event Event) {
        // Bit 0x8 marks event, checked with mask 0x28. All seven text views and the sync message
        // layout depend on it.
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }
    @Override
    public void setCanCapture(@Nullable Boolean CanCapture) {
        // Bit 0x10 marks canCapture, checked with mask 0x30.
        this.mCanCapture = CanCapture;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.canCapture);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded so the included toolbar observes the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        layoutToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutToolBar((com.ixvenix.capture.databinding.AppbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutToolBar(com.ixvenix.capture.databinding.AppbarBinding LayoutToolBar, int fieldId) {
        // Only a whole-object change of the toolbar binding sets bit 0x1; every other field id
        // returns false.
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
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        double eventPoints = 0;
        // The variables are read after the snapshot. A value set after that point is rebound on
        // the next pass, because its setter sets its bit again.
        java.lang.Boolean canShowBtnLayout = mCanShowBtnLayout;
        java.lang.Boolean canShowAttendance = mCanShowAttendance;
        com.ixvenix.capture.model.Event event = mEvent;
        java.lang.Boolean canCapture = mCanCapture;
        int canShowBtnLayoutViewVISIBLEViewGONE = 0;
        int canShowAttendanceViewVISIBLEViewGONE = 0;
        int canCaptureViewVISIBLEViewGONE = 0;
        int attendanceIsAttendanceToSyncViewVISIBLEViewGONE = 0;
        long eventSchId = 0;
        boolean eventCheckoutAllowed = false;
        boolean eventDescEmpty = false;
        boolean eventLocEmpty = false;
        boolean eventInstructorEmpty = false;
        boolean attendanceToSync = false;
        java.lang.String eventName = null;
        java.lang.String eventEvtNo = null;
        java.lang.String eventLoc = null;
        java.lang.String eventInstructor = null;
        java.lang.String eventDesc = null;
        java.lang.String stringEventPoints = null;
        java.lang.String eventCheckoutAllowedYesNo = null;
        java.lang.String eventLocString = null;
        java.lang.String eventInstructorString = null;
        java.lang.String eventDescString = null;

        // safeUnbox turns a null Boolean into false, so a null flag gives View.GONE.
        if ((dirtyFlags & 0x22L) != 0) {
                // read safeUnbox(canShowBtnLayout)
                boolean canShowBtnLayoutUnboxed = ViewDataBinding.safeUnbox(canShowBtnLayout);
            if((dirtyFlags & 0x22L) != 0) {
                if(canShowBtnLayoutUnboxed) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read safeUnbox(canShowBtnLayout) ? View.VISIBLE : View.GONE
                canShowBtnLayoutViewVISIBLEViewGONE = ((canShowBtnLayoutUnboxed) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x24L) != 0) {
                // read safeUnbox(canShowAttendance)
                boolean canShowAttendanceUnboxed = ViewDataBinding.safeUnbox(canShowAttendance);
            if((dirtyFlags & 0x24L) != 0) {
                if(canShowAttendanceUnboxed) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

                // read safeUnbox(canShowAttendance) ? View.VISIBLE : View.GONE
                canShowAttendanceViewVISIBLEViewGONE = ((canShowAttendanceUnboxed) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // With a null event the reads are skipped and the defaults stand: points 0, schedule
            // id 0, checkout false and null strings. A null event therefore shows "0.0" for points
            // and "No" for checkout.
            if (event != null) {
                // read event.getPoints()
                eventPoints = event.getPoints();
                // read event.getDesc()
                eventDesc = event.getDesc();
                // read event.getEvtNo()
                eventEvtNo = event.getEvtNo();
                // read event.getSchId()
                eventSchId = event.getSchId();
                // read event.getLoc()
                eventLoc = event.getLoc();
                // read event.getInstructor()
                eventInstructor = event.getInstructor();
                // read event.isCheckoutAllowed()
                eventCheckoutAllowed = event.isCheckoutAllowed();
                // read event.getName()
                eventName = event.getName();
            }
            if((dirtyFlags & 0x28L) != 0) {
                if(eventCheckoutAllowed) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // read String.valueOf(event.getPoints())
                stringEventPoints = String.valueOf(eventPoints);
                // read TextHelper.isEmpty(event.getDesc())
                eventDescEmpty = com.ixvenix.capture.utils.TextHelper.isEmpty(eventDesc);
                // read AttendanceUtils.isAttendanceToSync(event.getSchId())
                attendanceToSync = com.ixvenix.capture.dbUtils.AttendanceUtils.isAttendanceToSync(eventSchId);
                // read TextHelper.isEmpty(event.getLoc())
                eventLocEmpty = com.ixvenix.capture.utils.TextHelper.isEmpty(eventLoc);
                // read TextHelper.isEmpty(event.getInstructor())
                eventInstructorEmpty = com.ixvenix.capture.utils.TextHelper.isEmpty(eventInstructor);
                // read event.isCheckoutAllowed() ? "Yes" : "No"
                eventCheckoutAllowedYesNo = ((eventCheckoutAllowed) ? ("Yes") : ("No"));
            if((dirtyFlags & 0x28L) != 0) {
                if(eventDescEmpty) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            // The sync message layout becomes visible only when AttendanceUtils reports attendance
            // to sync for this schedule id. With a null event, the id passed is 0.
            if((dirtyFlags & 0x28L) != 0) {
                if(attendanceToSync) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if((dirtyFlags & 0x28L) != 0) {
                if(eventLocEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x28L) != 0) {
                if(eventInstructorEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // read attendanceToSync ? View.VISIBLE : View.GONE
                attendanceIsAttendanceToSyncViewVISIBLEViewGONE = ((attendanceToSync) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x30L) != 0) {
                // read safeUnbox(canCapture)
                boolean canCaptureUnboxed = ViewDataBinding.safeUnbox(canCapture);
            if((dirtyFlags & 0x30L) != 0) {
                if(canCaptureUnboxed) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }

                // read safeUnbox(canCapture) ? View.VISIBLE : View.GONE
                canCaptureViewVISIBLEViewGONE = ((canCaptureUnboxed) ? (View.VISIBLE) : (View.GONE));
        }
        // This block runs after the 0x28 block has filled the emptiness flags. When neither the
        // event bit nor 0x20 is set, the strings stay null and are not used.
        if ((dirtyFlags & 0x28L) != 0) {
                // empty texts are shown as "-"
                eventInstructorString = ((eventInstructorEmpty) ? ("-") : (eventInstructor));
                eventLocString = ((eventLocEmpty) ? ("-") : (eventLoc));
                eventDescString = ((eventDescEmpty) ? ("-") : (eventDesc));
        }
        // Each view is touched only when its own input bit or 0x20 is set, so unchanged views are
        // left alone.
        if ((dirtyFlags & 0x22L) != 0) {
            this.btnLayout.setVisibility(canShowBtnLayoutViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.btnMarkAttendance.setVisibility(canCaptureViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.btnViewAttendance.setVisibility(canShowAttendanceViewVISIBLEViewGONE);
        }
        // In order, mboundView2 to mboundView8 get the name, event number, location, instructor,
        // description, checkout Yes/No and points, for example "12.0" for 12 points, since
        // String.valueOf receives a double.
        if ((dirtyFlags & 0x28L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, eventName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, eventEvtNo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, eventLocString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, eventInstructorString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, eventDescString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, eventCheckoutAllowedYesNo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, stringEventPoints);
            this.syncMessageLayout.setVisibility(attendanceIsAttendanceToSyncViewVISIBLEViewGONE);
        }
        // The included toolbar's pending bindings run on every pass, whatever bits were dirty
        // here.
        executeBindingsOn(layoutToolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

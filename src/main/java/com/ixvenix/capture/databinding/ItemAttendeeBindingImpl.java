/*
 * Renders an Attendee into a row as "lname, fname", badge ID and e-mail, putting "-" in place of
 * the badge ID or e-mail when TextHelper.isEmpty reports it empty. The picture and VIP views are
 * only passed to the superclass; nothing here writes to them. setAttendee raises bit 0x1 and
 * invalidateAll sets bit 0x2, and either one makes executeBindings read the four getters once,
 * derive two emptiness booleans and rewrite all three texts. The dirty flags are shared between
 * these methods and are only read or written under the instance lock.
 */
package com.ixvenix.capture.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.utils.TextHelper;

public class ItemAttendeeBindingImpl extends ItemAttendeeBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by ID take slots 4 and 5; slots 0 to 3 are the root layout and the three tagged
     * text views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgPic, 4);
        sViewsWithIds.put(R.id.viewVIP, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemAttendeeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, three tagged text views and the two IDs registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemAttendeeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (jp.shts.android.library.TriangleLabelView) bindings[5]
            );
        // The root layout is kept only so its binding tag can be cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any pending 0x1; 0x2 still passes the 0x3
                // mask, so all texts are recomputed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Uses the lowercase BR.attendee id; any other id returns false.
        if (BR.attendee == variableId) {
            setAttendee((Attendee) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAttendee(@Nullable Attendee Attendee) {
        this.mAttendee = Attendee;
        synchronized(this) {
            // Bit 0x1 marks that the attendee reference changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.attendee);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String attendeeLname = null;
        java.lang.String attendeeBadgeID = null;
        java.lang.String attendeeEmailAddressText = null;
        java.lang.String attendeeBadgeIDText = null;
        java.lang.String attendeeFname = null;
        synchronized(this) {
            // Copying and clearing under the lock lets a concurrent setAttendee schedule a further
            // pass rather than be lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean attendeeBadgeIDIsEmpty = false;
        com.ixvenix.capture.model.Attendee attendee = mAttendee;
        boolean attendeeEmailAddressIsEmpty = false;
        java.lang.String javaLangStringMAttendeeLname = null;
        java.lang.String attendeeEmailAddress = null;
        java.lang.String javaLangStringMAttendeeLnameAttendeeFname = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null attendee the getters are skipped and all four strings stay null, so
                // the name text becomes "null, null".
                if (attendee != null) {
                    // read attendee.lname
                    attendeeLname = attendee.getLname();
                    // read attendee.badgeID
                    attendeeBadgeID = attendee.getBadgeID();
                    // read attendee.fname
                    attendeeFname = attendee.getFname();
                    // read attendee.emailAddress
                    attendeeEmailAddress = attendee.getEmailAddress();
                }
                // read (attendee.lname) + (", ")
                javaLangStringMAttendeeLname = (attendeeLname) + (", ");
                // read TextHelper.isEmpty(attendee.badgeID)
                attendeeBadgeIDIsEmpty = TextHelper.isEmpty(attendeeBadgeID);
                // read TextHelper.isEmpty(attendee.emailAddress)
                attendeeEmailAddressIsEmpty = TextHelper.isEmpty(attendeeEmailAddress);
        // Records in the local flag copy which branch the badge check took: 0x8 when empty, 0x4
        // otherwise.
        if((dirtyFlags & 0x3L) != 0) {
            if(attendeeBadgeIDIsEmpty) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        // Does the same for the e-mail check: 0x20 when empty, 0x10 otherwise.
        if((dirtyFlags & 0x3L) != 0) {
            if(attendeeEmailAddressIsEmpty) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }


                // read ((attendee.lname) + (", ")) + (attendee.fname)
                javaLangStringMAttendeeLnameAttendeeFname = (javaLangStringMAttendeeLname) + (attendeeFname);
                // read TextHelper.isEmpty(attendee.emailAddress) ? "-" : attendee.emailAddress
                attendeeEmailAddressText = attendeeEmailAddressIsEmpty ? "-" : attendeeEmailAddress;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read TextHelper.isEmpty(attendee.badgeID) ? "-" : attendee.badgeID
                attendeeBadgeIDText = attendeeBadgeIDIsEmpty ? "-" : attendeeBadgeID;

            // All three texts are rewritten together on every pass that runs past the mask check.
            TextViewBindingAdapter.setText(this.mboundView1, javaLangStringMAttendeeLnameAttendeeFname);
            TextViewBindingAdapter.setText(this.mboundView2, attendeeBadgeIDText);
            TextViewBindingAdapter.setText(this.mboundView3, attendeeEmailAddressText);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): attendee
        flag 1 (0x2L): null
        flag 2 (0x4L): TextHelper.isEmpty(attendee.badgeID) is false
        flag 3 (0x8L): TextHelper.isEmpty(attendee.badgeID) is true
        flag 4 (0x10L): TextHelper.isEmpty(attendee.emailAddress) is false
        flag 5 (0x20L): TextHelper.isEmpty(attendee.emailAddress) is true
    flag mapping end*/
}

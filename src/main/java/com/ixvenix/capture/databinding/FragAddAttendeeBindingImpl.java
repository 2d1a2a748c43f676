/*
 * Fills the add-attendee form from an Attendee. setAttendee (or setVariable with BR.Attendee) stores the
 * object, raises dirty bit 0x2 and requests a rebind. executeBindings later takes and clears the
 * flags under the lock and reads six text properties. It replaces each one that TextHelper.isEmpty
 * reports empty with "" and writes the results into six edit texts. invalidateAll raises the
 * catch-all bit 0x4, which runs the same path. Each pass ends by running the included toolbar
 * binding, whose own changes raise bit 0x1 through onFieldChange.
 */
package com.ixvenix.capture.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.utils.TextHelper;

public class FragAddAttendeeBindingImpl extends FragAddAttendeeBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nineteen slots: 0 is the root, 1–6 are the six edit texts with bound expressions, 7 is
        // the included appbar and 8–18 are the views listed by id below. Slots 1–6 are not in the
        // id table, so mapBindings finds them through their layout tags.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0
            , new String[] {"appbar"}
            , new int[] {7}
            , new int[] {R.layout.appbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.backgroundImage, 8);
        sViewsWithIds.put(R.id.imgProfile, 9);
        sViewsWithIds.put(R.id.imageEdit, 10);
        sViewsWithIds.put(R.id.edtAddr1, 11);
        sViewsWithIds.put(R.id.edtAddr2, 12);
        sViewsWithIds.put(R.id.edtCity, 13);
        sViewsWithIds.put(R.id.spState, 14);
        sViewsWithIds.put(R.id.edtState, 15);
        sViewsWithIds.put(R.id.edtZip, 16);
        sViewsWithIds.put(R.id.edtPhone, 17);
        sViewsWithIds.put(R.id.btnSubmit, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragAddAttendeeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragAddAttendeeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers do not follow parameter order: edtFName is slot 1, edtLName 2, edtEmail 3,
        // edtBadge 4, edtExternal 5 and edtCom 6.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[8]
            , (android.widget.Button) bindings[18]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[16]
            , (android.widget.ImageView) bindings[10]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[9]
            , (android.widget.Spinner) bindings[14]
            , (com.ixvenix.capture.databinding.AppbarBinding) bindings[7]
            );
        // Clears the tags on the six bound edit texts and on the root now that they have been
        // mapped.
        this.edtBadge.setTag(null);
        this.edtCom.setTag(null);
        this.edtEmail.setTag(null);
        this.edtExternal.setTag(null);
        this.edtFName.setTag(null);
        this.edtLName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first pass, so the six fields are set even if setAttendee is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the catch-all bit, not the attendee bit 0x2, but executeBindings tests
                // the mask 0x6, so either bit refreshes the six text fields.
                mDirtyFlags = 0x4L;
        }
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
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.Attendee == variableId) {
            // The cast throws ClassCastException if a non-Attendee object is passed for BR.Attendee; any
            // other id is ignored and reported with false.
            setAttendee((com.ixvenix.capture.model.Attendee) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAttendee(@Nullable Attendee Attendee) {
        // The field is written before the flag. executeBindings reads mAttendee only after taking
        // the flags, so a pass triggered by this call sees the new value.
        this.mAttendee = Attendee;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells property listeners on this binding that the attendee variable changed, before the
        // views are rebound.
        notifyPropertyChanged(BR.Attendee);
        // Only schedules the rebind; the views update later, on the next frame or on an explicit
        // executePendingBindings.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId 0 is the toolbar binding, the only observed field.
                return onChangeToolbar((com.ixvenix.capture.databinding.AppbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.ixvenix.capture.databinding.AppbarBinding Toolbar, int fieldId) {
        switch (fieldId) {
            // Any whole-object change in the toolbar sets bit 0x1. That bit is outside 0x6, so it
            // triggers only the toolbar pass at the end of executeBindings.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock; a setAttendee that lands after this point raises its
            // bit again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String attendeeFname = null;
        java.lang.String attendeeExternalID = null;
        java.lang.String attendeeLname = null;
        java.lang.String attendeeCompany = null;
        java.lang.String attendeeEmailAddress = null;
        java.lang.String attendeeBadgeID = null;
        java.lang.String attendeeFnameEmptyEdtFName = null;
        // Reads mAttendee once, so the whole pass uses one attendee object even if setAttendee
        // runs meanwhile.
        com.ixvenix.capture.model.Attendee attendee = mAttendee;
        boolean attendeeFnameEmpty = false;
        boolean attendeeExternalIDEmpty = false;
        boolean attendeeLnameEmpty = false;
        boolean attendeeCompanyEmpty = false;
        boolean attendeeEmailAddressEmpty = false;
        boolean attendeeBadgeIDEmpty = false;
        java.lang.String attendeeBadgeIDEmptyEdtBadge = null;
        java.lang.String attendeeExternalIDEmptyEdtExternal = null;
        java.lang.String attendeeLnameEmptyEdtLName = null;
        java.lang.String attendeeCompanyEmptyEdtCom = null;
        java.lang.String attendeeEmailAddressEmptyEdtEmail = null;

        // Runs only when the attendee changed (0x2) or everything was invalidated (0x4); a
        // toolbar-only change (0x1) skips all form work.
        if ((dirtyFlags & 0x6L) != 0) {


                // With a null attendee all six strings stay null and are passed to
                // TextHelper.isEmpty as null; each field then shows "" or null, depending on that
                // result.
                if (attendee != null) {
                    // read attendee.fname
                    attendeeFname = attendee.getFname();
                    // read attendee.externalID
                    attendeeExternalID = attendee.getExternalID();
                    // read attendee.lname
                    attendeeLname = attendee.getLname();
                    // read attendee.company
                    attendeeCompany = attendee.getCompany();
                    // read attendee.emailAddress
                    attendeeEmailAddress = attendee.getEmailAddress();
                    // read attendee.badgeID
                    attendeeBadgeID = attendee.getBadgeID();
                }


                // read TextHelper.isEmpty(attendee.fname)
                attendeeFnameEmpty = TextHelper.isEmpty(attendeeFname);
                // read TextHelper.isEmpty(attendee.externalID)
                attendeeExternalIDEmpty = TextHelper.isEmpty(attendeeExternalID);
                // read TextHelper.isEmpty(attendee.lname)
                attendeeLnameEmpty = TextHelper.isEmpty(attendeeLname);
                // read TextHelper.isEmpty(attendee.company)
                attendeeCompanyEmpty = TextHelper.isEmpty(attendeeCompany);
                // read TextHelper.isEmpty(attendee.emailAddress)
                attendeeEmailAddressEmpty = TextHelper.isEmpty(attendeeEmailAddress);
                // read TextHelper.isEmpty(attendee.badgeID)
                attendeeBadgeIDEmpty = TextHelper.isEmpty(attendeeBadgeID);
            // Each branch records, in the local copy only, which side of the field's conditional
            // applies, following the flag mapping below: an empty first name sets 0x10 and a
            // non-empty one sets 0x8.
            if((dirtyFlags & 0x6L) != 0) {
                if(attendeeFnameEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // External ID: an empty value sets 0x40, otherwise 0x20.
            if((dirtyFlags & 0x6L) != 0) {
                if(attendeeExternalIDEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // Last name uses 0x1000 and 0x800, out of field order: the bits follow the flag
            // mapping, not the sequence of these blocks.
            if((dirtyFlags & 0x6L) != 0) {
                if(attendeeLnameEmpty) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(attendeeCompanyEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(attendeeEmailAddressEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // Badge ID uses the top pair of bits, 0x4000 and 0x2000.
            if((dirtyFlags & 0x6L) != 0) {
                if(attendeeBadgeIDEmpty) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
        }

        // For a first name "Ann", edtFName gets "Ann"; for a first name that TextHelper.isEmpty
        // reports empty, it gets "" in place of that value. The other five fields follow the same
        // rule.
        if ((dirtyFlags & 0x6L) != 0) {
            // read TextHelper.isEmpty(attendee.fname) ? "" : attendee.fname
            attendeeFnameEmptyEdtFName = ((attendeeFnameEmpty) ? ("") : (attendeeFname));
            // read TextHelper.isEmpty(attendee.externalID) ? "" : attendee.externalID
            attendeeExternalIDEmptyEdtExternal = ((attendeeExternalIDEmpty) ? ("") : (attendeeExternalID));
            // read TextHelper.isEmpty(attendee.company) ? "" : attendee.company
            attendeeCompanyEmptyEdtCom = ((attendeeCompanyEmpty) ? ("") : (attendeeCompany));
            // read TextHelper.isEmpty(attendee.emailAddress) ? "" : attendee.emailAddress
            attendeeEmailAddressEmptyEdtEmail = ((attendeeEmailAddressEmpty) ? ("") : (attendeeEmailAddress));
            // read TextHelper.isEmpty(attendee.lname) ? "" : attendee.lname
            attendeeLnameEmptyEdtLName = ((attendeeLnameEmpty) ? ("") : (attendeeLname));
            // read TextHelper.isEmpty(attendee.badgeID) ? "" : attendee.badgeID
            attendeeBadgeIDEmptyEdtBadge = ((attendeeBadgeIDEmpty) ? ("") : (attendeeBadgeID));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so a
            // rebind does not reset the cursor in a field the user is editing.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtBadge, attendeeBadgeIDEmptyEdtBadge);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtCom, attendeeCompanyEmptyEdtCom);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtEmail, attendeeEmailAddressEmptyEdtEmail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtExternal, attendeeExternalIDEmptyEdtExternal);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtFName, attendeeFnameEmptyEdtFName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtLName, attendeeLnameEmptyEdtLName);
        }
        // Runs on every pass whatever the flags, so toolbar bindings stay current even when the
        // form is untouched.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): attendee
        flag 2 (0x4L): null
        flag 3 (0x8L): TextHelper.isEmpty(attendee.fname) ? "" : attendee.fname
        flag 4 (0x10L): TextHelper.isEmpty(attendee.fname) ? "" : attendee.fname
        flag 5 (0x20L): TextHelper.isEmpty(attendee.externalID) ? "" : attendee.externalID
        flag 6 (0x40L): TextHelper.isEmpty(attendee.externalID) ? "" : attendee.externalID
        flag 7 (0x80L): TextHelper.isEmpty(attendee.company) ? "" : attendee.company
        flag 8 (0x100L): TextHelper.isEmpty(attendee.company) ? "" : attendee.company
        flag 9 (0x200L): TextHelper.isEmpty(attendee.emailAddress) ? "" : attendee.emailAddress
        flag 10 (0x400L): TextHelper.isEmpty(attendee.emailAddress) ? "" : attendee.emailAddress
        flag 11 (0x800L): TextHelper.isEmpty(attendee.lname) ? "" : attendee.lname
        flag 12 (0x1000L): TextHelper.isEmpty(attendee.lname) ? "" : attendee.lname
        flag 13 (0x2000L): TextHelper.isEmpty(attendee.badgeID) ? "" : attendee.badgeID
        flag 14 (0x4000L): TextHelper.isEmpty(attendee.badgeID) ? "" : attendee.badgeID
    flag mapping end*/
}

/*
 * Typed access to the frag_add_attendee form: image views, a submit button, a spinner, twelve edit
 * texts and the included appbar binding. It also carries the bindable attendee variable, which the
 * base class only stores and returns. The subclass's setAttendee marks that variable dirty, and
 * its executeBindings copies six of the attendee's text properties into edtFName, edtLName,
 * edtEmail, edtCom, edtBadge and edtExternal. The other edit texts and the spinner are never
 * written by the binding. Instances come from the static inflate or bind methods, which go through
 * DataBindingUtil and the frag_add_attendee layout.
 */
package com.ixvenix.capture.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Attendee;

public abstract class FragAddAttendeeBinding extends ViewDataBinding {
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView backgroundImage;
    @NonNull
    public final android.widget.Button btnSubmit;
    @NonNull
    public final android.widget.EditText edtAddr1;
    @NonNull
    public final android.widget.EditText edtAddr2;
    @NonNull
    public final android.widget.EditText edtBadge;
    @NonNull
    public final android.widget.EditText edtCity;
    @NonNull
    public final android.widget.EditText edtCom;
    @NonNull
    public final android.widget.EditText edtEmail;
    @NonNull
    public final android.widget.EditText edtExternal;
    @NonNull
    public final android.widget.EditText edtFName;
    @NonNull
    public final android.widget.EditText edtLName;
    @NonNull
    public final android.widget.EditText edtPhone;
    @NonNull
    public final android.widget.EditText edtState;
    @NonNull
    public final android.widget.EditText edtZip;
    @NonNull
    public final android.widget.ImageView imageEdit;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView imgProfile;
    /**
     * spState and edtState are separate views and the binding fills neither, so keeping them in
     * step is outside this class.
     */
    @NonNull
    public final android.widget.Spinner spState;
    @NonNull
    public final com.ixvenix.capture.databinding.AppbarBinding toolbar;
    @Bindable
    protected Attendee mAttendee;

    /**
     * Arguments arrive in the alphabetical order of the fields, not in layout order; the subclass
     * picks each one from its own array slot.
     */
    protected FragAddAttendeeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , com.facebook.drawee.view.SimpleDraweeView backgroundImage
            , android.widget.Button btnSubmit
            , android.widget.EditText edtAddr1
            , android.widget.EditText edtAddr2
            , android.widget.EditText edtBadge
            , android.widget.EditText edtCity
            , android.widget.EditText edtCom
            , android.widget.EditText edtEmail
            , android.widget.EditText edtExternal
            , android.widget.EditText edtFName
            , android.widget.EditText edtLName
            , android.widget.EditText edtPhone
            , android.widget.EditText edtState
            , android.widget.EditText edtZip
            , android.widget.ImageView imageEdit
            , com.facebook.drawee.view.SimpleDraweeView imgProfile
            , android.widget.Spinner spState
            , com.ixvenix.capture.databinding.AppbarBinding toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.btnSubmit = btnSubmit;
        this.edtAddr1 = edtAddr1;
        this.edtAddr2 = edtAddr2;
        this.edtBadge = edtBadge;
        this.edtCity = edtCity;
        this.edtCom = edtCom;
        this.edtEmail = edtEmail;
        this.edtExternal = edtExternal;
        this.edtFName = edtFName;
        this.edtLName = edtLName;
        this.edtPhone = edtPhone;
        this.edtState = edtState;
        this.edtZip = edtZip;
        this.imageEdit = imageEdit;
        this.imgProfile = imgProfile;
        this.spState = spState;
        this.toolbar = toolbar;
        // Marks the included appbar binding as contained by this one; the subclass then forwards
        // invalidation and the lifecycle owner to it.
        setContainedBinding(this.toolbar);
    }
    /**
     * Implementations store the value and schedule a rebind; the edit texts change only when
     * executeBindings runs, not during this call.
     */
    public abstract void setAttendee(@Nullable Attendee Attendee);
    @Nullable
    public Attendee getAttendee() {
        return mAttendee;
    }
    @NonNull
    public static FragAddAttendeeBinding inflate(@NonNull android.view.LayoutInflater inflater,
          @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component when none is given.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragAddAttendeeBinding inflate(@NonNull android.view.LayoutInflater inflater,
          @Nullable android.view.ViewGroup root, boolean attachToRoot,
          @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragAddAttendeeBinding>inflate(inflater, R.layout.frag_add_attendee, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragAddAttendeeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragAddAttendeeBinding inflate(@NonNull android.view.LayoutInflater inflater,
          @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Returns a detached view tree with no parent, so the caller must add binding.getRoot() to
        // a hierarchy.
        return android.databinding.DataBindingUtil.<FragAddAttendeeBinding>inflate(inflater, R.layout.frag_add_attendee, null, false, bindingComponent);
    }
    public static FragAddAttendeeBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragAddAttendeeBinding bind(@NonNull android.view.View view,
          @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds an already inflated frag_add_attendee root; the cast relies on DataBindingUtil
        // producing this type for that layout.
        return (FragAddAttendeeBinding)bind(bindingComponent, view, R.layout.frag_add_attendee);
    }
}

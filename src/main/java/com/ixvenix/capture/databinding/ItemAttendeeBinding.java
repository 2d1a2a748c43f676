/*
 * Declares the binding type for the item_attendee row: it exposes the picture and VIP label views,
 * holds the bound Attendee, and offers static factories that inflate or bind that layout. A
 * subclass supplies setAttendee and the rendering, while the getter just returns the stored field.
 * Each factory that takes no component falls back to DataBindingUtil's default component.
 */
package com.ixvenix.capture.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvenix.capture.model.Attendee;

import jp.shts.android.library.TriangleLabelView;

public abstract class ItemAttendeeBinding extends ViewDataBinding {
    @NonNull
    public final SimpleDraweeView imgPic;
    @NonNull
    public final TriangleLabelView viewVIP;
    @Bindable
    protected Attendee mAttendee;

    protected ItemAttendeeBinding(DataBindingComponent bindingComponent,
            View root, int localFieldCount,
            SimpleDraweeView imgPic,
            TriangleLabelView viewVIP) {
        super(bindingComponent, root, localFieldCount);
        this.imgPic = imgPic;
        this.viewVIP = viewVIP;
    }

    /**
     * Accepts null; the subclass decides how a null attendee is rendered.
     */
    public abstract void setAttendee(@Nullable Attendee Attendee);

    @Nullable
    public Attendee getAttendee() {
        return mAttendee;
    }

    @NonNull
    public static ItemAttendeeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAttendeeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemAttendeeBinding>inflate(inflater, com.ixvenix.capture.R.layout.item_attendee, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAttendeeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAttendeeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, so the returned root is detached.
        return DataBindingUtil.<ItemAttendeeBinding>inflate(inflater, com.ixvenix.capture.R.layout.item_attendee, null, false, bindingComponent);
    }
    public static ItemAttendeeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAttendeeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view is expected to be the root of an inflated item_attendee layout; the result is
        // cast to this type.
        return (ItemAttendeeBinding)bind(bindingComponent, view, com.ixvenix.capture.R.layout.item_attendee);
    }
}

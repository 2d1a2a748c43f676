/*
 * Abstract base for the item_attendance_mark layout. It exposes four views found by id (last check
 * status, the scanned-on icon text, the check in/out text and the email) together with the
 * Attendance variable. The subclass supplies setAttendance. The inflate and bind factories route
 * to DataBindingUtil with this layout id, and the overloads without a component delegate to the
 * ones that take one, using the default component.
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
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Attendance;

public abstract class ItemAttendanceMarkBinding extends ViewDataBinding {
    @NonNull
    public final TextView lastCheckStatus;
    /**
     * An Iconify IconTextView, which can show icon glyphs inside its text.
     */
    @NonNull
    public final IconTextView scannedOn;
    @NonNull
    public final TextView txtChkInOut;
    @NonNull
    public final TextView txtEmail;
    @Bindable
    protected Attendance mAttendance;

    /**
     * The subclass passes these views already cast from its bindings array, in this parameter
     * order.
     */
    protected ItemAttendanceMarkBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView lastCheckStatus
        , IconTextView scannedOn
        , TextView txtChkInOut
        , TextView txtEmail
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lastCheckStatus = lastCheckStatus;
        this.scannedOn = scannedOn;
        this.txtChkInOut = txtChkInOut;
        this.txtEmail = txtEmail;
    }
    /**
     * Implementations store the value, mark it dirty and schedule a rebind.
     */
    public abstract void setAttendance(@Nullable Attendance Attendance);
    @Nullable
    public Attendance getAttendance() {
        return mAttendance;
    }
    @NonNull
    public static ItemAttendanceMarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAttendanceMarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated root is added to the parent straight away.
        return DataBindingUtil.<ItemAttendanceMarkBinding>inflate(inflater, R.layout.item_attendance_mark, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAttendanceMarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAttendanceMarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the caller attaches the view.
        return DataBindingUtil.<ItemAttendanceMarkBinding>inflate(inflater, R.layout.item_attendance_mark, null, false, bindingComponent);
    }
    public static ItemAttendanceMarkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAttendanceMarkBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only for a view inflated from item_attendance_mark.
        return (ItemAttendanceMarkBinding)bind(bindingComponent, view, R.layout.item_attendance_mark);
    }
}

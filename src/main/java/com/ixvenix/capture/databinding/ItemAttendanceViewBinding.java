/*
 * Abstract base for the item_attendance_view layout. It exposes a status image, a clickable
 * container, check-status, check in/out and error text views, and the Attendance variable, and
 * leaves setAttendance to the subclass. The static inflate and bind factories all pass this layout
 * id to DataBindingUtil. Overloads without a component use the default one, and overloads without
 * a parent inflate the view unattached.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Attendance;

public abstract class ItemAttendanceViewBinding extends ViewDataBinding {
    /**
     * The status image and the error and check texts are exposed for callers to set directly.
     */
    @NonNull
    public final ImageView attendanceStatus;
    @NonNull
    public final LinearLayout mainViewClick;
    @NonNull
    public final TextView txtCheckStatus;
    @NonNull
    public final TextView txtChkInOut;
    @NonNull
    public final TextView txtError;
    @Bindable
    protected Attendance mAttendance;

    /**
     * The subclass passes the views already cast from its bindings array, in this exact parameter
     * order.
     */
    protected ItemAttendanceViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView attendanceStatus
        , LinearLayout mainViewClick
        , TextView txtCheckStatus
        , TextView txtChkInOut
        , TextView txtError
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attendanceStatus = attendanceStatus;
        this.mainViewClick = mainViewClick;
        this.txtCheckStatus = txtCheckStatus;
        this.txtChkInOut = txtChkInOut;
        this.txtError = txtError;
    }
    /**
     * Implementations store the attendance, mark it dirty and schedule a rebind.
     */
    public abstract void setAttendance(@Nullable Attendance Attendance);
    @Nullable
    public Attendance getAttendance() {
        return mAttendance;
    }
    @NonNull
    public static ItemAttendanceViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAttendanceViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated root joins the parent immediately.
        return DataBindingUtil.<ItemAttendanceViewBinding>inflate(inflater, R.layout.item_attendance_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAttendanceViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAttendanceViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the returned root view must be attached by the caller.
        return DataBindingUtil.<ItemAttendanceViewBinding>inflate(inflater, R.layout.item_attendance_view, null, false, bindingComponent);
    }
    public static ItemAttendanceViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAttendanceViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only when the view came from item_attendance_view.
        return (ItemAttendanceViewBinding)bind(bindingComponent, view, R.layout.item_attendance_view);
    }
}

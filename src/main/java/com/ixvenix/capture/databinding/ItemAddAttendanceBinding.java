/*
 * Abstract base that ties the item_add_attendance layout to an Attendee. It holds the mainView
 * reference and the emp variable, leaves setEmp to the subclass, and offers static inflate and
 * bind factories. Every inflate overload ends in DataBindingUtil.inflate with this layout id.
 * Overloads without a component use the default component, and overloads without a parent inflate
 * a view that is not attached.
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
import android.widget.LinearLayout;

import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Attendee;

public abstract class ItemAddAttendanceBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout mainView;
    @Bindable
    protected Attendee mEmp;

    protected ItemAddAttendanceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LinearLayout mainView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainView = mainView;
    }
    /**
     * Implementations store the attendee, flag it dirty and schedule a rebind.
     */
    public abstract void setEmp(@Nullable Attendee Emp);
    @Nullable
    public Attendee getEmp() {
        return mEmp;
    }
    @NonNull
    public static ItemAddAttendanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAddAttendanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemAddAttendanceBinding>inflate(inflater, R.layout.item_add_attendance, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAddAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAddAttendanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and attach set to false, the caller must add the returned root view
        // itself.
        return DataBindingUtil.<ItemAddAttendanceBinding>inflate(inflater, R.layout.item_add_attendance, null, false, bindingComponent);
    }
    public static ItemAddAttendanceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddAttendanceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only when the view was inflated from item_add_attendance.
        return (ItemAddAttendanceBinding)bind(bindingComponent, view, R.layout.item_add_attendance);
    }
}

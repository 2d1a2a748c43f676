/*
 * Exposes the views of the frag_add_attendance layout as final, typed fields, so callers need no
 * findViewById lookups. The class is abstract: the static inflate and bind methods go through
 * DataBindingUtil, which returns the concrete subclass (FragAddAttendanceBindingImpl). That
 * subclass maps the inflated views and passes them to the protected constructor. The included
 * appbar layout arrives as its own AppbarBinding and is registered as a child, so rebinds and
 * lifecycle changes of this binding also reach the toolbar.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenix.capture.R;

public abstract class FragAddAttendanceBinding extends ViewDataBinding {
    @NonNull
    public final AppbarBinding layoutToolBar;
    @NonNull
    public final LinearLayout layoutVertical;
    @NonNull
    public final RecyclerView rclAddAttendance;
    @NonNull
    public final SearchView searchAttendanceView;
    @NonNull
    public final TextView txtMsg;

    /**
     * _localFieldCount is how many observed objects the subclass tracks;
     * FragAddAttendanceBindingImpl passes 1, for the toolbar binding.
     */
    protected FragAddAttendanceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , AppbarBinding layoutToolBar
            , LinearLayout layoutVertical
            , RecyclerView rclAddAttendance
            , SearchView searchAttendanceView
            , TextView txtMsg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutToolBar = layoutToolBar;
        // Marks the included toolbar binding as contained by this one, so it is handled as part of
        // this binding rather than as a separate root.
        setContainedBinding(this.layoutToolBar);
        this.layoutVertical = layoutVertical;
        this.rclAddAttendance = rclAddAttendance;
        this.searchAttendanceView = searchAttendanceView;
        this.txtMsg = txtMsg;
    }
    @NonNull
    public static FragAddAttendanceBinding inflate(@NonNull android.view.LayoutInflater inflater,
          @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragAddAttendanceBinding inflate(@NonNull android.view.LayoutInflater inflater,
          @Nullable android.view.ViewGroup root, boolean attachToRoot,
          @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragAddAttendanceBinding>inflate(inflater, R.layout.frag_add_attendance, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragAddAttendanceBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragAddAttendanceBinding inflate(@NonNull android.view.LayoutInflater inflater,
          @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the view comes back detached and no parent
        // layout params are applied, so the caller must add it to a hierarchy.
        return android.databinding.DataBindingUtil.<FragAddAttendanceBinding>inflate(inflater, R.layout.frag_add_attendance, null, false, bindingComponent);
    }
    public static FragAddAttendanceBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragAddAttendanceBinding bind(@NonNull android.view.View view,
          @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of a frag_add_attendance layout; the result is cast to this
        // type.
        return (FragAddAttendanceBinding)bind(bindingComponent, view, R.layout.frag_add_attendance);
    }
}

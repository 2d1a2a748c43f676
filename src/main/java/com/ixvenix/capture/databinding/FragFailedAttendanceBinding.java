/*
 * Gives typed access to the views of the frag_failed_attendance layout, and static entry points
 * that either inflate that layout or wrap a view already inflated from it. Every inflate and bind
 * overload picks a DataBindingComponent, using the process-wide default when none is given. It
 * then calls the library with R.layout.frag_failed_attendance and casts the result, so the object
 * built for that layout must extend this type. The toolbar field is the binding of an included
 * layout, not a plain view.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvenix.capture.R;

public abstract class FragFailedAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rclFailed;

  @NonNull
  public final AppbarBinding toolbar;

  @NonNull
  public final TextView txtMsg;

  protected FragFailedAttendanceBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rclFailed, AppbarBinding toolbar, TextView txtMsg) {
    // The base constructor runs first; _localFieldCount is the number of observed fields it
    // tracks, and the subclass passes 1 for the toolbar.
    super(_bindingComponent, _root, _localFieldCount);
    this.rclFailed = rclFailed;
    this.toolbar = toolbar;
    // Registering the included binding as contained makes the toolbar route its rebind requests
    // through this binding rather than scheduling them on its own.
    setContainedBinding(this.toolbar);
    this.txtMsg = txtMsg;
  }

  @NonNull
  public static FragFailedAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragFailedAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return
    (FragFailedAttendanceBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_failed_attendance, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragFailedAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragFailedAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null root with attachToRoot false returns a detached view, which the caller must add to a
    // parent.
    return
    (FragFailedAttendanceBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_failed_attendance, null, false, bindingComponent);
  }

  public static FragFailedAttendanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragFailedAttendanceBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragFailedAttendanceBinding)bind(bindingComponent, view, R.layout.frag_failed_attendance);
  }
}

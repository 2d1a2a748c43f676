/*
 * Gives typed access to the views of the frag_check_inout layout: the included appbar as its own
 * binding and the list of an attendee's scans.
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

import com.ixvenix.capture.R;

public abstract class FragCheckInoutBinding extends ViewDataBinding {
  /**
   * Binding of the included appbar, kept separately so its toolbar view can be reached through it.
   */
  @NonNull
  public final AppbarBinding layoutToolBar;

  /**
   * RecyclerView for the scan list; no adapter or layout manager is set here, so the code using
   * the binding must supply both.
   */
  @NonNull
  public final RecyclerView rclCheckInOut;

  /**
   * _localFieldCount is 1 from the implementation, where the included toolbar binding is observed
   * as local field 0.
   */
  protected FragCheckInoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppbarBinding layoutToolBar, RecyclerView rclCheckInOut) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutToolBar = layoutToolBar;
    // Makes this binding the container of the toolbar binding, so that binding's rebinds run
    // within this one's.
    setContainedBinding(this.layoutToolBar);
    this.rclCheckInOut = rclCheckInOut;
  }

  @NonNull
  public static FragCheckInoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragCheckInoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot true adds the inflated root to root; false uses root only for layout params.
    return
    (FragCheckInoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_check_inout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragCheckInoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragCheckInoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No container and no attachment: the returned root view has no parent until the caller adds
    // it.
    return
    (FragCheckInoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_check_inout, null, false, bindingComponent);
  }

  public static FragCheckInoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragCheckInoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds an existing frag_check_inout view tree rather than inflating, casting the result to
    // this type.
    return (FragCheckInoutBinding)bind(bindingComponent, view, R.layout.frag_check_inout);
  }
}

/*
 * Binding of the appbar_collapsible layout, an app bar whose toolbar collapses on scroll; no view
 * in it is used by code.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvenix.capture.R;

/**
 * Declares no view fields; every factory returns the DataBindingUtil result for
 * R.layout.appbar_collapsible cast to this type.
 */
public abstract class AppbarCollapsibleBinding extends ViewDataBinding {
  /**
   * The count passed up is the number of observable fields; the concrete class passes 0.
   */
  protected AppbarCollapsibleBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Forwards to the four-argument form with DataBindingUtil's default component.
   */
  @NonNull
  public static AppbarCollapsibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.appbar_collapsible under root, attaching it only when attachToRoot is true.
   */
  @NonNull
  public static AppbarCollapsibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return
    (AppbarCollapsibleBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.appbar_collapsible, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AppbarCollapsibleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the returned root is not yet in any view tree.
   */
  @NonNull
  public static AppbarCollapsibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return
    (AppbarCollapsibleBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.appbar_collapsible, null, false, bindingComponent);
  }

  public static AppbarCollapsibleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds to an existing view that must be the root of an appbar_collapsible layout; no inflation
   * happens.
   */
  public static AppbarCollapsibleBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (AppbarCollapsibleBinding)bind(bindingComponent, view, R.layout.appbar_collapsible);
  }
}

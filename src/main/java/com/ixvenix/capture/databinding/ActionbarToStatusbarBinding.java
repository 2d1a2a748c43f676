/*
 * Binding of the actionbar_to_statusbar layout, a plain strip in the primary dark colour; no view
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
 * Abstract so that DataBindingUtil, not the caller, picks the concrete class for
 * R.layout.actionbar_to_statusbar; every factory below returns that instance cast to this type.
 */
public abstract class ActionbarToStatusbarBinding extends ViewDataBinding {
  /**
   * The field count is how many observable local fields the binding tracks; the concrete class
   * passes 0.
   */
  protected ActionbarToStatusbarBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActionbarToStatusbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false the root only lends its layout params and the inflated view is
   * returned unattached.
   */
  @NonNull
  public static ActionbarToStatusbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return
    (ActionbarToStatusbarBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.actionbar_to_statusbar, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActionbarToStatusbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent at all, so layout_ attributes on the layout's root are not resolved
   * against a container.
   */
  @NonNull
  public static ActionbarToStatusbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return
    (ActionbarToStatusbarBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.actionbar_to_statusbar, null, false, bindingComponent);
  }

  public static ActionbarToStatusbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating one; the view must be the
   * root of an actionbar_to_statusbar layout.
   */
  public static ActionbarToStatusbarBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActionbarToStatusbarBinding)bind(bindingComponent, view, R.layout.actionbar_to_statusbar);
  }
}

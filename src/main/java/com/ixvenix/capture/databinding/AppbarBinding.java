/*
 * Gives typed access to the toolbar of the appbar layout, which thirteen screens include. The
 * including binding creates this one for the included root, keeps it as a contained binding and
 * hands the toolbar to setSupportActionBar.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvenix.capture.R;

/**
 * The concrete class comes from DataBindingUtil for R.layout.appbar; the factories below cast its
 * result to this type.
 */
public abstract class AppbarBinding extends ViewDataBinding {
  /**
   * Final and assigned once, from the slot the concrete class maps by R.id.toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Subclasses pass the observed-field count and the toolbar found in the inflated tree.
   */
  protected AppbarBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  @NonNull
  public static AppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.appbar with the given component; attachToRoot true needs a non-null root.
   */
  @NonNull
  public static AppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return
    (AppbarBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.appbar, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the root's layout_ attributes are not applied until it is added to a
   * container.
   */
  @NonNull
  public static AppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return
    (AppbarBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.appbar, null, false, bindingComponent);
  }

  public static AppbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Creates a binding over a view already inflated from appbar, e.g. the root of an included
   * appbar block.
   */
  public static AppbarBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (AppbarBinding)bind(bindingComponent, view, R.layout.appbar);
  }
}

/*
 * Gives typed access to the views of the frag_about_us layout: the included app bar as its own
 * AppbarBinding and the version text. The static inflate and bind factories lead to
 * DataBindingUtil or ViewDataBinding.bind with R.layout.frag_about_us.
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
import android.widget.TextView;

import com.ixvenix.capture.R;

public abstract class FragAboutUsBinding extends ViewDataBinding {
  /**
   * Binding of the included appbar layout; FragAboutUs installs its toolbar as the support action
   * bar in onResume.
   */
  @NonNull
  public final AppbarBinding layoutToolBar;

  /**
   * Version label that FragAboutUs fills with "Version " followed by the package versionName.
   */
  @NonNull
  public final TextView txtVersion;

  /**
   * _localFieldCount counts observed fields; FragAboutUsBindingImpl passes 1, the included toolbar
   * binding watched as local field 0.
   */
  protected FragAboutUsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppbarBinding layoutToolBar, TextView txtVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutToolBar = layoutToolBar;
    // Registers this binding as the container of the included toolbar binding, so that binding is
    // rebound as part of this one.
    setContainedBinding(this.layoutToolBar);
    this.txtVersion = txtVersion;
  }

  @NonNull
  public static FragAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false the root only lends layout params and the caller adds the returned
    // view; the cast relies on frag_about_us mapping to a FragAboutUsBinding subclass.
    return
    (FragAboutUsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_about_us, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is passed, so the root view gets no layout params from a container.
    return
    (FragAboutUsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_about_us, null, false, bindingComponent);
  }

  public static FragAboutUsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragAboutUsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view that was already inflated from frag_about_us instead of inflating a new one.
    return (FragAboutUsBinding)bind(bindingComponent, view, R.layout.frag_about_us);
  }
}

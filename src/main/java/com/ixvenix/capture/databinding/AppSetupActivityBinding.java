/*
 * Gives typed access to the app_setup_activity layout: the message that tells what the initial
 * download is loading.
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

/**
 * Exposes the layout's id-mapped views as final fields; DataBindingUtil creates the concrete
 * subclass for R.layout.app_setup_activity and the factories cast it to this type.
 */
public abstract class AppSetupActivityBinding extends ViewDataBinding {
  /**
   * Final and set once by the constructor, so it refers to the same TextView for the life of the
   * binding.
   */
  @NonNull
  public final TextView txtLoadingMsg;

  protected AppSetupActivityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView txtLoadingMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtLoadingMsg = txtLoadingMsg;
  }

  /**
   * Shortcut for the four-argument form, using the component from
   * DataBindingUtil.getDefaultComponent.
   */
  @NonNull
  public static AppSetupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated layout is added to root, so root must not be null in that
   * case.
   */
  @NonNull
  public static AppSetupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return
    (AppSetupActivityBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.app_setup_activity, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AppSetupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns a detached view tree; the caller places binding.getRoot() where it belongs, e.g.
   * through setContentView in an activity.
   */
  @NonNull
  public static AppSetupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return
    (AppSetupActivityBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.app_setup_activity, null, false, bindingComponent);
  }

  public static AppSetupActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing view instead of inflating; it must be the root of an inflated
   * app_setup_activity layout.
   */
  public static AppSetupActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (AppSetupActivityBinding)bind(bindingComponent, view, R.layout.app_setup_activity);
  }
}

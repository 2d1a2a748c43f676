/*
 * Exposes the splash screen's views to callers: the company-info container, the app name text and
 * two footer texts, with no bindable variables. Static inflate overloads create the
 * splash_activity layout and bind overloads wrap a view already inflated from it. The overloads
 * without a component parameter forward DataBindingUtil's default component, so every path ends
 * with the same layout id.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenix.capture.R;

public abstract class SplashActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutCoInfo;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtCopyrights;

  @NonNull
  public final TextView txtDevelopedBy;

  /**
   * The four views are assigned by position, so a subclass must pass them in exactly this order.
   */
  protected SplashActivityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutCoInfo, TextView txtAppName, TextView txtCopyrights,
      TextView txtDevelopedBy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutCoInfo = layoutCoInfo;
    this.txtAppName = txtAppName;
    this.txtCopyrights = txtCopyrights;
    this.txtDevelopedBy = txtDevelopedBy;
  }

  /**
   * When attachToRoot is true the hierarchy is added to root; otherwise root only supplies layout
   * params.
   */
  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<SplashActivityBinding>inflate(inflater, R.layout.splash_activity, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the result is detached and gets no layout params from a parent.
   */
  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<SplashActivityBinding>inflate(inflater, R.layout.splash_activity, null, false, bindingComponent);
  }

  public static SplashActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from splash_activity.
   */
  public static SplashActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (SplashActivityBinding)bind(bindingComponent, view, R.layout.splash_activity);
  }
}

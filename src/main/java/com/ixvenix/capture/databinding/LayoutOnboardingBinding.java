/*
 * Exposes the onboarding screen's views (a fragment container, two swipe arrows and the
 * go-to-login button) to callers, with no bindable variables. The inflate overloads create the
 * layout_onboarding hierarchy and the bind overloads wrap a view already inflated from it. Each
 * overload without a component parameter forwards DataBindingUtil's default component to the
 * fuller overload, so all paths end in DataBindingUtil or ViewDataBinding.bind with the same
 * layout id.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvenix.capture.R;

public abstract class LayoutOnboardingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imgSwipeLeft;

  @NonNull
  public final ImageView imgSwipeRight;

  @NonNull
  public final Button txtGoToLogin;

  /**
   * Fields are set from positional arguments, so a subclass must pass the four views in exactly
   * this order.
   */
  protected LayoutOnboardingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentContainer, ImageView imgSwipeLeft,
      ImageView imgSwipeRight, Button txtGoToLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.imgSwipeLeft = imgSwipeLeft;
    this.imgSwipeRight = imgSwipeRight;
    this.txtGoToLogin = txtGoToLogin;
  }

  /**
   * When attachToRoot is true the inflated hierarchy is added to root; otherwise root only
   * supplies layout params.
   */
  @NonNull
  public static LayoutOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutOnboardingBinding>inflate(inflater, R.layout.layout_onboarding, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the result is detached and gets no layout params from a parent.
   */
  @NonNull
  public static LayoutOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutOnboardingBinding>inflate(inflater, R.layout.layout_onboarding, null, false, bindingComponent);
  }

  public static LayoutOnboardingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from layout_onboarding.
   */
  public static LayoutOnboardingBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (LayoutOnboardingBinding)bind(bindingComponent, view, R.layout.layout_onboarding);
  }
}

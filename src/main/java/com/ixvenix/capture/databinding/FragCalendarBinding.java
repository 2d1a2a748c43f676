/*
 * Gives typed access to the frag_calendar layout, whose root is the ViewPager that pages the
 * calendar months.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvenix.capture.R;

public abstract class FragCalendarBinding extends ViewDataBinding {
  /**
   * The ViewPager is the layout's root view itself, so getRoot() returns this same object.
   */
  @NonNull
  public final ViewPager calViewPager;

  /**
   * The implementation passes 0 for _localFieldCount: nothing in this layout is observed.
   */
  protected FragCalendarBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ViewPager calViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calViewPager = calViewPager;
  }

  @NonNull
  public static FragCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, null unless one was registered with
    // setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot decides whether the ViewPager is added to root now; with false, root only
    // supplies layout params.
    return
    (FragCalendarBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_calendar, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflated with no parent and not attached, so the caller must add the ViewPager to a
    // container.
    return
    (FragCalendarBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_calendar, null, false, bindingComponent);
  }

  public static FragCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragCalendarBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // For a view hierarchy already inflated from frag_calendar; the cast assumes the layout maps
    // to a FragCalendarBinding subclass.
    return (FragCalendarBinding)bind(bindingComponent, view, R.layout.frag_calendar);
  }
}

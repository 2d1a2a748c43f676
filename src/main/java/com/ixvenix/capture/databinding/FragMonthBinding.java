/*
 * Exposes the seven LinearLayout containers of the frag_month layout as typed fields and declares
 * no bound variables. Callers get an instance from the inflate overloads, which build a new tree
 * from frag_month, or from the bind overloads, which wrap a tree already inflated. Both kinds use
 * DataBindingUtil and fall back to its default component when none is passed.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvenix.capture.R;

public abstract class FragMonthBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final LinearLayout layout6;

  @NonNull
  public final LinearLayout layout7;

  /**
   * The base class receives the number of watched fields, and the seven containers are stored in
   * the order they are passed.
   */
  protected FragMonthBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layout1, LinearLayout layout2, LinearLayout layout3, LinearLayout layout4,
      LinearLayout layout5, LinearLayout layout6, LinearLayout layout7) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout7 = layout7;
  }

  @NonNull
  public static FragMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters; when it is true, the new
   * tree is added to root.
   */
  @NonNull
  public static FragMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<FragMonthBinding>inflate(inflater, R.layout.frag_month, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and false leave the new tree detached and without parent layout parameters.
    return android.databinding.DataBindingUtil.<FragMonthBinding>inflate(inflater, R.layout.frag_month, null, false, bindingComponent);
  }

  public static FragMonthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only if view came from the frag_month layout, because the lookup is keyed by
   * that layout id.
   */
  public static FragMonthBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (FragMonthBinding)bind(bindingComponent, view, R.layout.frag_month);
  }
}

/*
 * Gives typed access to the views of the frag_event_details layout and holds its four variables:
 * the event shown and the three flags that decide which buttons are visible. The included appbar
 * is kept as its own binding. FragEventDetailsBindingImpl fills the protected constructor and
 * implements the setters.
 */
package com.ixvenix.capture.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.ButtonBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Event;

public abstract class FragEventDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ButtonBarLayout btnLayout;

  @NonNull
  public final Button btnMarkAttendance;

  @NonNull
  public final Button btnViewAttendance;

  /**
   * Binding of the included appbar, exposed as an AppbarBinding so its own views are reachable.
   */
  @NonNull
  public final AppbarBinding layoutToolBar;

  @NonNull
  public final LinearLayout syncMessageLayout;

  /**
   * Iconify widget that renders icon codes in its text as glyphs.
   */
  @NonNull
  public final IconTextView txtDateTime;

  @NonNull
  public final TextView txtSyncMsg;

  @Bindable
  protected Event mEvent;

  /**
   * Boxed Boolean, so three states: true, false, or null before setCanCapture runs.
   */
  @Bindable
  protected Boolean mCanCapture;

  /**
   * Same three states as mCanCapture; changed through setCanShowAttendance.
   */
  @Bindable
  protected Boolean mCanShowAttendance;

  /**
   * Three-state like the others, changed through setCanShowBtnLayout.
   */
  @Bindable
  protected Boolean mCanShowBtnLayout;

  /**
   * Only stores the views; all four variables start null until their setters run.
   */
  protected FragEventDetailsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ButtonBarLayout btnLayout, Button btnMarkAttendance,
      Button btnViewAttendance, AppbarBinding layoutToolBar, LinearLayout syncMessageLayout,
      IconTextView txtDateTime, TextView txtSyncMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLayout = btnLayout;
    this.btnMarkAttendance = btnMarkAttendance;
    this.btnViewAttendance = btnViewAttendance;
    this.layoutToolBar = layoutToolBar;
    // Registers the appbar binding as contained, so it rebinds within this binding.
    setContainedBinding(this.layoutToolBar);
    this.syncMessageLayout = syncMessageLayout;
    this.txtDateTime = txtDateTime;
    this.txtSyncMsg = txtSyncMsg;
  }

  /**
   * Abstract: the concrete binding implements it. The getter below only reads mEvent, so it
   * reflects the last value stored there.
   */
  public abstract void setEvent(@Nullable Event event);

  @Nullable
  public Event getEvent() {
    return mEvent;
  }

  public abstract void setCanCapture(@Nullable Boolean canCapture);

  /**
   * Returns null until setCanCapture has stored a value.
   */
  @Nullable
  public Boolean getCanCapture() {
    return mCanCapture;
  }

  public abstract void setCanShowAttendance(@Nullable Boolean canShowAttendance);

  @Nullable
  public Boolean getCanShowAttendance() {
    return mCanShowAttendance;
  }

  public abstract void setCanShowBtnLayout(@Nullable Boolean canShowBtnLayout);

  @Nullable
  public Boolean getCanShowBtnLayout() {
    return mCanShowBtnLayout;
  }

  @NonNull
  public static FragEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only provides layout params; the cast assumes
    // frag_event_details maps to a subclass of this type.
    return
    (FragEventDetailsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_event_details, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragEventDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Not attached to any parent; the caller must place the returned root.
    return
    (FragEventDetailsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_event_details, null, false, bindingComponent);
  }

  public static FragEventDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragEventDetailsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds an already inflated frag_event_details view tree.
    return (FragEventDetailsBinding)bind(bindingComponent, view, R.layout.frag_event_details);
  }
}

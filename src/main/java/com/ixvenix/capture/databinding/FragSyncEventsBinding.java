/*
 * Exposes the views of the sync-events layout: a message text view, a RecyclerView, and the
 * included app bar as its own AppbarBinding. The static inflate and bind factories all lead to
 * DataBindingUtil or ViewDataBinding.bind with R.layout.frag_sync_events. That creates the
 * concrete subclass, which supplies these views through the protected constructor.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvenix.capture.R;

public abstract class FragSyncEventsBinding extends ViewDataBinding {
  @NonNull
  public final TextView eventSyncedMsg;

  @NonNull
  public final AppbarBinding layoutToolBar;

  @NonNull
  public final RecyclerView rclToSyncEvent;

  /**
   * Arguments follow field-name order; the subclass must pass each view in its matching slot, and
   * only the casts check which view went where.
   */
  protected FragSyncEventsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView eventSyncedMsg, AppbarBinding layoutToolBar,
      RecyclerView rclToSyncEvent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventSyncedMsg = eventSyncedMsg;
    this.layoutToolBar = layoutToolBar;
    // Registers the app bar as a child binding after the field is assigned, so its changes are
    // routed to this binding.
    setContainedBinding(this.layoutToolBar);
    this.rclToSyncEvent = rclToSyncEvent;
  }

  @NonNull
  public static FragSyncEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragSyncEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragSyncEventsBinding)DataBindingUtil.inflate(inflater, R.layout.frag_sync_events, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragSyncEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragSyncEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent and unattached, so the caller must add the root view itself.
    return DataBindingUtil.<FragSyncEventsBinding>inflate(inflater, R.layout.frag_sync_events, null, false, bindingComponent);
  }

  public static FragSyncEventsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragSyncEventsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps an already inflated frag_sync_events view instead of inflating a new one.
    return (FragSyncEventsBinding)bind(bindingComponent, view, R.layout.frag_sync_events);
  }
}

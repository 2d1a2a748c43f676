/*
 * Typed access to the views of the frag_attendee_list layout: a search bar container, a search
 * view, the attendee list, count and message text views, and the included appbar as its own
 * binding. The class holds no variables. DataBindingUtil picks the concrete subclass for the
 * layout when inflate or bind is called, and that subclass fills the protected constructor.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenix.capture.R;

public abstract class FragAttendeeListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutSearchView;

  @NonNull
  public final RecyclerView rclAttendee;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final AppbarBinding toolbar;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtMsg;

  /**
   * Parameters follow alphabetical field order, so toolbar comes between searchView and txtCount.
   */
  protected FragAttendeeListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutSearchView, RecyclerView rclAttendee, SearchView searchView,
      AppbarBinding toolbar, TextView txtCount, TextView txtMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutSearchView = layoutSearchView;
    this.rclAttendee = rclAttendee;
    this.searchView = searchView;
    this.toolbar = toolbar;
    // Marks the included appbar binding as contained by this one, so it is handled as part of this
    // binding.
    setContainedBinding(this.toolbar);
    this.txtCount = txtCount;
    this.txtMsg = txtMsg;
  }

  @NonNull
  public static FragAttendeeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragAttendeeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil returns the binding created for frag_attendee_list, and the explicit cast
    // holds because of that; a different layout id would fail at this cast.
    return (FragAttendeeListBinding)DataBindingUtil.inflate(inflater, R.layout.frag_attendee_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragAttendeeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragAttendeeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with attachToRoot false returns a detached view tree, which the caller must
    // attach.
    return (FragAttendeeListBinding)DataBindingUtil.inflate(inflater, R.layout.frag_attendee_list, null, false, bindingComponent);
  }

  public static FragAttendeeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragAttendeeListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Expects the root view of an inflated frag_attendee_list layout.
    return (FragAttendeeListBinding)bind(bindingComponent, view, R.layout.frag_attendee_list);
  }
}

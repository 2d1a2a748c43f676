/*
 * Exposes the views of the attendance screen layout, including the search box, attendee list, add
 * buttons, count and sync message, plus the included app bar as its own AppbarBinding. Unlike the
 * settings and sync bindings, it carries one bindable Event variable. getEvent reads the stored
 * value, and the abstract setEvent leaves storing it and refreshing dependent views to the
 * concrete subclass. The static factories lead to DataBindingUtil or ViewDataBinding.bind with
 * R.layout.frag_view_attendance to obtain that subclass.
 */
package com.ixvenix.capture.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Event;

public abstract class FragViewAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout attendanceSearchView;

  @NonNull
  public final LinearLayout attendeeLayout;

  /**
   * btnAddAttendee is a FloatingActionButton and btnAdddAttendee is a plain Button; they are
   * separate views, so using the wrong one compiles but wires the wrong control.
   */
  @NonNull
  public final FloatingActionButton btnAddAttendee;

  @NonNull
  public final Button btnAdddAttendee;

  @NonNull
  public final LinearLayout eventViewInfoLayout;

  @NonNull
  public final AppbarBinding layoutToolBar;

  @NonNull
  public final LinearLayout layoutVertical;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView noAttendeeMsg;

  @NonNull
  public final RecyclerView rclAttendance;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final LinearLayout syncMessageLayout;

  @NonNull
  public final TextView txtAttendaceCount;

  @NonNull
  public final TextView txtSyncMsg;

  @Bindable
  protected Event mEvent;

  /**
   * Arguments follow name order; the subclass must pass each view in its matching slot.
   */
  protected FragViewAttendanceBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout attendanceSearchView, LinearLayout attendeeLayout,
      FloatingActionButton btnAddAttendee, Button btnAdddAttendee,
      LinearLayout eventViewInfoLayout, AppbarBinding layoutToolBar, LinearLayout layoutVertical,
      LinearLayout mainView, TextView noAttendeeMsg, RecyclerView rclAttendance,
      SearchView searchView, LinearLayout syncMessageLayout, TextView txtAttendaceCount,
      TextView txtSyncMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attendanceSearchView = attendanceSearchView;
    this.attendeeLayout = attendeeLayout;
    this.btnAddAttendee = btnAddAttendee;
    this.btnAdddAttendee = btnAdddAttendee;
    this.eventViewInfoLayout = eventViewInfoLayout;
    this.layoutToolBar = layoutToolBar;
    // Registers the app bar as a child binding right after assigning the field, so its changes
    // reach this binding.
    setContainedBinding(this.layoutToolBar);
    this.layoutVertical = layoutVertical;
    this.mainView = mainView;
    this.noAttendeeMsg = noAttendeeMsg;
    this.rclAttendance = rclAttendance;
    this.searchView = searchView;
    this.syncMessageLayout = syncMessageLayout;
    this.txtAttendaceCount = txtAttendaceCount;
    this.txtSyncMsg = txtSyncMsg;
  }

  @Nullable
  public Event getEvent() {
    // May return null, since nothing in this class assigns the field.
    return mEvent;
  }

  /**
   * Abstract: the concrete subclass decides how the event is stored and when views are refreshed,
   * and the annotation allows null.
   */
  public abstract void setEvent(@Nullable Event event);

  @NonNull
  public static FragViewAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragViewAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragViewAttendanceBinding)DataBindingUtil.inflate(inflater, R.layout.frag_view_attendance, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragViewAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragViewAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached and with no parent, so the caller must add the root view.
    return DataBindingUtil.<FragViewAttendanceBinding>inflate(inflater, R.layout.frag_view_attendance, null, false, bindingComponent);
  }

  public static FragViewAttendanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragViewAttendanceBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds to an existing frag_view_attendance view rather than inflating a new one.
    return (FragViewAttendanceBinding)bind(bindingComponent, view, R.layout.frag_view_attendance);
  }
}

/*
 * Abstract base for the private-attendance layout. It holds typed references to the layout's views
 * and the included toolbar binding, plus the bindable Event variable whose setter a subclass
 * supplies. The static inflate and bind overloads all go through DataBindingUtil with the layout
 * id, using either the default DataBindingComponent or the one given. The object returned is the
 * concrete binding registered for frag_private_attendance.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Event;

public abstract class FragPrivateAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout attendeeLayout;

  @NonNull
  public final FloatingActionButton btnAddAttendee;

  /**
   * A separate Button, distinct from the FloatingActionButton btnAddAttendee above, even though
   * the names differ by one letter.
   */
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
  public final LinearLayout syncMessageLayout;

  @NonNull
  public final TextView txtAttendaceCount;

  @NonNull
  public final TextView txtSyncMsg;

  /**
   * Written only by the subclass's setEvent. getEvent returns the last value set, or null before
   * any call.
   */
  @Bindable
  protected Event mEvent;

  /**
   * _localFieldCount is the number of observed local fields tracked by the subclass and goes
   * straight to ViewDataBinding.
   */
  protected FragPrivateAttendanceBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout attendeeLayout, FloatingActionButton btnAddAttendee,
      Button btnAdddAttendee, LinearLayout eventViewInfoLayout, AppbarBinding layoutToolBar,
      LinearLayout layoutVertical, LinearLayout mainView, TextView noAttendeeMsg,
      RecyclerView rclAttendance, LinearLayout syncMessageLayout, TextView txtAttendaceCount,
      TextView txtSyncMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attendeeLayout = attendeeLayout;
    this.btnAddAttendee = btnAddAttendee;
    this.btnAdddAttendee = btnAdddAttendee;
    this.eventViewInfoLayout = eventViewInfoLayout;
    this.layoutToolBar = layoutToolBar;
    // Registers the included toolbar binding with this binding as its container.
    setContainedBinding(this.layoutToolBar);
    this.layoutVertical = layoutVertical;
    this.mainView = mainView;
    this.noAttendeeMsg = noAttendeeMsg;
    this.rclAttendance = rclAttendance;
    this.syncMessageLayout = syncMessageLayout;
    this.txtAttendaceCount = txtAttendaceCount;
    this.txtSyncMsg = txtSyncMsg;
  }

  @Nullable
  public Event getEvent() {
    return mEvent;
  }

  public abstract void setEvent(@Nullable Event event);

  @NonNull
  public static FragPrivateAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the four-argument overload does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragPrivateAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragPrivateAttendanceBinding>inflate(inflater, R.layout.frag_private_attendance, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragPrivateAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragPrivateAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the result is not attached to any view group.
    return DataBindingUtil.<FragPrivateAttendanceBinding>inflate(inflater, R.layout.frag_private_attendance, null, false, bindingComponent);
  }

  public static FragPrivateAttendanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragPrivateAttendanceBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from this layout instead of inflating a new one. The cast
    // relies on DataBindingUtil returning the class registered for this layout id.
    return (FragPrivateAttendanceBinding)bind(bindingComponent, view, R.layout.frag_private_attendance);
  }
}

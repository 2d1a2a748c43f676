/*
 * Holds typed references to the views of the frag_mark_attendance layout and to the Event variable
 * that the layout displays, built on the Android data binding base class. The static inflate
 * overloads create a new view tree from that layout. The bind overloads wrap a tree that has
 * already been inflated. Every overload goes through DataBindingUtil and uses its default binding
 * component unless one is passed in. A concrete subclass supplies setEvent, which stores the event
 * and schedules the views to refresh.
 */
package com.ixvenix.capture.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Event;

public abstract class FragMarkAttendanceBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final Button btnCheckIn;

  @NonNull
  public final ButtonBarLayout btnCheckLayout;

  @NonNull
  public final Button btnCheckOut;

  @NonNull
  public final AutoCompleteTextView edtAutoAttendee;

  @NonNull
  public final LinearLayout eventCaptureInfoLayout;

  @NonNull
  public final ImageView imgCameraScan;

  @NonNull
  public final LinearLayout layoutSearch;

  /**
   * This is the binding of an included layout rather than a plain view, so the toolbar's own views
   * are reached through this object.
   */
  @NonNull
  public final AppbarBinding layoutToolBar;

  @NonNull
  public final RecyclerView rclAttendee;

  @NonNull
  public final TextView searchLastNameMsg;

  @NonNull
  public final TextView txtCurrentCheck;

  @NonNull
  public final IconTextView txtEventDateTime;

  @Bindable
  protected Event mEvent;

  /**
   * _localFieldCount tells the base class how many observable fields this binding watches. Each
   * view argument is stored unchanged in the final field of the same name.
   */
  protected FragMarkAttendanceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnCheckIn, ButtonBarLayout btnCheckLayout, Button btnCheckOut,
      AutoCompleteTextView edtAutoAttendee, LinearLayout eventCaptureInfoLayout,
      ImageView imgCameraScan, LinearLayout layoutSearch, AppbarBinding layoutToolBar,
      RecyclerView rclAttendee, TextView searchLastNameMsg, TextView txtCurrentCheck,
      IconTextView txtEventDateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckIn = btnCheckIn;
    this.btnCheckLayout = btnCheckLayout;
    this.btnCheckOut = btnCheckOut;
    this.edtAutoAttendee = edtAutoAttendee;
    this.eventCaptureInfoLayout = eventCaptureInfoLayout;
    this.imgCameraScan = imgCameraScan;
    this.layoutSearch = layoutSearch;
    this.layoutToolBar = layoutToolBar;
    // Links the included toolbar binding to this one as its container, so the toolbar's updates
    // are handled together with this binding's.
    setContainedBinding(this.layoutToolBar);
    this.rclAttendee = rclAttendee;
    this.searchLastNameMsg = searchLastNameMsg;
    this.txtCurrentCheck = txtCurrentCheck;
    this.txtEventDateTime = txtEventDateTime;
  }

  /**
   * Abstract here, so the implementing class decides how a new event is stored and how the views
   * are refreshed.
   */
  public abstract void setEvent(@Nullable Event event);

  @Nullable
  public Event getEvent() {
    return mEvent;
  }

  @NonNull
  public static FragMarkAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters for the new tree; when it is
   * true, the inflated tree is added to root.
   */
  @NonNull
  public static FragMarkAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<FragMarkAttendanceBinding>inflate(inflater, R.layout.frag_mark_attendance, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragMarkAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the new tree is attached nowhere and gets no parent layout
   * parameters.
   */
  @NonNull
  public static FragMarkAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<FragMarkAttendanceBinding>inflate(inflater, R.layout.frag_mark_attendance, null, false, bindingComponent);
  }

  public static FragMarkAttendanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only if view was inflated from frag_mark_attendance, because the lookup is
   * keyed by that layout id.
   */
  public static FragMarkAttendanceBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragMarkAttendanceBinding)bind(bindingComponent, view, R.layout.frag_mark_attendance);
  }
}

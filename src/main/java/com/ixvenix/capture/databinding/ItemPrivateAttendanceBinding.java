/*
 * Declares the typed entry point for the private attendance list item: final references to eight
 * views of the item_private_attendance layout, two bindable model variables (an Attendee and an
 * Attendance), and static factories. The inflate overloads build the layout and return its
 * binding, while the bind overloads wrap a view already inflated from it. The setters are
 * abstract, so the concrete subclass decides how a new value reaches the views; the getters only
 * return the last value stored.
 */
package com.ixvenix.capture.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Attendee;

public abstract class ItemPrivateAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout attendanceItemColor;

  @NonNull
  public final ImageView attendanceStatus;

  @NonNull
  public final Button btnMarkAttendance;

  @NonNull
  public final ImageView imgRegIcon;

  @NonNull
  public final LinearLayout mainViewClick;

  @NonNull
  public final TextView txtCheckStatus;

  @NonNull
  public final TextView txtChkInOut;

  @NonNull
  public final TextView txtError;

  /**
   * Last attendee passed to setAttendee; null until one is set, and getAttendee returns it as is.
   */
  @Bindable
  protected Attendee mAttendee;

  /**
   * Last attendance passed to setAttendance; null until one is set, and its presence drives the
   * item's visibility in the subclass.
   */
  @Bindable
  protected Attendance mAttendance;

  /**
   * Receives the views already located by the subclass and assigns them by position, so the caller
   * must pass them in exactly this parameter order.
   */
  protected ItemPrivateAttendanceBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout attendanceItemColor, ImageView attendanceStatus,
      Button btnMarkAttendance, ImageView imgRegIcon, LinearLayout mainViewClick,
      TextView txtCheckStatus, TextView txtChkInOut, TextView txtError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attendanceItemColor = attendanceItemColor;
    this.attendanceStatus = attendanceStatus;
    this.btnMarkAttendance = btnMarkAttendance;
    this.imgRegIcon = imgRegIcon;
    this.mainViewClick = mainViewClick;
    this.txtCheckStatus = txtCheckStatus;
    this.txtChkInOut = txtChkInOut;
    this.txtError = txtError;
  }

  public abstract void setAttendee(@Nullable Attendee attendee);

  @Nullable
  public Attendee getAttendee() {
    return mAttendee;
  }

  public abstract void setAttendance(@Nullable Attendance attendance);

  @Nullable
  public Attendance getAttendance() {
    return mAttendance;
  }

  /**
   * Forwards DataBindingUtil's default component; when attachToRoot is true the new view is added
   * to root.
   */
  @NonNull
  public static ItemPrivateAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPrivateAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemPrivateAttendanceBinding>inflate(inflater, R.layout.item_private_attendance, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the returned root is detached and gets no layout params from a
   * parent.
   */
  @NonNull
  public static ItemPrivateAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPrivateAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemPrivateAttendanceBinding>inflate(inflater, R.layout.item_private_attendance, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from item_private_attendance; the cast assumes the view came
   * from that layout.
   */
  public static ItemPrivateAttendanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemPrivateAttendanceBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemPrivateAttendanceBinding)bind(bindingComponent, view, R.layout.item_private_attendance);
  }
}

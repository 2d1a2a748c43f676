/*
 * Gives typed access to the views of the frag_kiosk layout and static factories that inflate that
 * layout or wrap a view already inflated from it. The fields cover a scan area, a status area, a
 * search box with a participant list, buttons and the included app bar. The concrete subclass
 * fills them from a slot array built by one pass over the hierarchy. Every inflate and bind
 * overload passes R.layout.frag_kiosk to the library and casts the result, so the binding built
 * for that layout must extend this type. Only layoutToolBar is itself a binding: it is registered
 * as a child, while the other fields are plain views.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.ixvenix.capture.R;

public abstract class FragKioskBinding extends ViewDataBinding {
  @NonNull
  public final Button btnKioskScreen;

  @NonNull
  public final Button btnSearchAttendee;

  @NonNull
  public final Button btnSync;

  @NonNull
  public final CompoundBarcodeView cameraPreview;

  @NonNull
  public final SearchView edtAttendeeInfo;

  @NonNull
  public final TextView empty;

  @NonNull
  public final LinearLayout eventCaptureInfoLayout;

  @NonNull
  public final AppbarBinding layoutToolBar;

  @NonNull
  public final RecyclerView rclParticipants;

  @NonNull
  public final TextView txtAttendeeName;

  @NonNull
  public final TextView txtCaptureMsg;

  @NonNull
  public final TextView txtCheckInDateTime;

  @NonNull
  public final TextView txtCheckStatus;

  @NonNull
  public final TextView txtEventCount;

  @NonNull
  public final TextView txtEventDateTime;

  @NonNull
  public final TextView txtEventLoc;

  @NonNull
  public final TextView txtEvtName;

  @NonNull
  public final TextView txtScanStatus;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  @NonNull
  public final TextView vwFailure;

  @NonNull
  public final LinearLayout vwSuccess;

  /**
   * Parameters follow field-name order, not position in the layout, so the subclass must pass each
   * slot to the matching parameter; two TextViews swapped there would compile and still bind the
   * wrong views.
   */
  protected FragKioskBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnKioskScreen, Button btnSearchAttendee, Button btnSync,
      CompoundBarcodeView cameraPreview, SearchView edtAttendeeInfo, TextView empty,
      LinearLayout eventCaptureInfoLayout, AppbarBinding layoutToolBar, RecyclerView rclParticipants,
      TextView txtAttendeeName, TextView txtCaptureMsg, TextView txtCheckInDateTime,
      TextView txtCheckStatus, TextView txtEventCount, TextView txtEventDateTime,
      TextView txtEventLoc, TextView txtEvtName, TextView txtScanStatus, ViewSwitcher viewSwitcher,
      TextView vwFailure, LinearLayout vwSuccess) {
    // Must run before any field is assigned; _localFieldCount sizes the observed-field slots, and
    // the subclass passes 1 for layoutToolBar.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnKioskScreen = btnKioskScreen;
    this.btnSearchAttendee = btnSearchAttendee;
    this.btnSync = btnSync;
    this.cameraPreview = cameraPreview;
    this.edtAttendeeInfo = edtAttendeeInfo;
    this.empty = empty;
    this.eventCaptureInfoLayout = eventCaptureInfoLayout;
    this.layoutToolBar = layoutToolBar;
    // Makes the included binding forward its rebind requests to this binding rather than
    // scheduling them on its own.
    setContainedBinding(this.layoutToolBar);
    this.rclParticipants = rclParticipants;
    this.txtAttendeeName = txtAttendeeName;
    this.txtCaptureMsg = txtCaptureMsg;
    this.txtCheckInDateTime = txtCheckInDateTime;
    this.txtCheckStatus = txtCheckStatus;
    this.txtEventCount = txtEventCount;
    this.txtEventDateTime = txtEventDateTime;
    this.txtEventLoc = txtEventLoc;
    this.txtEvtName = txtEvtName;
    this.txtScanStatus = txtScanStatus;
    this.viewSwitcher = viewSwitcher;
    this.vwFailure = vwFailure;
    this.vwSuccess = vwSuccess;
  }

  @NonNull
  public static FragKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the process-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return
    (FragKioskBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_kiosk, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragKioskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null root returns a detached view that the caller must add to a parent.
    return
    (FragKioskBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_kiosk, null, false, bindingComponent);
  }

  public static FragKioskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragKioskBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view should be the root of a hierarchy inflated from frag_kiosk, so its children can be
    // found by id.
    return (FragKioskBinding)bind(bindingComponent, view, R.layout.frag_kiosk);
  }
}

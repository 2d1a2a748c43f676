/*
 * Gives typed access to the views of the frag_new_event layout: text inputs, date and time labels,
 * switches, radio groups and buttons, containers, and the binding of an included toolbar. It
 * declares no bound variables, so it only carries view references, which the implementing class
 * supplies through the constructor. Instances come from the inflate overloads, which create a new
 * tree from frag_new_event, or the bind overloads, which wrap an existing one. Each uses
 * DataBindingUtil's default component when none is given.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvenix.capture.R;

public abstract class FragNewEventBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final FloatingActionButton btnCreateEvent;

  @NonNull
  public final EditText edtEventDesc;

  @NonNull
  public final EditText edtEventName;

  @NonNull
  public final EditText edtInstructor;

  @NonNull
  public final EditText edtLocation;

  @NonNull
  public final EditText edtVendor;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView endTime1;

  @NonNull
  public final LinearLayout layoutDelivery;

  @NonNull
  public final LinearLayout layoutEndDateTime;

  @NonNull
  public final LinearLayout layoutMultiDay;

  @NonNull
  public final LinearLayout layoutRecurrence;

  /**
   * This is the binding of an included layout rather than a view, so the toolbar's own views are
   * reached through this object.
   */
  @NonNull
  public final AppbarBinding layoutToolBar;

  @NonNull
  public final LinearLayout layoutTraining;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final RadioButton rbBusiness;

  @NonNull
  public final RadioButton rbClassLab;

  @NonNull
  public final RadioButton rbCommercial;

  @NonNull
  public final RadioButton rbELearning;

  @NonNull
  public final RadioButton rbImprovement;

  @NonNull
  public final RadioButton rbLab;

  @NonNull
  public final RadioButton rbManagement;

  @NonNull
  public final RadioButton rbOther;

  @NonNull
  public final RadioButton rbTechnology;

  @NonNull
  public final RadioButton rbVideo;

  /**
   * rgDelivery1, rgDelivery2, rgTraining1 and rgTraining2 are four separate RadioGroup objects. A
   * RadioGroup keeps only one checked button among its own children, so a choice made in one group
   * does not clear a choice in another.
   */
  @NonNull
  public final RadioGroup rgDelivery1;

  @NonNull
  public final RadioGroup rgDelivery2;

  @NonNull
  public final RadioGroup rgTraining1;

  @NonNull
  public final RadioGroup rgTraining2;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView startTime1;

  @NonNull
  public final SwitchCompat swCheckOut;

  @NonNull
  public final SwitchCompat swFullDay;

  @NonNull
  public final SwitchCompat swMultiDay;

  @NonNull
  public final LinearLayout timeLaoyout;

  @NonNull
  public final TextView txtEndDate;

  @NonNull
  public final TextView txtEndDate1;

  @NonNull
  public final TextView txtRepeat;

  @NonNull
  public final TextView txtStartDate;

  @NonNull
  public final TextView txtStartDate1;

  /**
   * Many arguments share a type (EditText, TextView, RadioButton, LinearLayout, SwitchCompat), so
   * a swapped pair in the subclass's call would still compile but bind the wrong view. The
   * argument order must match that call exactly.
   */
  protected FragNewEventBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton btnCreateEvent, EditText edtEventDesc, EditText edtEventName,
      EditText edtInstructor, EditText edtLocation, EditText edtVendor, TextView endTime,
      TextView endTime1, LinearLayout layoutDelivery, LinearLayout layoutEndDateTime,
      LinearLayout layoutMultiDay, LinearLayout layoutRecurrence, AppbarBinding layoutToolBar,
      LinearLayout layoutTraining, LinearLayout mainView, RadioButton rbBusiness,
      RadioButton rbClassLab, RadioButton rbCommercial, RadioButton rbELearning,
      RadioButton rbImprovement, RadioButton rbLab, RadioButton rbManagement, RadioButton rbOther,
      RadioButton rbTechnology, RadioButton rbVideo, RadioGroup rgDelivery1, RadioGroup rgDelivery2,
      RadioGroup rgTraining1, RadioGroup rgTraining2, TextView startTime, TextView startTime1,
      SwitchCompat swCheckOut, SwitchCompat swFullDay, SwitchCompat swMultiDay,
      LinearLayout timeLaoyout, TextView txtEndDate, TextView txtEndDate1, TextView txtRepeat,
      TextView txtStartDate, TextView txtStartDate1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateEvent = btnCreateEvent;
    this.edtEventDesc = edtEventDesc;
    this.edtEventName = edtEventName;
    this.edtInstructor = edtInstructor;
    this.edtLocation = edtLocation;
    this.edtVendor = edtVendor;
    this.endTime = endTime;
    this.endTime1 = endTime1;
    this.layoutDelivery = layoutDelivery;
    this.layoutEndDateTime = layoutEndDateTime;
    this.layoutMultiDay = layoutMultiDay;
    this.layoutRecurrence = layoutRecurrence;
    this.layoutToolBar = layoutToolBar;
    // Links the included toolbar binding to this one as its container, so the toolbar's updates
    // are handled together with this binding's.
    setContainedBinding(this.layoutToolBar);
    this.layoutTraining = layoutTraining;
    this.mainView = mainView;
    this.rbBusiness = rbBusiness;
    this.rbClassLab = rbClassLab;
    this.rbCommercial = rbCommercial;
    this.rbELearning = rbELearning;
    this.rbImprovement = rbImprovement;
    this.rbLab = rbLab;
    this.rbManagement = rbManagement;
    this.rbOther = rbOther;
    this.rbTechnology = rbTechnology;
    this.rbVideo = rbVideo;
    this.rgDelivery1 = rgDelivery1;
    this.rgDelivery2 = rgDelivery2;
    this.rgTraining1 = rgTraining1;
    this.rgTraining2 = rgTraining2;
    this.startTime = startTime;
    this.startTime1 = startTime1;
    this.swCheckOut = swCheckOut;
    this.swFullDay = swFullDay;
    this.swMultiDay = swMultiDay;
    this.timeLaoyout = timeLaoyout;
    this.txtEndDate = txtEndDate;
    this.txtEndDate1 = txtEndDate1;
    this.txtRepeat = txtRepeat;
    this.txtStartDate = txtStartDate;
    this.txtStartDate1 = txtStartDate1;
  }

  @NonNull
  public static FragNewEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters; when it is true, the
   * inflated tree is added to root.
   */
  @NonNull
  public static FragNewEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<FragNewEventBinding>inflate(inflater, R.layout.frag_new_event, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragNewEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragNewEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and false leave the new tree detached and without parent layout parameters.
    return android.databinding.DataBindingUtil.<FragNewEventBinding>inflate(inflater, R.layout.frag_new_event, null, false, bindingComponent);
  }

  public static FragNewEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only if view was inflated from frag_new_event, because the lookup is keyed by
   * that layout id.
   */
  public static FragNewEventBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (FragNewEventBinding)bind(bindingComponent, view, R.layout.frag_new_event);
  }
}

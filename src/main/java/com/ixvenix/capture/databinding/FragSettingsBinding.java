/*
 * Holds direct references to every view with an id in the settings layout, so callers can wire
 * rows, switches and text views without looking them up. The static inflate and bind factories all
 * lead to DataBindingUtil or ViewDataBinding.bind with R.layout.frag_settings. That step creates
 * the concrete subclass that fills these fields through the protected constructor. The embedded
 * app bar is held as its own AppbarBinding and registered as a child, so its updates pass through
 * this binding.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenix.capture.R;

/**
 * Abstract: a concrete subclass fills the fields and drives rebinding by passing the views into
 * the constructor, while this type only exposes the views and the factories.
 */
public abstract class FragSettingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutAboutUs;

  @NonNull
  public final LinearLayout layoutConfirmation;

  @NonNull
  public final LinearLayout layoutFetchEvents;

  @NonNull
  public final LinearLayout layoutMobConfig;

  @NonNull
  public final LinearLayout layoutOrgID;

  @NonNull
  public final LinearLayout layoutReset;

  @NonNull
  public final LinearLayout layoutShowFailed;

  @NonNull
  public final LinearLayout layoutSoundFailure;

  @NonNull
  public final LinearLayout layoutSoundSuccess;

  @NonNull
  public final LinearLayout layoutSync;

  /**
   * Unlike the other fields this is a binding, not a view; it wraps the included app bar layout
   * and keeps its own pending-binding state.
   */
  @NonNull
  public final AppbarBinding layoutToolBar;

  @NonNull
  public final LinearLayout layoutWebUrl;

  @NonNull
  public final LinearLayout layoutWriteCsv;

  /**
   * Switch widgets for the toggle settings; this binding assigns no values to them, so the caller
   * reads and sets their checked state.
   */
  @NonNull
  public final SwitchCompat swConfirmation;

  @NonNull
  public final SwitchCompat swShowFailed;

  @NonNull
  public final SwitchCompat swSoundFailure;

  @NonNull
  public final SwitchCompat swSoundSuccess;

  /**
   * Text views for current setting values; nothing in the binding writes to them, so the caller
   * must fill them.
   */
  @NonNull
  public final TextView txtConfigCode;

  @NonNull
  public final TextView txtEventDays;

  @NonNull
  public final TextView txtOrgId;

  @NonNull
  public final TextView txtSyncFeq;

  @NonNull
  public final TextView txtWebURL;

  @NonNull
  public final TextView txtWriteCsv;

  /**
   * Parameters arrive in name order rather than on-screen order. A subclass must pass each view in
   * its matching slot, because most arguments share a type and a swapped pair would still compile.
   */
  protected FragSettingsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutAboutUs, LinearLayout layoutConfirmation,
      LinearLayout layoutFetchEvents, LinearLayout layoutMobConfig, LinearLayout layoutOrgID,
      LinearLayout layoutReset, LinearLayout layoutShowFailed, LinearLayout layoutSoundFailure,
      LinearLayout layoutSoundSuccess, LinearLayout layoutSync, AppbarBinding layoutToolBar,
      LinearLayout layoutWebUrl, LinearLayout layoutWriteCsv, SwitchCompat swConfirmation,
      SwitchCompat swShowFailed, SwitchCompat swSoundFailure, SwitchCompat swSoundSuccess,
      TextView txtConfigCode, TextView txtEventDays, TextView txtOrgId, TextView txtSyncFeq,
      TextView txtWebURL, TextView txtWriteCsv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutAboutUs = layoutAboutUs;
    this.layoutConfirmation = layoutConfirmation;
    this.layoutFetchEvents = layoutFetchEvents;
    this.layoutMobConfig = layoutMobConfig;
    this.layoutOrgID = layoutOrgID;
    this.layoutReset = layoutReset;
    this.layoutShowFailed = layoutShowFailed;
    this.layoutSoundFailure = layoutSoundFailure;
    this.layoutSoundSuccess = layoutSoundSuccess;
    this.layoutSync = layoutSync;
    this.layoutToolBar = layoutToolBar;
    // Registers the app bar binding as a child so its change notifications reach this binding; it
    // must come after the field assignment because it reads this.layoutToolBar.
    setContainedBinding(this.layoutToolBar);
    this.layoutWebUrl = layoutWebUrl;
    this.layoutWriteCsv = layoutWriteCsv;
    this.swConfirmation = swConfirmation;
    this.swShowFailed = swShowFailed;
    this.swSoundFailure = swSoundFailure;
    this.swSoundSuccess = swSoundSuccess;
    this.txtConfigCode = txtConfigCode;
    this.txtEventDays = txtEventDays;
    this.txtOrgId = txtOrgId;
    this.txtSyncFeq = txtSyncFeq;
    this.txtWebURL = txtWebURL;
    this.txtWriteCsv = txtWriteCsv;
  }

  @NonNull
  public static FragSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which is null unless one has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragSettingsBinding)DataBindingUtil.inflate(inflater, R.layout.frag_settings, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and unattached, so no container layout parameters apply and the
    // caller must add the root view itself.
    return DataBindingUtil.<FragSettingsBinding>inflate(inflater, R.layout.frag_settings, null, false, bindingComponent);
  }

  public static FragSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragSettingsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds to a view already inflated from frag_settings instead of inflating a new one; the
    // layout id decides which concrete class is created.
    return (FragSettingsBinding)bind(bindingComponent, view, R.layout.frag_settings);
  }
}

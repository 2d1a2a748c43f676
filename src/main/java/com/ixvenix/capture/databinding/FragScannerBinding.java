/*
 * Abstract base for the scanner layout. It exposes the CompoundBarcodeView camera preview and the
 * included toolbar binding, and declares no bound variables. The inflate and bind overloads
 * resolve through DataBindingUtil with the frag_scanner layout id and either the default or a
 * supplied DataBindingComponent.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.ixvenix.capture.R;

public abstract class FragScannerBinding extends ViewDataBinding {
  @NonNull
  public final CompoundBarcodeView cameraPreview;

  @NonNull
  public final AppbarBinding layoutToolBar;

  /**
   * _localFieldCount is passed on unchanged. The toolbar is then registered as a contained binding
   * of this one.
   */
  protected FragScannerBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CompoundBarcodeView cameraPreview, AppbarBinding layoutToolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraPreview = cameraPreview;
    this.layoutToolBar = layoutToolBar;
    setContainedBinding(this.layoutToolBar);
  }

  @NonNull
  public static FragScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragScannerBinding>inflate(inflater, R.layout.frag_scanner, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the inflated view is left unattached.
    return DataBindingUtil.<FragScannerBinding>inflate(inflater, R.layout.frag_scanner, null, false, bindingComponent);
  }

  public static FragScannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragScannerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds an existing view from frag_scanner rather than inflating; the cast depends on the
    // class registered for that layout id.
    return (FragScannerBinding)bind(bindingComponent, view, R.layout.frag_scanner);
  }
}

/*
 * Gives typed access to the views of the frag_login layout: three EditTexts, a button and a
 * TextView. It also provides static entry points that inflate that layout or wrap an already
 * inflated view. Every overload resolves a DataBindingComponent, defaulting to the process-wide
 * one, passes R.layout.frag_login to the library and casts the result. The binding the library
 * builds for that layout must therefore extend this type. There is no included layout and no
 * contained binding, so all state lives in the subclass.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvenix.capture.R;

public abstract class FragLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText edtClientId;

  @NonNull
  public final EditText edtOrgId;

  @NonNull
  public final EditText edtPwd;

  @NonNull
  public final TextView txtForgotPWD;

  /**
   * Parameters are in field-name order; the subclass must pass each slot to the matching
   * parameter, since the three EditTexts could be swapped without a compile error.
   */
  protected FragLoginBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnLogin, EditText edtClientId, EditText edtOrgId,
      EditText edtPwd, TextView txtForgotPWD) {
    // Runs before any field is assigned; the subclass passes 0 because nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.edtClientId = edtClientId;
    this.edtOrgId = edtOrgId;
    this.edtPwd = edtPwd;
    this.txtForgotPWD = txtForgotPWD;
  }

  @NonNull
  public static FragLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return
    (FragLoginBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_login, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null root returns a detached view that the caller must add to a parent.
    return
    (FragLoginBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.frag_login, null, false, bindingComponent);
  }

  public static FragLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragLoginBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view should be the root of a hierarchy inflated from frag_login, so its children can be
    // found by id.
    return (FragLoginBinding)bind(bindingComponent, view, R.layout.frag_login);
  }
}

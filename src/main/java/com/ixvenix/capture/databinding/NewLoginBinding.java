/*
 * Gives the login screen's code direct, typed access to its views: three text fields, the login
 * and mobile-config buttons, three containers, the app name and footer texts and a border view. No
 * variables are bindable, so the binding only holds references and never reads or writes the
 * fields' contents. Static inflate overloads build the new_login layout, optionally under a
 * parent, and bind overloads wrap a view already inflated from it; the short forms supply
 * DataBindingUtil's default component.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenix.capture.R;

public abstract class NewLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnMobileConfig;

  /**
   * The three EditText fields are held as references only; callers read their text directly.
   */
  @NonNull
  public final EditText edtClientId;

  @NonNull
  public final EditText edtOrgId;

  @NonNull
  public final EditText edtPwd;

  @NonNull
  public final LinearLayout layouFunctions1;

  @NonNull
  public final LinearLayout layoutFunctions2;

  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtCopyrights;

  @NonNull
  public final TextView txtDevelopedBy;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewBorder;

  /**
   * Twelve views are assigned by position, so the subclass must supply them in exactly this order
   * or fields end up holding the wrong views.
   */
  protected NewLoginBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnLogin, Button btnMobileConfig, EditText edtClientId,
      EditText edtOrgId, EditText edtPwd, LinearLayout layouFunctions1,
      LinearLayout layoutFunctions2, LinearLayout layoutLogin, TextView txtAppName,
      TextView txtCopyrights, TextView txtDevelopedBy, View viewBorder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.btnMobileConfig = btnMobileConfig;
    this.edtClientId = edtClientId;
    this.edtOrgId = edtOrgId;
    this.edtPwd = edtPwd;
    this.layouFunctions1 = layouFunctions1;
    this.layoutFunctions2 = layoutFunctions2;
    this.layoutLogin = layoutLogin;
    this.txtAppName = txtAppName;
    this.txtCopyrights = txtCopyrights;
    this.txtDevelopedBy = txtDevelopedBy;
    this.viewBorder = viewBorder;
  }

  /**
   * When attachToRoot is true the hierarchy is added to root; otherwise root only supplies layout
   * params.
   */
  @NonNull
  public static NewLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<NewLoginBinding>inflate(inflater, R.layout.new_login, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the result is detached and gets no layout params from a parent.
   */
  @NonNull
  public static NewLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<NewLoginBinding>inflate(inflater, R.layout.new_login, null, false, bindingComponent);
  }

  public static NewLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from new_login.
   */
  public static NewLoginBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (NewLoginBinding)bind(bindingComponent, view, R.layout.new_login);
  }
}

/*
 * Locates the login screen's twelve id-bearing views and its NestedScrollView root in one
 * mapBindings pass and hands them to the parent's fields. With no variables and no expressions,
 * the dirty-flag cycle only moves from -1 to 0x1 in invalidateAll and back to 0 in
 * executeBindings. After that first pass hasPendingBindings reports false and stays so unless
 * invalidateAll runs again.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;

import com.ixvenix.capture.R;

public class NewLoginBindingImpl extends NewLoginBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 12 come from ids and slot 0 is the root, hence the 13 slots given to mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.viewBorder, 1);
    sViewsWithIds.put(R.id.layoutLogin, 2);
    sViewsWithIds.put(R.id.edtOrgId, 3);
    sViewsWithIds.put(R.id.edtClientId, 4);
    sViewsWithIds.put(R.id.edtPwd, 5);
    sViewsWithIds.put(R.id.btnLogin, 6);
    sViewsWithIds.put(R.id.txtAppName, 7);
    sViewsWithIds.put(R.id.btnMobileConfig, 8);
    sViewsWithIds.put(R.id.layouFunctions1, 9);
    sViewsWithIds.put(R.id.layoutFunctions2, 10);
    sViewsWithIds.put(R.id.txtDevelopedBy, 11);
    sViewsWithIds.put(R.id.txtCopyrights, 12);
  }
  // views
  @NonNull
  private final NestedScrollView mboundView0;

  private long mDirtyFlags = -1L;

  public NewLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  /**
   * Arguments follow the parent's parameter order, not slot order: btnLogin sits in slot 6 but is
   * passed first, and viewBorder from slot 1 is passed last.
   */
  private NewLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[6]
        , (android.widget.Button) bindings[8]
        , (android.widget.EditText) bindings[4]
        , (android.widget.EditText) bindings[3]
        , (android.widget.EditText) bindings[5]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[11]
        , (android.view.View) bindings[1]
        );
    this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because there is only one group of bindings, and it holds no
        // expressions.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * The layout declares no variables; nothing is stored and true is returned for every id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  /**
   * Only clears the flags, since no view here depends on a variable.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}

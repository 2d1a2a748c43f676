/*
 * Holds the onboarding views and runs the usual dirty-flag cycle, though there is nothing to
 * write: executeBindings only clears the flags. The constructor locates all five views in one
 * mapBindings pass, clears the root's tag, links the root to this binding and schedules one
 * rebind, after which hasPendingBindings turns false.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvenix.capture.R;

public class LayoutOnboardingBindingImpl extends LayoutOnboardingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 0 is the root RelativeLayout and slots 1 to 4 are the id-mapped views, which is why
   * mapBindings gets a size of 5.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.txtGoToLogin, 1);
    sViewsWithIds.put(R.id.fragmentContainer, 2);
    sViewsWithIds.put(R.id.imgSwipeLeft, 3);
    sViewsWithIds.put(R.id.imgSwipeRight, 4);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * Starting at -1 keeps the binding pending until invalidateAll sets the single bit 0x1.
   */
  private long mDirtyFlags = -1L;

  public LayoutOnboardingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  /**
   * Views are handed to the parent in its parameter order, so the button in slot 1 comes last.
   */
  private LayoutOnboardingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.Button) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
   * Clearing the flags is the only effect, and it lets hasPendingBindings report false after the
   * pass.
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

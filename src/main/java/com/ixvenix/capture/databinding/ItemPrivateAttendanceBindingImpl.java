/*
 * Keeps the attendance list item in step with its two variables. Each setter stores the value,
 * sets its bit in mDirtyFlags and asks for a rebind; executeBindings later takes and clears the
 * flags under the lock and rewrites only the views whose inputs changed. The attendee drives the
 * name and id text, and the attendance drives the visibility of a container and of txtCheckStatus.
 * Bit 0x1 stands for the attendance, 0x2 for the attendee, and 0x4 forces both groups to refresh.
 */
package com.ixvenix.capture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenix.capture.BR;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Attendee;

public class ItemPrivateAttendanceBindingImpl extends ItemPrivateAttendanceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array; slots 5 to 11 are views found by id, while slots
   * 0 to 4 are the root and the views that carry binding expressions, giving the 12 slots passed
   * to mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.mainViewClick, 5);
    sViewsWithIds.put(R.id.imgRegIcon, 6);
    sViewsWithIds.put(R.id.btnMarkAttendance, 7);
    sViewsWithIds.put(R.id.txtChkInOut, 8);
    sViewsWithIds.put(R.id.attendanceStatus, 9);
    sViewsWithIds.put(R.id.txtError, 10);
    sViewsWithIds.put(R.id.attendanceItemColor, 11);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final LinearLayout mboundView3;

  /**
   * Starts with every bit set so the binding counts as pending until the constructor's
   * invalidateAll narrows the flags to 0x4.
   */
  private long mDirtyFlags = -1L;

  public ItemPrivateAttendanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  /**
   * The super call passes views in the parent constructor's parameter order, not slot order; slot
   * 4, txtCheckStatus, has no entry in sViewsWithIds and is found with the expression-bound views.
   */
  private ItemPrivateAttendanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[11]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.Button) bindings[7]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[10]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.LinearLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.txtCheckStatus.setTag(null);
    // Links this binding to the root view so that a later bind on the same view can find it.
    setRootTag(root);
    // Schedules the first full pass so the text and visibility are set even if neither variable is
    // ever assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 matches both the 0x5 and the 0x6 masks in executeBindings, so every bound view is
        // refreshed.
        mDirtyFlags = 0x4L;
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
   * Dispatches on the BR id and returns false for any other id so the caller knows the variable
   * was not taken; a value of the wrong type fails the cast with a ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.Attendance == variableId) {
      setAttendance((Attendance) variable);
    }
    else if (BR.Attendee == variableId) {
      setAttendee((Attendee) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAttendance(@Nullable Attendance Attendance) {
    this.mAttendance = Attendance;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Property callbacks hear of the change first; requestRebind then schedules executeBindings
    // rather than running it here.
    notifyPropertyChanged(BR.Attendance);
    super.requestRebind();
  }
  @Override
  public void setAttendee(@Nullable Attendee Attendee) {
    this.mAttendee = Attendee;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.Attendee);
    super.requestRebind();
  }

  /**
   * No observable fields are registered (local field count 0), so no change is ever reported.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing under the lock means a setter that runs during this pass sets its bit
    // afresh and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.ixvenix.capture.model.Attendance attendance = mAttendance;
    com.ixvenix.capture.model.Attendee attendee = mAttendee;
    boolean attendanceNotNull = false;
    boolean attendanceIsNull = false;
    int attendanceNotNullVisibility = 0;
    int attendanceIsNullVisibility = 0;
    java.lang.String attendeeLname = null;
    java.lang.String attendeeFname = null;
    long attendeeId = 0L;
    java.lang.String attendeeLnameComma = null;
    java.lang.String attendeeLnameAttendeeFname = null;
    java.lang.String stringValueOfAttendeeId = null;

    // Runs when the attendance changed or everything was invalidated (0x1 or 0x4).
    if ((dirtyFlags & 0x5L) != 0) {
        attendanceNotNull = attendance != null;
        attendanceIsNull = attendance == null;
        if ((dirtyFlags & 0x5L) != 0) {
            if (attendanceNotNull) {
                dirtyFlags |= 0x40L;
            }
            else {
                dirtyFlags |= 0x20L;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if (attendanceIsNull) {
                dirtyFlags |= 0x10L;
            }
            else {
                dirtyFlags |= 0x8L;
            }
        }
        // shown only while an attendance is bound
        attendanceNotNullVisibility = ((attendanceNotNull) ? (View.VISIBLE) : (View.GONE));
        // Both visibilities are VISIBLE with an attendance and GONE without one, so mboundView3
        // and txtCheckStatus always appear and disappear together.
        attendanceIsNullVisibility = ((attendanceIsNull) ? (View.GONE) : (View.VISIBLE));
    }
    // Runs when the attendee changed or everything was invalidated (0x2 or 0x4). With a null
    // attendee both names stay null, string concatenation yields "null, null", and the id falls
    // back to 0.
    if ((dirtyFlags & 0x6L) != 0) {

        if (attendee != null) {
            attendeeFname = attendee.getFname();
            attendeeLname = attendee.getLname();
            attendeeId = attendee.getId();
        }

        // Example: lname Doe, fname Jane and id 42 produce "Doe, Jane" for mboundView1 and "42"
        // for mboundView2.
        attendeeLnameComma = attendeeLname + ", ";
        stringValueOfAttendeeId = java.lang.String.valueOf(attendeeId);
        attendeeLnameAttendeeFname = attendeeLnameComma + attendeeFname;
    }
    if ((dirtyFlags & 0x6L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView1, attendeeLnameAttendeeFname);
        TextViewBindingAdapter.setText(this.mboundView2, stringValueOfAttendeeId);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        this.mboundView3.setVisibility(attendanceNotNullVisibility);
        this.txtCheckStatus.setVisibility(attendanceIsNullVisibility);
    }
  }
}

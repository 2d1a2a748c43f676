/*
 * Declares the nine view handles of the item_in_out layout: name, number, date, status image,
 * check-in and check-out text, the check-out row, a deleted label and the root row. It has no
 * bindable variables, so callers fill these views directly. The inflate and bind overloads pass
 * R.layout.item_in_out to DataBindingUtil and cast the result to this type, using the default
 * component when none is given.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenix.capture.R;

public abstract class ItemInOutBinding extends ViewDataBinding {

@NonNull
public final ImageView imgAttendanceStatus;

@NonNull
public final LinearLayout layoutCheckOut;

@NonNull
public final LinearLayout layoutMainView;

@NonNull
public final TextView txtCheckIn;

@NonNull
public final TextView txtCheckOut;

@NonNull
public final TextView txtDeleted;

@NonNull
public final TextView txtEvtDate;

@NonNull
public final TextView txtGenNo;

@NonNull
public final TextView txtName;

/**
 * Each view reference comes from the subclass, which picks it out of the array built by
 * mapBindings. localFieldCount goes on to the base class.
 */
protected ItemInOutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
ImageView imgAttendanceStatus,
LinearLayout layoutCheckOut,
LinearLayout layoutMainView,
TextView txtCheckIn,
TextView txtCheckOut,
TextView txtDeleted,
TextView txtEvtDate,
TextView txtGenNo,
TextView txtName) {
// localFieldCount is passed unchanged to ViewDataBinding; the concrete subclass passes 0.
super(bindingComponent, root, localFieldCount);
        this.imgAttendanceStatus = imgAttendanceStatus;
        this.layoutCheckOut = layoutCheckOut;
        this.layoutMainView = layoutMainView;
        this.txtCheckIn = txtCheckIn;
        this.txtCheckOut = txtCheckOut;
        this.txtDeleted = txtDeleted;
        this.txtEvtDate = txtEvtDate;
        this.txtGenNo = txtGenNo;
        this.txtName = txtName;
        }



@NonNull
public static ItemInOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, then defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
        }

        @NonNull
        public static ItemInOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The cast relies on the library building this type for layout item_in_out.
        return (ItemInOutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_in_out, root, attachToRoot, component);
        }

@NonNull
public static ItemInOutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
        }

        @NonNull
        public static ItemInOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With a null parent and false for attaching, the inflated view is left unattached.
        return (ItemInOutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_in_out, null, false, component);
        }

public static ItemInOutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
        }

        public static ItemInOutBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The layout id tells the library which binding to create or return for a view inflated
        // from item_in_out.
        return (ItemInOutBinding)bind(component, view, R.layout.item_in_out);
        }


        }

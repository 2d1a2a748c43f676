/*
 * Declares the view handles and the bindable FailedAttendance for the item_failed layout, leaving
 * setFailed to the concrete subclass. Every inflate and bind overload passes R.layout.item_failed
 * to DataBindingUtil and casts the result to this type. The overloads without a component argument
 * use DataBindingUtil's default component.
 */
package com.ixvenix.capture.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenix.capture.R;
import com.ixvenix.capture.model.FailedAttendance;

public abstract class ItemFailedBinding extends ViewDataBinding {

/**
 * Read through getFailed. Writes go through setFailed so that the subclass marks the binding
 * dirty.
 */
@Bindable
protected FailedAttendance mFailed;

@NonNull
public final ImageView syncStatus;

@NonNull
public final TextView txtError;

protected ItemFailedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
ImageView syncStatus,
TextView txtError) {
super(bindingComponent, root, localFieldCount);
        this.syncStatus = syncStatus;
        this.txtError = txtError;
        }

@Nullable
        public FailedAttendance getFailed() {
        return mFailed;
        }

public abstract void setFailed(@Nullable FailedAttendance failed);

@NonNull
public static ItemFailedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, then defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
        }

        @NonNull
        public static ItemFailedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The cast relies on the library building this type for layout item_failed.
        return (ItemFailedBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_failed, root, attachToRoot, component);
        }

@NonNull
public static ItemFailedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
        }

        @NonNull
        public static ItemFailedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With a null parent and attachToRoot false, the inflated view is left unattached.
        return (ItemFailedBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_failed, null, false, component);
        }

public static ItemFailedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
        }

        public static ItemFailedBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The layout id tells the library which binding to create or return for a view inflated
        // from item_failed.
        return (ItemFailedBinding)bind(component, view, R.layout.item_failed);
        }
        }

/*
 * Holds direct references to six views of the item_day_number layout and provides static factories
 * that inflate or bind it. It declares no bindable variables, so callers drive these views through
 * the public fields. Factories without a component use DataBindingUtil's default component.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ItemDayNumberBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutTheDay;
    @NonNull
    public final RelativeLayout mainViewHolder;
    @NonNull
    public final TextView txtTheDayOfMonth;
    @NonNull
    public final View viewEventIndicator;
    @NonNull
    public final View viewSelectedDate;
    @NonNull
    public final View viewTodayNotSelected;

    /**
     * A subclass passes the views it mapped from the layout; the fields are final, so the same
     * views are kept for the binding's lifetime.
     */
    protected ItemDayNumberBinding(DataBindingComponent bindingComponent,
            View root, int localFieldCount,
            LinearLayout layoutTheDay,
            RelativeLayout mainViewHolder,
            TextView txtTheDayOfMonth,
            View viewEventIndicator,
            View viewSelectedDate,
            View viewTodayNotSelected) {
        super(bindingComponent, root, localFieldCount);
        this.layoutTheDay = layoutTheDay;
        this.mainViewHolder = mainViewHolder;
        this.txtTheDayOfMonth = txtTheDayOfMonth;
        this.viewEventIndicator = viewEventIndicator;
        this.viewSelectedDate = viewSelectedDate;
        this.viewTodayNotSelected = viewTodayNotSelected;
    }

    @NonNull
    public static ItemDayNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDayNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated cell is added to root; with false, root only
        // supplies layout parameters.
        return DataBindingUtil.<ItemDayNumberBinding>inflate(inflater, com.ixvenix.capture.R.layout.item_day_number, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemDayNumberBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless variant, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDayNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passing a null parent and false returns a detached root.
        return DataBindingUtil.<ItemDayNumberBinding>inflate(inflater, com.ixvenix.capture.R.layout.item_day_number, null, false, bindingComponent);
    }
    public static ItemDayNumberBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemDayNumberBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view is expected to be the root of an inflated item_day_number layout; the result is
        // cast to this type.
        return (ItemDayNumberBinding)bind(bindingComponent, view, com.ixvenix.capture.R.layout.item_day_number);
    }
}

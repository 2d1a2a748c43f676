/*
 * Declares the binding type for the frag_events_list layout. It holds final references to
 * twenty-six id-carrying views of that layout and offers static factories that either inflate the
 * layout or bind an existing view. Each factory goes through DataBindingUtil or
 * ViewDataBinding.bind with R.layout.frag_events_list, so callers get back the concrete binding
 * for that layout. The constructor takes the views by position and stores each one once; no
 * binding variables are declared.
 */
package com.ixvenix.capture.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class FragEventsListBinding extends ViewDataBinding {
    /**
     * These are public final view handles, assigned only in the constructor. Callers reach the
     * layout's views through these fields instead of looking them up by id.
     */
    @NonNull
    public final android.support.design.widget.AppBarLayout appBar;
    @NonNull
    public final android.support.design.widget.FloatingActionButton btnAddEvent;
    @NonNull
    public final com.joanzapata.iconify.widget.IconTextView btnLeft;
    @NonNull
    public final android.widget.ImageButton btnMonthNext;
    @NonNull
    public final android.widget.ImageButton btnMonthPrev;
    @NonNull
    public final com.joanzapata.iconify.widget.IconTextView btnRight;
    @NonNull
    public final android.widget.LinearLayout collapseView;
    @NonNull
    public final android.widget.LinearLayout eventLayout;
    @NonNull
    public final android.widget.LinearLayout eventSearchView;
    @NonNull
    public final com.p_v.flexiblecalendar.FlexibleCalendarView flexCal;
    @NonNull
    public final android.widget.ImageButton imgBtCollapse;
    @NonNull
    public final android.widget.LinearLayout layoutCalender;
    @NonNull
    public final android.widget.LinearLayout layoutDeletedEventsMsg;
    @NonNull
    public final android.widget.RelativeLayout layoutMonth;
    @NonNull
    public final android.support.v4.widget.NestedScrollView layoutScrollView;
    @NonNull
    public final android.widget.RelativeLayout layoutVertical;
    @NonNull
    public final android.widget.TextView noEventMsg;
    @NonNull
    public final android.widget.ProgressBar progress;
    @NonNull
    public final android.support.v7.widget.RecyclerView rclEvents;
    @NonNull
    public final android.support.v7.widget.SearchView searchView;
    @NonNull
    public final android.widget.LinearLayout syncMessageLayout;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView txtDate;
    @NonNull
    public final android.widget.TextView txtDeletedEventMsg;
    @NonNull
    public final android.widget.TextView txtMonth;
    @NonNull
    public final android.widget.TextView txtSyncMsg;
    /**
     * Views arrive in alphabetical field order, not layout order. A subclass must pass them in
     * exactly this sequence, because several parameters share a type and a swap would still
     * compile.
     */
    protected FragEventsListBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.design.widget.AppBarLayout appBar
        , android.support.design.widget.FloatingActionButton btnAddEvent
        , com.joanzapata.iconify.widget.IconTextView btnLeft
        , android.widget.ImageButton btnMonthNext
        , android.widget.ImageButton btnMonthPrev
        , com.joanzapata.iconify.widget.IconTextView btnRight
        , android.widget.LinearLayout collapseView
        , android.widget.LinearLayout eventLayout
        , android.widget.LinearLayout eventSearchView
        , com.p_v.flexiblecalendar.FlexibleCalendarView flexCal
        , android.widget.ImageButton imgBtCollapse
        , android.widget.LinearLayout layoutCalender
        , android.widget.LinearLayout layoutDeletedEventsMsg
        , android.widget.RelativeLayout layoutMonth
        , android.support.v4.widget.NestedScrollView layoutScrollView
        , android.widget.RelativeLayout layoutVertical
        , android.widget.TextView noEventMsg
        , android.widget.ProgressBar progress
        , android.support.v7.widget.RecyclerView rclEvents
        , android.support.v7.widget.SearchView searchView
        , android.widget.LinearLayout syncMessageLayout
        , android.support.v7.widget.Toolbar toolbar
        , android.widget.TextView txtDate
        , android.widget.TextView txtDeletedEventMsg
        , android.widget.TextView txtMonth
        , android.widget.TextView txtSyncMsg
    ) {
        // localFieldCount tells the base class how many observable fields to track; the subclass
        // shown passes 0.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.btnAddEvent = btnAddEvent;
        this.btnLeft = btnLeft;
        this.btnMonthNext = btnMonthNext;
        this.btnMonthPrev = btnMonthPrev;
        this.btnRight = btnRight;
        this.collapseView = collapseView;
        this.eventLayout = eventLayout;
        this.eventSearchView = eventSearchView;
        this.flexCal = flexCal;
        this.imgBtCollapse = imgBtCollapse;
        this.layoutCalender = layoutCalender;
        this.layoutDeletedEventsMsg = layoutDeletedEventsMsg;
        this.layoutMonth = layoutMonth;
        this.layoutScrollView = layoutScrollView;
        this.layoutVertical = layoutVertical;
        this.noEventMsg = noEventMsg;
        this.progress = progress;
        this.rclEvents = rclEvents;
        this.searchView = searchView;
        this.syncMessageLayout = syncMessageLayout;
        this.toolbar = toolbar;
        this.txtDate = txtDate;
        this.txtDeletedEventMsg = txtDeletedEventMsg;
        this.txtMonth = txtMonth;
        this.txtSyncMsg = txtSyncMsg;
    }
    @NonNull
    public static FragEventsListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. Under standard LayoutInflater rules, root only
        // supplies layout params unless attachToRoot is true.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragEventsListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragEventsListBinding>inflate(inflater, com.ixvenix.capture.R.layout.frag_events_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragEventsListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // With no parent, the layout is inflated detached (null root, attachToRoot false), so the
        // caller must add the returned root view to a parent itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragEventsListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragEventsListBinding>inflate(inflater, com.ixvenix.capture.R.layout.frag_events_list, null, false, bindingComponent);
    }
    public static FragEventsListBinding bind(@NonNull android.view.View view) {
        // Uses the default binding component and delegates to the two-argument overload.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragEventsListBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Casts the result of ViewDataBinding.bind for frag_events_list, so the view passed should
        // be the root of that layout.
        return (FragEventsListBinding)bind(bindingComponent, view, com.ixvenix.capture.R.layout.frag_events_list);
    }
}

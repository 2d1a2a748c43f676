/*
 * Declares the binding type for the item_event row, with nine public view references and four
 * bindable values: an Event and three nullable Booleans that the subclass sets. The getters return
 * the protected fields directly without computing anything. Static factories inflate or bind
 * item_event with the default or a given component, following the same pattern as the other row
 * bindings.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.ixvenix.capture.R;
import com.ixvenix.capture.model.Event;

public abstract class ItemEventBinding extends ViewDataBinding {
    @NonNull
    public final Button btnAttendance;
    @NonNull
    public final LinearLayout btnLayout;
    @NonNull
    public final Button btnScan;
    @NonNull
    public final IconTextView eventTimeStart;
    @NonNull
    public final LinearLayout layoutDetails;
    @NonNull
    public final LinearLayout mainView;
    @NonNull
    public final Button syncAttendance;
    @NonNull
    public final TextView txtError;
    @NonNull
    public final TextView txtRoom;
    @Bindable
    protected Event mEvent;
    /**
     * Boxed Boolean, so null is a possible value distinct from true and false, and readers must
     * allow for it before unboxing.
     */
    @Bindable
    protected Boolean mCanShowAttendance;
    @Bindable
    protected Boolean mCanCapture;
    @Bindable
    protected Boolean mCanShowBtnLayout;

    /**
     * localFieldCount is passed to ViewDataBinding, which uses it to size the tracking of
     * observable fields.
     */
    protected ItemEventBinding(DataBindingComponent bindingComponent,
            View root, int localFieldCount,
            Button btnAttendance,
            LinearLayout btnLayout,
            Button btnScan,
            IconTextView eventTimeStart,
            LinearLayout layoutDetails,
            LinearLayout mainView,
            Button syncAttendance,
            TextView txtError,
            TextView txtRoom) {
        super(bindingComponent, root, localFieldCount);
        this.btnAttendance = btnAttendance;
        this.btnLayout = btnLayout;
        this.btnScan = btnScan;
        this.eventTimeStart = eventTimeStart;
        this.layoutDetails = layoutDetails;
        this.mainView = mainView;
        this.syncAttendance = syncAttendance;
        this.txtError = txtError;
        this.txtRoom = txtRoom;
    }

    /**
     * Accepts null; the subclass decides how a null event is rendered.
     */
    public abstract void setEvent(@Nullable Event Event);

    @Nullable
    public Event getEvent() {
        return mEvent;
    }

    /**
     * Accepts null as well as true or false.
     */
    public abstract void setCanShowAttendance(@Nullable Boolean canShowAttendance);

    @Nullable
    public Boolean getCanShowAttendance() {
        return mCanShowAttendance;
    }

    /**
     * Accepts null as well as true or false.
     */
    public abstract void setCanCapture(@Nullable Boolean canCapture);

    @Nullable
    public Boolean getCanCapture() {
        return mCanCapture;
    }

    /**
     * Accepts null as well as true or false.
     */
    public abstract void setCanShowBtnLayout(@Nullable Boolean canShowBtnLayout);

    @Nullable
    public Boolean getCanShowBtnLayout() {
        return mCanShowBtnLayout;
    }

    @NonNull
    public static ItemEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated row is added to root; with false, root only supplies
        // layout parameters.
        return DataBindingUtil.<ItemEventBinding>inflate(inflater, R.layout.item_event, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, so the returned root is detached.
        return DataBindingUtil.<ItemEventBinding>inflate(inflater, R.layout.item_event, null, false, bindingComponent);
    }
    public static ItemEventBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemEventBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view is expected to be the root of an inflated item_event layout; the result is cast
        // to this type.
        return (ItemEventBinding)bind(bindingComponent, view, R.layout.item_event);
    }
}

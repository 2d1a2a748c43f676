/*
 * Builds a fixed month preview by hand. In onStart it inflates seven day-cell bindings and appends
 * them to the containers layout1 to layout7 of the month layout. Each cell shows a different
 * combination of the event indicator, today marker and selected-date marker. Only the first cell
 * gets a day number, and the first and sixth cells show a toast with their day text when tapped.
 */
package com.ixvenix.capture.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.databinding.FragMonthBinding;
import com.ixvenix.capture.databinding.ItemDayNumberBinding;

public class FragCalMonth extends BaseFrag {

    /**
     * Set in onCreateView; onStart adds the day cells into its containers, so it relies on the
     * view already existing.
     */
    FragMonthBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragMonthBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cells are added once per view; a later start on the same view keeps them.
        if (mBinding.layout1.getChildCount() > 0) {
            return;
        }

        // Inflated without a parent, so layout parameters on the cell's root are not applied;
        // addView gives the cell the container's defaults.
        ItemDayNumberBinding dayNumberBinding = ItemDayNumberBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        final ItemDayNumberBinding dayNumberBinding1 = ItemDayNumberBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // Only this cell is given a number; the others keep whatever text the item layout defines.
        dayNumberBinding1.txtTheDayOfMonth.setText("1");
        dayNumberBinding1.mainViewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // Reads the text at tap time, so the toast shows whatever the cell
                        // displays then.
                        Toast.makeText(getContext(),"Date = "+ dayNumberBinding1.txtTheDayOfMonth.getText() , Toast.LENGTH_SHORT).show();
            }
        });
        // layout1 receives two cells: the numbered, clickable one first and the plain one after
        // it.
        mBinding.layout1.addView(dayNumberBinding1.getRoot());
        mBinding.layout1.addView(dayNumberBinding.getRoot());

        ItemDayNumberBinding dayNumberBinding2 = ItemDayNumberBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        dayNumberBinding2.viewEventIndicator.setVisibility(View.VISIBLE);
        mBinding.layout2.addView(dayNumberBinding2.getRoot());

        ItemDayNumberBinding dayNumberBinding3 = ItemDayNumberBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        dayNumberBinding3.viewEventIndicator.setVisibility(View.VISIBLE);
        mBinding.layout3.addView(dayNumberBinding3.getRoot());

        ItemDayNumberBinding dayNumberBinding4 = ItemDayNumberBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // This cell shows the today-not-selected marker.
        dayNumberBinding4.viewTodayNotSelected.setVisibility(View.VISIBLE);
        mBinding.layout4.addView(dayNumberBinding4.getRoot());

        ItemDayNumberBinding dayNumberBinding5 = ItemDayNumberBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Both the selected-date marker and the event indicator are shown on this cell.
        dayNumberBinding5.viewSelectedDate.setVisibility(View.VISIBLE);
        dayNumberBinding5.viewEventIndicator.setVisibility(View.VISIBLE);
        mBinding.layout5.addView(dayNumberBinding5.getRoot());

        final ItemDayNumberBinding dayNumberBinding6 = ItemDayNumberBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Clickable like the first cell, but with no number set, so the toast shows the layout's
        // default text.
        dayNumberBinding6.mainViewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(),"Date = "+ dayNumberBinding6.txtTheDayOfMonth.getText() , Toast.LENGTH_SHORT).show();
            }
        });
        mBinding.layout6.addView(dayNumberBinding6.getRoot());

        ItemDayNumberBinding dayNumberBinding7 = ItemDayNumberBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        dayNumberBinding7.viewEventIndicator.setVisibility(View.VISIBLE);
        mBinding.layout7.addView(dayNumberBinding7.getRoot());

    }

    @Override
    public int getResourceView() {
        return 0;
    }
}

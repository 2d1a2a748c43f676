// Stand-in for the FlexibleCalendar library (com.p_v:flexiblecalendar), which no registry serves.
package com.p_v.flexiblecalendar.view;

import android.content.Context;
import android.util.AttributeSet;

/** A calendar cell as tall as it is wide. */
public class SquareCellView extends BaseCellView {

    public SquareCellView(Context context) {
        super(context);
    }

    public SquareCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

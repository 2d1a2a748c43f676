package com.ixvenix.capture.common;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

/**
 * The support library's divider, drawn with the given drawable instead of the theme's list divider.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation, @DrawableRes int divider) {
        super(context, orientation);
        setDrawable(ContextCompat.getDrawable(context, divider));
    }
}

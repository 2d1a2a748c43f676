// Stand-in for the TriangleLabelView library (jp.shts.android.library), which no registry serves.
package jp.shts.android.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A corner label: a right triangle filling the view's top-right half, with its text across the
 * diagonal. The layout gives the fill as android:color, the text as android:text and its colour as
 * android:textColor.
 */
public class TriangleLabelView extends View {

    // obtainStyledAttributes wants the attributes in ascending order.
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.text, android.R.attr.color};

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private CharSequence mText;

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        mTextPaint.setColor(a.getColor(0, Color.WHITE));
        mText = a.getText(1);
        mFillPaint.setColor(a.getColor(2, Color.parseColor("#FFA000")));
        a.recycle();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(width, 0);
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, mFillPaint);

        if (mText != null) {
            mTextPaint.setTextSize(Math.min(width, height) / 5f);
            canvas.save();
            canvas.rotate(45, width / 2f, height / 2f);
            canvas.drawText(mText.toString(), width / 2f, height / 2f - Math.min(width, height) / 6f, mTextPaint);
            canvas.restore();
        }
    }
}

// Stand-in for TimelyTextView's TimelyView (not served by any registry): draws one digit as text and
// animates from one digit to another through its "digit" property, showing the nearest digit.
package com.github.adnansm.timelytextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class TimelyView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDigit;

    public TimelyView(Context context) {
        this(context, null);
    }

    public TimelyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Read by the animator of animate(int) as its start value. */
    public float getDigit() {
        return mDigit;
    }

    /** Set by the animators on every frame. */
    public void setDigit(float digit) {
        mDigit = digit;
        invalidate();
    }

    /** From the digit shown now to end; the caller sets the duration and starts it. */
    public ObjectAnimator animate(int end) {
        return ObjectAnimator.ofFloat(this, "digit", end);
    }

    /** From start to end; the caller sets the duration and starts it. */
    public ObjectAnimator animate(int start, int end) {
        return ObjectAnimator.ofFloat(this, "digit", start, end);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setTextSize(getHeight() * 0.8f);
        canvas.drawText(String.valueOf(Math.round(mDigit)), getWidth() / 2f, getHeight() * 0.8f, mPaint);
    }
}

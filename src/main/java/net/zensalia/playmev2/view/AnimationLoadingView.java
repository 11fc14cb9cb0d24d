/*
 * Draws five vertical bars that rise and fall in a staggered loop, as a loading indicator. Each
 * onDraw call works out the bar layout from the current size and padding, draws every bar at its
 * current height, moves the heights on through update, sleeps mAnimationSpeed milliseconds and
 * invalidates itself, so a new frame follows each drawn one. Per-bar heights and directions live
 * in parallel arrays indexed by column.
 */
package net.zensalia.playmev2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.zensalia.playmev2.R;

public class AnimationLoadingView extends View {

    /**
     * sColum is shared by all instances, and each per-bar array below must hold at least sColum
     * entries; mStepIncrease is how many pixels a bar moves per frame.
     */
    private static int sColum = 5, mStepIncrease = 3;

    private Paint mColumPaint;

    /**
     * The milliseconds to sleep when animation runs
     */
    private int mAnimationSpeed = 5;

    /**
     * The weight of each colum and the margin between colums
     */
    private float mColumWeight = 5, mColumMargin = 5;

    private int mColumColor = Color.WHITE;

    /**
     * Per-bar state: the height limit (inner height minus the margin), the height drawn up from
     * the bottom padding, whether the bar is growing, and whether it still waits to start; bar 0
     * starts at once because its isFirstStart entry is false.
     */
    float[] max_height = {0, 0, 0, 0, 0};
    float[] max_height_margin = {10, 10, 10, 10, 10};
    float[] current_height = {0, 0, 0, 0, 0};

    boolean[] flag_increase = {true, true, true, true, true};
    boolean[] isFirstStart = {false, true, true, true, true};

    public AnimationLoadingView(Context context) {
        super(context);

        initialize();
    }

    public AnimationLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.AnimationLoadingView, 0, 0);
        try {
            // If the attribute is absent, the bar width stays at 5.
            mColumWeight = typedArray.getInteger(R.styleable.AnimationLoadingView_loadingBarWidth, 5);
        } finally {
            typedArray.recycle();
        }

        initialize();
    }

    private void initialize() {
        mColumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumPaint.setStyle(Paint.Style.FILL);

        mColumPaint.setColor(mColumColor);

        mColumPaint.setShadowLayer(4f, 2.0f, 2.0f, 0x80000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < sColum; i++) {
            max_height[i] = getHeight() - getPaddingBottom() - getPaddingTop() - max_height_margin[i];
        }

        float w = getWidth(), h = getHeight();

        float x0 = getPaddingLeft(), y0 = h - getPaddingBottom();

        // Bar width if every gap were 5 px: with 100 px of inner width, (100 - 4*5)/5 = 16. A
        // requested width of 30 is clamped to 16 with 5 px gaps; a width of 5 fits, so the four
        // gaps share the rest: (100 - 25)/4 = 18.75.
        float width_colum = (w - getPaddingLeft() - getPaddingRight() - (sColum - 1) * 5) / (float) sColum;
        float min_margin_colum = 5;

        if (mColumWeight > width_colum) {
            // The clamp overwrites mColumWeight, so later frames keep the smaller width even if
            // the view grows.
            mColumWeight = width_colum;

            mColumMargin = min_margin_colum;
        } else {
            mColumMargin = (w - getPaddingLeft() - getPaddingRight() - sColum * mColumWeight) / (float) (sColum - 1);
        }

        for (int i = 0; i < sColum; i++) {

            canvas.drawRect(x0 + i * mColumWeight + i * mColumMargin, y0 - current_height[i], x0 + i * mColumWeight + i * mColumMargin + mColumWeight, y0, mColumPaint);
        }

        update();

        try {
            Thread.sleep(mAnimationSpeed);
        } catch (InterruptedException e) {
        }

        invalidate();
    }

    private void update() {
        for (int i = 0; i < sColum; i++) {
            if (flag_increase[i]) {
                if (isFirstStart[i]) {
                    if (i == 0) {
                        current_height[i] += mStepIncrease;
                        if (current_height[i] >= max_height[i]) flag_increase[i] = false;
                    }
                    // A waiting bar starts only once its left neighbour, already moved this frame,
                    // passes half its limit, so the wave runs left to right.
                    if (i > 0 && current_height[i - 1] / max_height[i - 1] > 0.5F) {
                        current_height[i] += mStepIncrease;
                        isFirstStart[i] = false;
                        if (current_height[i] >= max_height[i]) flag_increase[i] = false;
                    }
                } else {
                    current_height[i] += mStepIncrease;

                    if (current_height[i] >= max_height[i]) flag_increase[i] = false;
                }
            } else {
                current_height[i] -= mStepIncrease;

                // A shrinking bar turns at 10 px or less rather than at zero, then grows again.
                if (current_height[i] <= 10) flag_increase[i] = true;
            }
        }
    }
}

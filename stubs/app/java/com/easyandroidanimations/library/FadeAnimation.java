// Stand-in for easyandroidanimations' fades (not served by any registry): the common part of
// FadeInAnimation and FadeOutAnimation, run with the view's ViewPropertyAnimator.
package com.easyandroidanimations.library;

import android.animation.TimeInterpolator;
import android.view.View;

public abstract class FadeAnimation {

    private final View mView;

    /** True to fade in (alpha 0 to 1, VISIBLE first), false to fade out (1 to 0, INVISIBLE last). */
    private final boolean mIn;

    private long mDuration = 500;

    /** Null: the animator's linear default. */
    private TimeInterpolator mInterpolator;

    FadeAnimation(View view, boolean in) {
        mView = view;
        mIn = in;
    }

    public FadeAnimation setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public FadeAnimation setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    public void animate() {
        mView.setAlpha(mIn ? 0 : 1);
        if (mIn) {
            mView.setVisibility(View.VISIBLE);
        }
        mView.animate().alpha(mIn ? 1 : 0).setDuration(mDuration).setInterpolator(mInterpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIn) {
                            mView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }
}

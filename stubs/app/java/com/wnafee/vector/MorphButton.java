// Stand-in for the vector library's MorphButton (not served by any registry): an ImageButton showing
// the start or the end drawable, whichever its state names.
package com.wnafee.vector;

import android.content.Context;
import android.widget.ImageButton;

public class MorphButton extends ImageButton {

    public enum MorphState { START, END }

    private int mStartDrawable, mEndDrawable;

    public MorphButton(Context context) {
        super(context);
    }

    public void setStartDrawable(int resId) {
        mStartDrawable = resId;
    }

    public void setEndDrawable(int resId) {
        mEndDrawable = resId;
    }

    public void setState(MorphState state) {
        setImageResource(state == MorphState.START ? mStartDrawable : mEndDrawable);
    }
}

// Stand-in for easyandroidanimations' FadeOutAnimation (not served by any registry): takes the view's
// alpha from 1 to 0 and leaves it INVISIBLE.
package com.easyandroidanimations.library;

import android.view.View;

public class FadeOutAnimation extends FadeAnimation {

    public FadeOutAnimation(View view) {
        super(view, false);
    }
}

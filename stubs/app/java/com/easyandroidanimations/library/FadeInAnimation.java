// Stand-in for easyandroidanimations' FadeInAnimation (not served by any registry): makes the view
// VISIBLE and takes its alpha from 0 to 1.
package com.easyandroidanimations.library;

import android.view.View;

public class FadeInAnimation extends FadeAnimation {

    public FadeInAnimation(View view) {
        super(view, true);
    }
}

/*
 * TextView that gives itself one fixed drawable background in both constructors, so every instance
 * has the same tag look.
 */
package net.zensalia.playmev2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import net.zensalia.playmev2.R;

public class GenreTagView extends TextView {

    public GenreTagView(Context context) {
        super(context);

        initialize();
    }

    public GenreTagView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initialize();
    }

    /**
     * Runs after the superclass constructor, so it replaces any background set in XML.
     */
    private void initialize() {
        setBackgroundResource(R.drawable.genre_tag_background);
    }

}

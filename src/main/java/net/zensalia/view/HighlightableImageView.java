package net.zensalia.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that highlights it's drawable when the view is in touched state. This is done by
 * adding a color filter that you can specify or use a default filter.
 */
public class HighlightableImageView extends ImageView {

    /** The default highlight color filer */
    public static final int DEFAULT_PRESSED_HIGHLIGHT = 0x44DC3522;

    /** The default disabled color filter */
    public static final int DEFAULT_DISABLED = 0x881C1C1C;

    private int highlightColor = DEFAULT_PRESSED_HIGHLIGHT;
    private int disabledColor = DEFAULT_DISABLED;

    public HighlightableImageView(Context context) {
        super(context);
    }

    public HighlightableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the highlight color filter to use when the view is in pressed state
     *
     * @param highlightColor The filter color to use
     */
    public void setHighlightColor(int highlightColor) {
        // A new value takes effect on the next press. A filter already shown is kept.
        this.highlightColor = highlightColor;
    }

    /**
     * Sets the disabled color filter to use when the view is disabled
     *
     * @param disabledColor The filter color to use
     */
    public void setDisabledColor(int disabledColor) {
        this.disabledColor = disabledColor;
    }

    @Override
    public void setPressed(boolean pressed) {
        // The highlight is applied only while enabled, so pressing a disabled view keeps its
        // disabled filter.
        if (isEnabled()) {
            // SRC_ATOP tints only the drawable's opaque pixels.
            if (pressed) setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
            else clearColorFilter();
        }
        super.setPressed(pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling clears every filter, including a pressed highlight.
        if (enabled) clearColorFilter();
        else setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);

        super.setEnabled(enabled);
    }

}

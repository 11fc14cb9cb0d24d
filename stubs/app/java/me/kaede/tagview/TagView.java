// Stand-in for the TagView library (not served by any registry): shows tags wrapped in rows, each a
// rounded box holding a TextView of its text and, when deletable, a TextView "x" that deletes it.
package me.kaede.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagView extends ViewGroup {

    /** Space between tags and between rows, and inside a tag around its text, in px. */
    private static final int GAP = 12;

    private final List<Tag> mTags = new ArrayList<>();

    private OnTagClickListener mClickListener;

    private OnTagDeleteListener mDeleteListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mClickListener = listener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        mDeleteListener = listener;
    }

    public void addTag(Tag tag) {
        mTags.add(tag);
        drawTags();
    }

    public void removeAllTags() {
        mTags.clear();
        drawTags();
    }

    /** Rebuilds every tag's view from the tag's current fields. */
    public void drawTags() {
        removeAllViews();
        for (Tag tag : mTags) {
            addView(createTagView(tag));
        }
    }

    private View createTagView(final Tag tag) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(tag.isSelected ? tag.layoutColorSelected : tag.layoutColor);
        background.setCornerRadius(tag.radius);

        LinearLayout box = new LinearLayout(getContext());
        box.setBackground(background);

        TextView text = new TextView(getContext());
        text.setText(tag.text);
        text.setPadding(GAP, GAP / 2, GAP, GAP / 2);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onTagClick(tag, mTags.indexOf(tag));
                }
            }
        });
        box.addView(text);

        if (tag.isDeletable) {
            TextView delete = new TextView(getContext());
            delete.setText("x");
            delete.setPadding(0, GAP / 2, GAP, GAP / 2);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = mTags.indexOf(tag);
                    mTags.remove(position);
                    drawTags();
                    if (mDeleteListener != null) {
                        mDeleteListener.onTagDeleted(tag, position);
                    }
                }
            });
            box.addView(delete);
        }
        return box;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /**
     * Walks the tags left to right, starting a new row when the next one would pass the width, and
     * places them when layout is true. Returns the height the rows take.
     */
    private int flow(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + GAP;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }
}

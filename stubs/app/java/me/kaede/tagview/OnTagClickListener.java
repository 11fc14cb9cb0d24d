// Stand-in for the TagView library's click listener (not served by any registry).
package me.kaede.tagview;

public interface OnTagClickListener {

    /** Called when a tag is tapped, with its position among the tags shown. */
    void onTagClick(Tag tag, int position);
}

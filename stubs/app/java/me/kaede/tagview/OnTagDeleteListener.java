// Stand-in for the TagView library's delete listener (not served by any registry).
package me.kaede.tagview;

public interface OnTagDeleteListener {

    /** Called after a tag's delete control removed it, with the position it had. */
    void onTagDeleted(Tag tag, int position);
}

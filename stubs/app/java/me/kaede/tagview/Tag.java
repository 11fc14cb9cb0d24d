// Stand-in for the TagView library's Tag (not served by any registry): the fields TagView draws a tag from.
package me.kaede.tagview;

public class Tag {

    public String text;

    /** Corner radius of the tag's background, in px. */
    public float radius;

    /** Background colour, and the one used instead while isSelected. */
    public int layoutColor, layoutColorSelected;

    public boolean isSelected, isDeletable;

    public Tag(String text) {
        this.text = text;
    }
}

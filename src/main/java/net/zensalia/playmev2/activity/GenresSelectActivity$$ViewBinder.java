/*
 * ButterKnife view binder for GenresSelectActivity. bind finds the tag view and the toolbar by id
 * and casts each into the activity's matching field, and unbind sets both fields to null.
 */
package net.zensalia.playmev2.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import me.kaede.tagview.TagView;

import net.zensalia.playmev2.R;

public class GenresSelectActivity$$ViewBinder<T extends net.zensalia.playmev2.activity.GenresSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If a required view is missing from the layout, findRequiredView throws and names the field
    // in the message.
    view = finder.findRequiredView(source, R.id.activity_genres_select_tagview, "field 'mTagView'");
    target.mTagView = finder.<TagView>castView(view, R.id.activity_genres_select_tagview, "field 'mTagView'");
    view = finder.findRequiredView(source, R.id.activity_genres_select_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<Toolbar>castView(view, R.id.activity_genres_select_toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mTagView = null;
    target.mToolbar = null;
  }
}

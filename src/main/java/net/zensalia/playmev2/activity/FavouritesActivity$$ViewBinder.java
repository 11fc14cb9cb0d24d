/*
 * ButterKnife view binder for FavouritesActivity. bind looks up the toolbar and the RecyclerView
 * by id in the source and casts them into the activity's fields, and unbind sets both fields back
 * to null.
 */
package net.zensalia.playmev2.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import net.zensalia.playmev2.R;

public class FavouritesActivity$$ViewBinder<T extends net.zensalia.playmev2.activity.FavouritesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, if the id is absent from the
    // inflated layout, so both views must exist there.
    view = finder.findRequiredView(source, R.id.activity_favourites_tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.<Toolbar>castView(view, R.id.activity_favourites_tool_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.activity_favourites_rv, "field 'mRvFavourites'");
    target.mRvFavourites = finder.<RecyclerView>castView(view, R.id.activity_favourites_rv, "field 'mRvFavourites'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRvFavourites = null;
  }
}

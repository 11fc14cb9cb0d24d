/*
 * ButterKnife view binder for SettingActivity. bind finds the toolbar under the
 * activity_playing_tool_bar id and casts it into mToolBar, and unbind clears that field.
 */
package net.zensalia.playmev2.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import net.zensalia.playmev2.R;

public class SettingActivity$$ViewBinder<T extends net.zensalia.playmev2.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The settings layout must contain a view with this id, or findRequiredView throws.
    view = finder.findRequiredView(source, R.id.activity_playing_tool_bar, "field 'mToolBar'");
    target.mToolBar = finder.<Toolbar>castView(view, R.id.activity_playing_tool_bar, "field 'mToolBar'");
  }

  @Override public void unbind(T target) {
    target.mToolBar = null;
  }
}

/*
 * ButterKnife view binder for TermOfServiceActivity. bind looks up the WebView and the toolbar by
 * id and casts them into mWvToS and mToolBar, and unbind sets both to null.
 */
package net.zensalia.playmev2.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import net.zensalia.playmev2.R;

public class TermOfServiceActivity$$ViewBinder<T extends net.zensalia.playmev2.activity.TermOfServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_tos_wv, "field 'mWvToS'");
    target.mWvToS = finder.<WebView>castView(view, R.id.activity_tos_wv, "field 'mWvToS'");
    // The terms layout must contain a view with this toolbar id, or findRequiredView throws naming
    // mToolBar.
    view = finder.findRequiredView(source, R.id.activity_playing_tool_bar, "field 'mToolBar'");
    target.mToolBar = finder.<Toolbar>castView(view, R.id.activity_playing_tool_bar, "field 'mToolBar'");
  }

  @Override public void unbind(T target) {
    target.mWvToS = null;
    target.mToolBar = null;
  }
}

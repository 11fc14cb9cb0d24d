/*
 * Connects PlayingActivity's view fields to the views of its inflated layout and lets go of them
 * again. ButterKnife.bind(this) in PlayingActivity.initContentView leads to bind, which looks up
 * each id under the source with the finder and writes the result straight into the matching field
 * of the target. unbind later clears every one of those fields. Both methods have to list the same
 * fields, and the ids and field names have to match the @Bind declarations in PlayingActivity.
 */
package net.zensalia.playmev2.activity;

import android.view.View;

import net.zensalia.playmev2.R;

/**
 * The type parameter is bounded by PlayingActivity, so one binder also serves its subclasses. The
 * fields it writes have default access, so this class has to stay in the activity's package.
 */
public class PlayingActivity$$ViewBinder<T extends net.zensalia.playmev2.activity.PlayingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the inflated layout, and castView throws
   * when the view's class doesn't fit the field's type. The quoted "field '...'" text only names
   * the field in those error messages, so a bad id fails at bind time rather than later as a
   * NullPointerException. The single local view is reused for each lookup because it is only
   * needed until the cast.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_playing_tool_bar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.activity_playing_tool_bar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.activity_playing_tv_track_title, "field 'mTvTrackTitle'");
    target.mTvTrackTitle = finder.castView(view, R.id.activity_playing_tv_track_title, "field 'mTvTrackTitle'");
    view = finder.findRequiredView(source, R.id.activity_playing_iv_btn_play_stop, "field 'mIvBtnPlayStop'");
    target.mIvBtnPlayStop = finder.castView(view, R.id.activity_playing_iv_btn_play_stop, "field 'mIvBtnPlayStop'");
    view = finder.findRequiredView(source, R.id.activity_playing_iv_btn_stop, "field 'mIvBtnStop'");
    target.mIvBtnStop = finder.castView(view, R.id.activity_playing_iv_btn_stop, "field 'mIvBtnStop'");
    view = finder.findRequiredView(source, R.id.activity_playing_iv_btn_skip, "field 'mIvBtnSkip'");
    target.mIvBtnSkip = finder.castView(view, R.id.activity_playing_iv_btn_skip, "field 'mIvBtnSkip'");
    view = finder.findRequiredView(source, R.id.activity_playing_iv_btn_sound, "field 'mIvBtnMute'");
    target.mIvBtnMute = finder.castView(view, R.id.activity_playing_iv_btn_sound, "field 'mIvBtnMute'");
    view = finder.findRequiredView(source, R.id.activity_playing_tv_duration1, "field 'mTvDuration1'");
    target.mTvDuration1 = finder.castView(view, R.id.activity_playing_tv_duration1, "field 'mTvDuration1'");
    view = finder.findRequiredView(source, R.id.activity_playing_tv_duration2, "field 'mTvDuration2'");
    target.mTvDuration2 = finder.castView(view, R.id.activity_playing_tv_duration2, "field 'mTvDuration2'");
    view = finder.findRequiredView(source, R.id.activity_playing_tv_duration3, "field 'mTvDuration3'");
    target.mTvDuration3 = finder.castView(view, R.id.activity_playing_tv_duration3, "field 'mTvDuration3'");
    view = finder.findRequiredView(source, R.id.activity_playing_tv_duration4, "field 'mTvDuration4'");
    target.mTvDuration4 = finder.castView(view, R.id.activity_playing_tv_duration4, "field 'mTvDuration4'");
    view = finder.findRequiredView(source, R.id.activity_playing_iv_artwork_bg, "field 'mIvArtworkBg'");
    target.mIvArtworkBg = finder.castView(view, R.id.activity_playing_iv_artwork_bg, "field 'mIvArtworkBg'");
    view = finder.findRequiredView(source, R.id.activity_playing_iv_artwork, "field 'mIvArtwork'");
    target.mIvArtwork = finder.castView(view, R.id.activity_playing_iv_artwork, "field 'mIvArtwork'");
    view = finder.findRequiredView(source, R.id.activity_playing_civ_artwork, "field 'mCivArtwork'");
    target.mCivArtwork = finder.castView(view, R.id.activity_playing_civ_artwork, "field 'mCivArtwork'");
    view = finder.findRequiredView(source, R.id.activity_playing_rl_art, "field 'mRlArtWork'");
    target.mRlArtWork = finder.castView(view, R.id.activity_playing_rl_art, "field 'mRlArtWork'");
    view = finder.findRequiredView(source, R.id.activity_playing_sv_track_info, "field 'mSvTrackInfo'");
    target.mSvTrackInfo = finder.castView(view, R.id.activity_playing_sv_track_info, "field 'mSvTrackInfo'");
    view = finder.findRequiredView(source, R.id.activity_playing_trackinfo_title, "field 'mTvTrackInfoTitle'");
    target.mTvTrackInfoTitle = finder.castView(view, R.id.activity_playing_trackinfo_title, "field 'mTvTrackInfoTitle'");
    view = finder.findRequiredView(source, R.id.activity_playing_trackinfo_by, "field 'mTvTrackInfoBy'");
    target.mTvTrackInfoBy = finder.castView(view, R.id.activity_playing_trackinfo_by, "field 'mTvTrackInfoBy'");
    view = finder.findRequiredView(source, R.id.activity_playing_trackinfo_genre, "field 'mTvTrackInfoGenre'");
    target.mTvTrackInfoGenre = finder.castView(view, R.id.activity_playing_trackinfo_genre, "field 'mTvTrackInfoGenre'");
    view = finder.findRequiredView(source, R.id.activity_playing_trackinfo_lable, "field 'mTvTrackInfoLable'");
    target.mTvTrackInfoLable = finder.castView(view, R.id.activity_playing_trackinfo_lable, "field 'mTvTrackInfoLable'");
    view = finder.findRequiredView(source, R.id.activity_playing_trackinfo_bpm, "field 'mTvTrackInfoBpm'");
    target.mTvTrackInfoBpm = finder.castView(view, R.id.activity_playing_trackinfo_bpm, "field 'mTvTrackInfoBpm'");
    view = finder.findRequiredView(source, R.id.activity_playing_iv_btn_sleep, "field 'mIvBtnSleep'");
    target.mIvBtnSleep = finder.castView(view, R.id.activity_playing_iv_btn_sleep, "field 'mIvBtnSleep'");
    view = finder.findRequiredView(source, R.id.activity_playing_iv_btn_info, "field 'mIvBtnInfo'");
    target.mIvBtnInfo = finder.castView(view, R.id.activity_playing_iv_btn_info, "field 'mIvBtnInfo'");
    view = finder.findRequiredView(source, R.id.activity_playing_iv_btn_favourite, "field 'mIvBtnFavourite'");
    target.mIvBtnFavourite = finder.castView(view, R.id.activity_playing_iv_btn_favourite, "field 'mIvBtnFavourite'");
    view = finder.findRequiredView(source, R.id.activity_playing_rv_tag, "field 'mRvTags'");
    target.mRvTags = finder.castView(view, R.id.activity_playing_rv_tag, "field 'mRvTags'");
    view = finder.findRequiredView(source, R.id.activity_playing_swv_waveform, "field 'mSwvWaveform'");
    target.mSwvWaveform = finder.castView(view, R.id.activity_playing_swv_waveform, "field 'mSwvWaveform'");
    // The base_view container is the parent that PlayingActivity.swapView searches and changes.
    view = finder.findRequiredView(source, R.id.base_view, "field 'parent'");
    target.parent = finder.castView(view, R.id.base_view, "field 'parent'");
    // No castView step is needed here because the currentPlayed field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.current_played, "field 'currentPlayed'");
    target.currentPlayed = view;
  }

  /**
   * Sets all 27 fields that bind assigned back to null, so the activity no longer holds its views.
   * After this call, any code in PlayingActivity that reads one of these fields gets null.
   */
  @Override public void unbind(T target) {
    target.mToolBar = null;
    target.mTvTrackTitle = null;
    target.mIvBtnPlayStop = null;
    target.mIvBtnStop = null;
    target.mIvBtnSkip = null;
    target.mIvBtnMute = null;
    target.mTvDuration1 = null;
    target.mTvDuration2 = null;
    target.mTvDuration3 = null;
    target.mTvDuration4 = null;
    target.mIvArtworkBg = null;
    target.mIvArtwork = null;
    target.mCivArtwork = null;
    target.mRlArtWork = null;
    target.mSvTrackInfo = null;
    target.mTvTrackInfoTitle = null;
    target.mTvTrackInfoBy = null;
    target.mTvTrackInfoGenre = null;
    target.mTvTrackInfoLable = null;
    target.mTvTrackInfoBpm = null;
    target.mIvBtnSleep = null;
    target.mIvBtnInfo = null;
    target.mIvBtnFavourite = null;
    target.mRvTags = null;
    target.mSwvWaveform = null;
    target.parent = null;
    target.currentPlayed = null;
  }
}

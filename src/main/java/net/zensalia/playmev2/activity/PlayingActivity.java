/*
 * Runs the now-playing screen. Taps are posted on the default EventBus as RequestMusicServiceEvent
 * actions, and the player's answers arrive through the onEvent overloads, which redraw the
 * buttons, the waveform progress and the countdown. updateUi spreads one Track over the title,
 * info panel, countdown, favourite icon, artwork, tags and waveform. Artwork, waveform and
 * countdown remember their last input (mCurrentArtwork, mCurrentWaveform, mTimeOld) so they can
 * skip or animate only what changed. Views must be bound in initContentView before initialize or
 * setupListener touch them, and the bus registration lasts from initialize to onDestroy.
 */
package net.zensalia.playmev2.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.easyandroidanimations.library.FadeInAnimation;
import com.easyandroidanimations.library.FadeOutAnimation;
import com.github.adnansm.timelytextview.TimelyView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wnafee.vector.MorphButton;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import hugo.weaving.DebugLog;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.blurry.Blurry;

import net.zensalia.playmev2.R;
import net.zensalia.playmev2.adapter.PlayingTagsAdapter;
import net.zensalia.playmev2.base.BaseActivity;
import net.zensalia.playmev2.eventbus.event.AudioServiceStateEvent;
import net.zensalia.playmev2.eventbus.event.MediaPlayerBufferChangeEvent;
import net.zensalia.playmev2.eventbus.event.MediaPlayerStartPlayingEvent;
import net.zensalia.playmev2.eventbus.event.MediaPlayerTimeUpdateEvent;
import net.zensalia.playmev2.eventbus.event.RequestCheckStateEvent;
import net.zensalia.playmev2.eventbus.event.RequestMusicServiceEvent;
import net.zensalia.playmev2.eventbus.event.SleepTimeChangeEvent;
import net.zensalia.playmev2.eventbus.event.SoundStateChangedEvent;
import net.zensalia.playmev2.media.MusicService;
import net.zensalia.playmev2.realm.Track;
import net.zensalia.playmev2.utils.RealmUtils;
import net.zensalia.utils.Logger;
import net.zensalia.utils.SystemUtils;
import net.zensalia.view.HighlightableImageView;
import net.zensalia.view.SoundCloudWaveformView;

public class PlayingActivity extends BaseActivity {

    @Bind(R.id.activity_playing_tool_bar)
    Toolbar mToolBar;

    @Bind(R.id.activity_playing_tv_track_title)
    TextView mTvTrackTitle;

    @Bind(R.id.activity_playing_iv_btn_play_stop)
    ImageView mIvBtnPlayStop;

    @Bind(R.id.activity_playing_iv_btn_stop)
    ImageView mIvBtnStop;

    @Bind(R.id.activity_playing_iv_btn_skip)
    HighlightableImageView mIvBtnSkip;

    @Bind(R.id.activity_playing_iv_btn_sound)
    ImageView mIvBtnMute;


    /**
     * The four TimelyView fields show the remaining time as mm:ss. updateCountTime feeds them the
     * characters at string positions 0, 1, 3 and 4, skipping the colon at position 2.
     */
    @Bind(R.id.activity_playing_tv_duration1)
    TimelyView mTvDuration1;

    @Bind(R.id.activity_playing_tv_duration2)
    TimelyView mTvDuration2;

    @Bind(R.id.activity_playing_tv_duration3)
    TimelyView mTvDuration3;

    @Bind(R.id.activity_playing_tv_duration4)
    TimelyView mTvDuration4;

    @Bind(R.id.activity_playing_iv_artwork_bg)
    ImageView mIvArtworkBg;

    @Bind(R.id.activity_playing_iv_artwork)
    ImageView mIvArtwork;

    @Bind(R.id.activity_playing_civ_artwork)
    CircleImageView mCivArtwork;

    @Bind(R.id.activity_playing_rl_art)
    RelativeLayout mRlArtWork;

    @Bind(R.id.activity_playing_sv_track_info)
    ScrollView mSvTrackInfo;

    @Bind(R.id.activity_playing_trackinfo_title)
    TextView mTvTrackInfoTitle;

    @Bind(R.id.activity_playing_trackinfo_by)
    TextView mTvTrackInfoBy;

    @Bind(R.id.activity_playing_trackinfo_genre)
    TextView mTvTrackInfoGenre;

    @Bind(R.id.activity_playing_trackinfo_lable)
    TextView mTvTrackInfoLable;

    @Bind(R.id.activity_playing_trackinfo_bpm)
    TextView mTvTrackInfoBpm;

    @Bind(R.id.activity_playing_iv_btn_sleep)
    ImageView mIvBtnSleep;

    @Bind(R.id.activity_playing_iv_btn_info)
    ImageView mIvBtnInfo;

    @Bind(R.id.activity_playing_iv_btn_favourite)
    ImageView mIvBtnFavourite;

    @Bind(R.id.activity_playing_rv_tag)
    RecyclerView mRvTags;

    @Bind(R.id.activity_playing_swv_waveform)
    SoundCloudWaveformView mSwvWaveform;

    /**
     * Milliseconds, used both for the blur fade-ins and for each countdown digit animation.
     */
    private static final int COUNT_DURATION = 500;

    /**
     * swapView replaces the child with id morph_id inside this container.
     */
    @Bind(R.id.base_view)
    ViewGroup parent;

    private PlayingTagsAdapter mPlayingTagsAdapter;

    /**
     * The adapter is built around this exact list instance, so updateTagsOfTrack changes it in
     * place instead of replacing it.
     */
    private ArrayList<String> mTagsOfTrack;

    /**
     * Rotates mCivArtwork through a full turn. It is built once in initAnimationArtwork and then
     * paused and resumed by the start/stop methods.
     */
    private ObjectAnimator artWorkAnimator;
    /**
     * Built by changeToTinyArtwork and played backwards by restoreArtwork. restoreArtwork is only
     * reached once isTinyArtwork is true, which happens only after this animation has been created
     * and run.
     */
    private Animation moveLeftAnimation;

    private boolean isTinyArtwork = false;


    /**
     * Play time of the rotation saved at the last pause, so the next start continues from the same
     * angle. resetAnimationArtwork puts it back to 0.
     */
    private long mCurrentPlayTime = 0;

    /**
     * True while the rotation is running. It makes repeated start or stop calls do nothing.
     */
    private boolean mIsRuning = false;


    @Bind(R.id.current_played)
    View currentPlayed;


    @Override
    protected void initContentView() {
        // Binding must follow setContentView because the binder looks the views up in the layout
        // that call inflates.
        setContentView(R.layout.activity_playing);
        ButterKnife.bind(this);
    }


    @Override
    protected void setNeedEnvironment() {
        mNeedInternetConnection = true;
    }

    @Override
    protected void initActionBar() {
        // The toolbar is transparent so the artwork behind it stays visible.
        mToolBar.setBackgroundResource(R.color.color_transparent);

        mToolBar.inflateMenu(R.menu.menu_playing);

        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the settings item reports the click as handled. Any other item returns
                // false.
                boolean isConsume = false;
                switch (item.getItemId()) {
                    case R.id.action_playing_setting:
                        showSetting();
                        isConsume = true;
                        break;
                }
                return isConsume;
            }
        });

        // The title is a TextView inside the toolbar's own layout, found by id rather than bound.
        TextView toolbar_title = (TextView) mToolBar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Now Playing");

        // From KitKat on, the status bar is made translucent so content draws underneath it. The
        // top padding of one status bar height keeps the toolbar's items below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mToolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }


    @Override
    protected void initialize() {
        // Only the size of the stored Track collection is used, to choose which request to send
        // below.
        RealmResults<Track> tracks = RealmUtils.getRealm().allObjects(Track.class);

        // Registering before the posts further down lets any event the service sends back in reply
        // reach this activity.
        EventBus.getDefault().register(this);
        Logger.e(this, "EventBus register");

        // Captures what mIvArtworkBg currently shows and puts back a blurred copy: radius 20,
        // downsampled by 8, computed off the main thread, faded in over COUNT_DURATION.
        Blurry.with(mContext).radius(20).sampling(8).async().animate(COUNT_DURATION).capture(mIvArtworkBg).into(mIvArtworkBg);

        // A TextView only scrolls as a marquee while it is selected. The ellipsize mode set in the
        // button-swap methods decides whether it actually scrolls.
        mTvTrackTitle.setSelected(true);

        initAnimationArtwork();

        initListTags();

        // With no stored tracks the service is asked to retrieve them (ACTION_RETRIEVER).
        // Otherwise it is only asked to report its state, and the answer comes back as onEvent
        // calls.
        if (tracks.size() == 0) {
            Logger.e(this, "Call action retriever");
            EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_RETRIEVER));
        } else {
            EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_REQUEST_STATE));
        }

        // Only the favourited case changes the icon here. Otherwise the icon stays as the layout
        // set it.
        if (mProvider.getCurrentTrack() != null) {
            if (mProvider.getCurrentTrack().isFavourited())
                mIvBtnFavourite.setImageResource(R.drawable.icon_favourited);
        }
    }

    private void initListTags() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal orientation makes the tag chips scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTags.setLayoutManager(linearLayoutManager);
        mTagsOfTrack = new ArrayList<>();

        mPlayingTagsAdapter = new PlayingTagsAdapter(mTagsOfTrack, mContext);
        mRvTags.setAdapter(mPlayingTagsAdapter);
    }

    @Override
    protected void setupListener() {

        // Both main buttons swap the visible button right away and then send the same toggle
        // action. Whether playback starts or pauses is decided by the service.
        mIvBtnPlayStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMainButtonToStop();
                toggleMainButton();
            }
        });

        mIvBtnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMainButtonToPlay();
                toggleMainButton();
            }
        });

        // skipTrack also switches the main button to its stop state before asking the service.
        mIvBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipTrack();
            }
        });

        mIvBtnMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                muteSound();
            }
        });

        mIvBtnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrackInfo();
            }
        });

        mIvBtnSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSleepConfig();
            }
        });

        mIvBtnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling onEvent on a destroyed activity. The YoYo fades
        // are stopped so they no longer run on its views.
        EventBus.getDefault().unregister(this);
        Logger.e(this, "EventBus unregister");

        if (artworkIn != null)
            artworkIn.stop(true);
        if (artworkOut != null)
            artworkOut.stop(true);
        if (artworkIn2 != null)
            artworkIn2.stop(true);
        if (artworkOut2 != null)
            artworkOut2.stop(true);
        // The rotation repeats forever, so it is ended with the screen.
        if (artWorkAnimator != null)
            artWorkAnimator.cancel();

    }

    private void initAnimationArtwork() {
        // One full turn every 25000 ms, repeated without end. The linear interpolator keeps the
        // speed constant across the point where each turn ends and the next begins.
        artWorkAnimator = ObjectAnimator.ofFloat(mCivArtwork, "rotation", 0, 360);
        artWorkAnimator.setDuration(25000);
        artWorkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        artWorkAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Clears the saved play time, so the next startAnimationArtwork begins again from 0 degrees.
     */
    private void resetAnimationArtwork() {
        artWorkAnimator.cancel();
        mRlArtWork.setRotation(0);
        mCurrentPlayTime = 0;
    }

    /**
     * start() runs from the beginning, so the saved play time is applied right after it to resume
     * at the paused angle. For example, 12500 ms of 25000 ms resumes at 180 degrees. The mIsRuning
     * guard stops repeated Playing events from restarting the turn at 0.
     */
    private void startAnimationArtwork() {
        if (!mIsRuning) {
            if (artWorkAnimator == null)
                Logger.e(this, "NULLLLLLLLLLLLLLLLL");
            artWorkAnimator.start();
            mIsRuning = true;
            artWorkAnimator.setCurrentPlayTime(mCurrentPlayTime);
        }
    }

    /**
     * The play time is read before cancel, because cancel ends the run the position belongs to.
     */
    private void stopAnimationArtwork() {
        if (mIsRuning) {
            mIsRuning = false;
            mCurrentPlayTime = artWorkAnimator.getCurrentPlayTime();
            artWorkAnimator.cancel();
        }
    }

    /**
     * URL of the last artwork requested. A call with the same non-null URL returns at once, while
     * a null URL always goes through the whole fade and load again.
     */
    private String mCurrentArtwork;


    /**
     * Handles to the running fades, kept so a new artwork request or onDestroy can stop them.
     */
    YoYo.YoYoString artworkIn;
    YoYo.YoYoString artworkOut;
    YoYo.YoYoString artworkIn2;
    YoYo.YoYoString artworkOut2;


    /**
     * Fades out the round artwork and the large artwork on their own chains. When each fade-out
     * ends, Glide loads the URL, or R.drawable.default_artwork when the URL is null or empty. A
     * failed load falls back to the same drawable. Each finished load sets the drawable and fades
     * the view back in, and the large view is also blurred.
     */
    private void updateTrackArtwork(String urlArtwork) {

        Logger.e(this, "/update Tracks Artwork: " + urlArtwork);

        if (urlArtwork != null && urlArtwork.equals(mCurrentArtwork)) {
            Logger.e(this, "artwork setted :D");
            return;
        }

        mCurrentArtwork = urlArtwork;

        final boolean finalDefaultArtwork;

        if (mCurrentArtwork == null || mCurrentArtwork.equals("")) {
            Logger.e(this, "Use default artwork :D");
            finalDefaultArtwork = true;
        } else {
            finalDefaultArtwork = false;
            mCivArtwork.setTag(mCurrentArtwork);
            mIvArtwork.setTag(mCurrentArtwork);
        }

        if (artworkIn != null) artworkIn.stop(false);
        if (artworkOut != null) artworkOut.stop(false);

        // Clearing the previous Glide targets cancels loads still in flight, so a slow earlier
        // request can't overwrite the new artwork.
        if (target != null)
            Glide.clear(target);

        if (target2 != null)
            Glide.clear(target2);

        artworkOut = YoYo.with(Techniques.FadeOut).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Glide.with throws IllegalStateException when the activity has already been
                // destroyed, which can happen because this runs only after the fade-out ends.
                try {
                    target = new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            PlayingActivity.this.mCivArtwork.setImageDrawable(resource);
                            artworkIn = YoYo.with(Techniques.FadeIn).playOn(mCivArtwork);
                        }
                    };
                    if (mContext != null) {
                        // load takes either a drawable resource id or a URL string.
                        // finalDefaultArtwork picks between them once, before the fade starts.
                        Glide.with(mContext).
                                load(finalDefaultArtwork ? R.drawable.default_artwork : mCurrentArtwork)
                                .error(R.drawable.default_artwork)
                                .into(target);
                    }
                } catch (IllegalStateException e) {
                    Logger.e(this, "context destroyed");
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(mCivArtwork);


        artworkOut2 = YoYo.with(Techniques.FadeOut).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    target2 = new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            PlayingActivity.this.mIvArtwork.setImageDrawable(glideDrawable);

                            // The blur is applied after the new drawable is set, so it captures
                            // the new artwork rather than the old one.
                            Blurry.with(mContext).radius(20).sampling(8).async().animate(COUNT_DURATION).capture(mIvArtwork).into(mIvArtwork);
                            artworkIn2 = YoYo.with(Techniques.FadeIn).playOn(mIvArtwork);
                        }
                    };
                    if (mContext != null) {
                        Glide.with(mContext)
                                .load(finalDefaultArtwork ? R.drawable.default_artwork : mCurrentArtwork)
                                .error(R.drawable.default_artwork)
                                .into(target2);
                    }
                } catch (IllegalStateException e) {
                    Logger.e(this, "context destroyed");
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(mIvArtwork);

    }

    /**
     * The current Glide targets, held so the next updateTrackArtwork call can clear them.
     */
    SimpleTarget target = null;
    SimpleTarget target2 = null;

    private void showSetting() {
        mContext.startActivity(new Intent(mContext, SettingActivity.class));
    }

    private void showSleepTimerSetting() {
        // Only logs, and nothing shown calls it. The sleep button goes through changeSleepConfig
        // instead.
        Logger.e(this, "Show sleep timer");
    }

    private void toggleMainButton() {
        // Play and pause share this single toggle action, and the service works out which one
        // applies.
        EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_TOGGLE_PLAYBACK));
    }

    private void changeMainButtonToPlay() {
        // END ellipsizing stops the title marquee while playback is not running.
        mTvTrackTitle.setEllipsize(TextUtils.TruncateAt.END);
        (new FadeOutAnimation(mIvBtnStop)).setDuration(100).setInterpolator(new LinearInterpolator()).animate();
        (new FadeInAnimation(mIvBtnPlayStop)).setDuration(100).setInterpolator(new LinearInterpolator()).animate();
    }

    private void changeMainButtonToStop() {
        // The fades run only while the play button is not INVISIBLE. This function is called on
        // every Playing event, skip and start event, so the check keeps the swap from being
        // replayed once the play button is hidden.
        if (mIvBtnPlayStop.getVisibility() != View.INVISIBLE) {
            mTvTrackTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            (new FadeOutAnimation(mIvBtnPlayStop)).setDuration(100).setInterpolator(new LinearInterpolator()).animate();
            (new FadeInAnimation(mIvBtnStop)).setDuration(100).setInterpolator(new LinearInterpolator()).animate();
        }
    }


    /**
     * Precondition: parent must already contain a child with id morph_id. The new view takes over
     * that id and that child's layout parameters, so it appears in the same place.
     */
    private void swapView(View newView) {
        // get the old view
        View toRemove = parent.findViewById(R.id.morph_id);
        // swapping the views
        parent.removeView(toRemove);
        // set the new identifier
        newView.setId(R.id.morph_id);
        // add the new view
        parent.addView(newView, toRemove.getLayoutParams());
    }

    /**
     * Builds a MorphButton tinted with color in MULTIPLY mode on a transparent background. It
     * starts in the START state, showing startDrawable until it morphs to endDrawable.
     */
    private View createMorphableView(int startDrawable, int endDrawable, int color) {
        MorphButton mb = new MorphButton(this);
        mb.setForegroundTintList(ColorStateList.valueOf(color));
        mb.setForegroundTintMode(PorterDuff.Mode.MULTIPLY);
        mb.setBackgroundColor(Color.TRANSPARENT);
        mb.setStartDrawable(startDrawable);
        mb.setEndDrawable(endDrawable);
        mb.setState(MorphButton.MorphState.START);
        return mb;
    }


    private void skipTrack() {
        // The button is switched to its stop state before the request, since a skip goes on to
        // play the next track.
        changeMainButtonToStop();
        EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_SKIP));
    }

    private void muteSound() {
        EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_MUTE));
    }

    private void showTrackInfo() {
        // The panel toggle is in onAnimationEnd, so it starts only after the 500 ms Tada on the
        // info button has finished.
        YoYo.with(Techniques.Tada).duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isTinyArtwork) {
                    restoreArtwork();
                } else {
                    changeToTinyArtwork();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(mIvBtnInfo);

    }


    private void changeSleepConfig() {
        // Only posts the request. The new icon arrives later through
        // onEvent(SleepTimeChangeEvent).
        EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_SLEEP_TIMER));

    }

    private void toggleFavourite() {
        // The provider returns the track's new favourite state, and the icon follows that result.
        if (mProvider.toggleFavouriteCurrentTrack()) {
            mIvBtnFavourite.setImageResource(R.drawable.icon_favourited);
        } else {
            mIvBtnFavourite.setImageResource(R.drawable.icon_favourite);
        }
    }


    /**
     * Starts as "" so the first real URL never matches. TextUtils.equals also handles null on
     * either side.
     */
    private String mCurrentWaveform = "";

    @DebugLog
    private void getWaveformBitmap(final String waveformUrl) {
        if (TextUtils.equals(mCurrentWaveform, waveformUrl)) {
            Logger.e(this, "Skip waveform");
        } else {
            mCurrentWaveform = waveformUrl;

            Logger.e(this, "WAVEFORM >>>>>>>>>>>>>>>>>>>");


            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Bitmap waveformBitmap = Glide.with(mContext)
                                .load(waveformUrl)
                                .asBitmap()
                                .into(-1, -1)
                                .get();

                        Logger.e(this, waveformUrl + " : " + waveformBitmap.getWidth() + "/" + waveformBitmap.getHeight());
                        // Each load fills its own array, so two loads running at once can't mix.
                        int[] waveformValues = new int[waveformBitmap.getWidth()];
                        int w = waveformBitmap.getWidth();
                        int h = waveformBitmap.getHeight();
                        // For each column, j walks down from the top to the first pixel whose ARGB
                        // value is 0 (fully transparent), and the value becomes h/2 - j. For
                        // example, with h = 140 and the first transparent pixel at j = 30, the
                        // value is 40. A column with no such pixel stays 0.
                        for (int i = 0; i < w; i++) {
                            for (int j = 0; j < h; j++) {
                                if (waveformBitmap.getPixel(i, j) == 0) {
                                    waveformValues[i] = h / 2 - j;
                                    break;
                                }
                            }
                        }

                        mSwvWaveform.setData(waveformValues, waveformUrl);
                        Thread.interrupted();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Not loaded, so the next request for this URL tries again.
                        mCurrentWaveform = "";
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        mCurrentWaveform = "";
                    }
                }
            };
            thread.start();
        }
    }

    @DebugLog
    public void onEvent(SoundStateChangedEvent event) {
        // The same mute/sound icon choice is made in onEvent(AudioServiceStateEvent). Here a Tada
        // animation is added to show the change.
        if (event.getmSoundState() == MusicService.SoundState.Mute) {
            mIvBtnMute.setImageResource(R.drawable.sound_disable);
        } else
            mIvBtnMute.setImageResource(R.drawable.sound_enable);

        YoYo.with(Techniques.Tada).duration(500).playOn(mIvBtnMute);
    }

    @DebugLog
    public void onEvent(AudioServiceStateEvent event) {
        // Only the Playing state changes the button and the rotation here. Other states leave both
        // as they are.
        if (event.getmState() == MusicService.State.Playing) {
            changeMainButtonToStop();
            startAnimationArtwork();
        }

        if (event.getmSoundState() == MusicService.SoundState.Mute) {
            mIvBtnMute.setImageResource(R.drawable.sound_disable);
        } else
            mIvBtnMute.setImageResource(R.drawable.sound_enable);

        if (event.getmCurrentTrack() != null) {
            updateUi(event.getmCurrentTrack());
        }
    }

    @DebugLog
    public void onEvent(MediaPlayerBufferChangeEvent event) {
        // The event's percent runs from 0 to 100 and the view expects a fraction. For example, 45
        // becomes 0.45.
        mSwvWaveform.updateBufferPercent(event.getPercent() / 100.0F);
    }

    public void onEvent(MediaPlayerTimeUpdateEvent event) {
        // Float division gives the played fraction. With a duration of 0 it yields NaN or Infinity
        // instead of throwing.
        mSwvWaveform.updatePercent((float) event.getCurrentPosition() / (float) event.getDuration());
        updateCountTime(event.getDuration(), event.getCurrentPosition());
    }

    @DebugLog
    public void onEvent(MediaPlayerStartPlayingEvent event) {
        Logger.e(this, "onEvent MediaPlayerStartPlayingEvent =====================================");

        // The UI is refreshed for the new track before the button shows its stop state.
        updateUi(event.getmCurrentTrack());

        changeMainButtonToStop();

        Logger.e(this, "onEvent MediaPlayerStartPlayingEvent ++++++++++++++++++++++++++++++++++++");
    }

    @DebugLog
    public void onEvent(RequestCheckStateEvent event) {
        // Paused and Stopped both show the play button and pause the rotation. Any other state
        // changes neither.
        if (event.getmState() == MusicService.State.Playing) {
            changeMainButtonToStop();
            startAnimationArtwork();
        } else if (event.getmState() == MusicService.State.Paused || event.getmState() == MusicService.State.Stopped) {
            changeMainButtonToPlay();
            stopAnimationArtwork();
        }

        // The waveform is fetched only when the URL is not empty and differs from the URL the view
        // already holds from its last setData.
        if (event.getWaveformUrl() != null && !event.getWaveformUrl().equals("") && !event.getWaveformUrl().equals(mSwvWaveform.getWaveformUrl())) {
            getWaveformBitmap(event.getWaveformUrl());
        }
    }

    @DebugLog
    public void onEvent(SleepTimeChangeEvent event) {
        // The four values each map to their own icon. A value outside these cases leaves the icon
        // unchanged.
        switch (event.getmSleepTimeValue()) {
            case OFF:
                mIvBtnSleep.setImageResource(R.drawable.icon_time_off);
                break;
            case FIFTEEN_MINUTES:
                mIvBtnSleep.setImageResource(R.drawable.icon_time_15m);
                break;
            case THIRTY_MINUTES:
                mIvBtnSleep.setImageResource(R.drawable.icon_time_30m);
                break;
            case A_HOUR:
                mIvBtnSleep.setImageResource(R.drawable.icon_time_1h);

                break;
        }
    }


    private void updateTrackTitle(final String trackTitle) {
        // The new text is set only once the 200 ms fade-out ends, so the old title never flashes
        // in the new text. The fade-in also takes 200 ms.
        YoYo.with(Techniques.FadeOut).duration(200).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PlayingActivity.this.mTvTrackTitle.setText(trackTitle);
                YoYo.with(Techniques.FadeIn).duration(200).playOn(PlayingActivity.this.mTvTrackTitle);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(mTvTrackTitle);
    }

    @DebugLog
    private void updateTagsOfTrack(String tags) {
        if (tags != null) {


            ArrayList<String> listTag = new ArrayList<>();

            int indexOfSpace = -1;
            int indexQuote = 0;
            while (tags.length() > 0) {

                if (tags.startsWith("\"")) {
                    // quoted tag may contain spaces
                    indexQuote = tags.indexOf("\"", 1);

                    String tag = tags.substring(1, indexQuote);
                    listTag.add("#" + tag);

                    // Dropping the closing quote and trimming leaves the next tag at index 0,
                    // including after several spaces.
                    tags = tags.substring(indexQuote + 1);
                    tags = tags.trim();

                } else {
                    indexOfSpace = tags.indexOf(" ");
                    if (indexOfSpace == -1) {
                        String tag = tags;
                        listTag.add("#" + tag);
                        tags = "";
                    } else {

                        String tag = tags.substring(0, indexOfSpace);
                        listTag.add("#" + tag);

                        tags = tags.substring(indexOfSpace);
                        tags = tags.trim();
                    }
                }
            }

            // The list is refilled in place because the adapter holds this instance, and
            // notifyDataSetChanged then redraws it.
            mTagsOfTrack.clear();
            for (String tag: listTag) {
                mTagsOfTrack.add(tag);
            }

            mPlayingTagsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps t to |t - 1|, which is 1 - t on [0, 1], so an animation runs from its end back to its
     * start. For example, 0.25 gives 0.75.
     */
    public class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            return Math.abs(input - 1f);
        }
    }

    private void updateFavouriteState(boolean favourited) {
        if (favourited)
            mIvBtnFavourite.setImageResource(R.drawable.icon_favourited);
        else
            mIvBtnFavourite.setImageResource(R.drawable.icon_favourite);
    }

    /**
     * Empty text fields and a BPM of 0 are shown as N/A.
     */
    private void updateTrackInfo(Track currentTrack) {
        mTvTrackInfoTitle.setText("Title: " + currentTrack.getTrackName());
        if (currentTrack.getUser().isEmpty())
            mTvTrackInfoBy.setText("By: N/A");
        else
            mTvTrackInfoBy.setText("By: " + currentTrack.getUser());

        if (currentTrack.getGenre().isEmpty())
            mTvTrackInfoGenre.setText("Genre: N/A");
        else
            mTvTrackInfoGenre.setText("Genre: " + currentTrack.getGenre());

        if (currentTrack.getLabel_name().isEmpty())
            mTvTrackInfoLable.setText("Label: N/A");
        else
            mTvTrackInfoLable.setText("Label: " + currentTrack.getLabel_name());

        if (currentTrack.getBpm() == 0)
            mTvTrackInfoBpm.setText("BPM: N/A");
        else {
            mTvTrackInfoBpm.setText("BPM: " + currentTrack.getBpm());
        }
    }

    /**
     * Each digit's latest animator is kept in its own field as it is replaced.
     */
    private volatile ObjectAnimator objectAnimator1 = null;
    private volatile ObjectAnimator objectAnimator2 = null;
    private volatile ObjectAnimator objectAnimator3 = null;
    private volatile ObjectAnimator objectAnimator4 = null;

    /**
     * The last mm:ss string shown. It is null until the first update, which animates every digit
     * from nothing; after that, only the digits that differ are animated from old to new.
     */
    private String mTimeOld = null;

    private void updateCountTime(int duration, int currentPosition) {
        // The countdown shows remaining time, so it runs toward 00:00. For example, a duration of
        // 245000 ms at position 12000 ms leaves 233000 ms: 3 minutes and 233 - 180 = 53 seconds,
        // giving "03:53".
        int time = duration - currentPosition;

        String strTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time),
                TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));


        // The fixed positions 0, 1, 3 and 4 assume exactly two minute digits, that is, under 100
        // minutes remaining. Going from "03:53" to "03:52" animates only position 4.
        if (mTimeOld == null || !mTimeOld.substring(4).equals(strTime.substring(4))) {
            if (mTimeOld == null)
                objectAnimator4 = mTvDuration4.animate(Integer.parseInt(strTime.substring(4)));
            else
                objectAnimator4 = mTvDuration4.animate(Integer.parseInt(mTimeOld.substring(4)), Integer.parseInt(strTime.substring(4)));
            objectAnimator4.setDuration(COUNT_DURATION);
            objectAnimator4.start();
        }

        if (mTimeOld == null || !mTimeOld.substring(3, 4).equals(strTime.substring(3, 4))) {
            if (mTimeOld == null)
                objectAnimator3 = mTvDuration3.animate(Integer.parseInt(strTime.substring(3, 4)));
            else
                objectAnimator3 = mTvDuration3.animate(Integer.parseInt(mTimeOld.substring(3, 4)), Integer.parseInt(strTime.substring(3, 4)));
            objectAnimator3.setDuration(COUNT_DURATION);
            objectAnimator3.start();
        }

        if (mTimeOld == null || !mTimeOld.substring(1, 2).equals(strTime.substring(1, 2))) {
            if (mTimeOld == null) {
                objectAnimator2 = mTvDuration2.animate(Integer.parseInt(strTime.substring(1, 2)));
            } else {
                objectAnimator2 = mTvDuration2.animate(Integer.parseInt(mTimeOld.substring(1, 2)), Integer.parseInt(strTime.substring(1, 2)));
            }
            objectAnimator2.setDuration(COUNT_DURATION);
            objectAnimator2.start();
        }

        if (mTimeOld == null || !mTimeOld.substring(0, 1).equals(strTime.substring(0, 1))) {
            if (mTimeOld == null) {
                objectAnimator1 = mTvDuration1.animate(Integer.parseInt(strTime.substring(0, 1)));
            } else {
                objectAnimator1 = mTvDuration1.animate(Integer.parseInt(mTimeOld.substring(0, 1)), Integer.parseInt(strTime.substring(0, 1)));
            }
            objectAnimator1.setDuration(COUNT_DURATION);
            objectAnimator1.start();
        }

        mTimeOld = strTime;
    }


    /**
     * True while the info panel slide is running. It blocks a second toggle until the slide ends.
     */
    private boolean isArtworkAnimating = false;

    private void changeToTinyArtwork() {
        if (!isArtworkAnimating) {
            isArtworkAnimating = true;
            // With screen width 1080 and view width 600, the shift is -(480)/2 - 300 = -540, that
            // is, minus half the screen. For a view centred on the screen, this puts its centre on
            // the left edge.
            int width = SystemUtils.getScreenSize(mContext).x;
            int view_width = mRlArtWork.getMeasuredWidth();

            moveLeftAnimation = new TranslateAnimation(0, 0 - (width - view_width) / 2 - view_width / 2, 0, 0);
            moveLeftAnimation.setDuration(500);
            // setFillAfter keeps the view at its moved position after the animation ends.
            moveLeftAnimation.setFillAfter(true);
            moveLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    (new FadeInAnimation(mSvTrackInfo)).setDuration(1000).animate();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isTinyArtwork = true;
                    isArtworkAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRlArtWork.startAnimation(moveLeftAnimation);

        }
    }

    private void restoreArtwork() {
        if (!isArtworkAnimating) {
            isArtworkAnimating = true;
            // Reuses the slide-out animation with a reversing interpolator, so it runs from the
            // moved position back to 0. changeToTinyArtwork always builds a fresh animation, so
            // this interpolator does not carry over into the next slide-out.
            Animation reverseAnimation = moveLeftAnimation;
            reverseAnimation.setInterpolator(new ReverseInterpolator());
            reverseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    (new FadeOutAnimation(mSvTrackInfo)).setDuration(1000).animate();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isArtworkAnimating = false;
                    isTinyArtwork = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRlArtWork.startAnimation(reverseAnimation);

        }
    }

    /**
     * The countdown starts from the full duration with position 0, and the progress and buffer
     * bars are reset before the new waveform loads. Artwork and waveform skip their work when the
     * URL matches the last one they handled.
     */
    private void updateUi(Track newTrack) {
        updateTrackTitle(newTrack.getTrackName());
        updateTrackInfo(newTrack);
        updateCountTime(newTrack.getDuration(), 0);
        updateFavouriteState(newTrack.isFavourited());
        updateTrackArtwork(newTrack.getUrlArtwork());
        updateTagsOfTrack(newTrack.getTagList());
        mSwvWaveform.updateBufferPercent(0);
        mSwvWaveform.updatePercent(0);
        getWaveformBitmap(newTrack.getWaveformUrl());
    }
}

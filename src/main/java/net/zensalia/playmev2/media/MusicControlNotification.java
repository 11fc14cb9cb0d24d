/*
 * Builds and updates the ongoing playback notification for MusicService. The constructor creates
 * one Notification with a custom RemoteViews layout. Its play/pause, skip and close buttons send
 * service intents back to MusicService, and tapping its body opens PlayingActivity.
 * startServiceForeground posts it under id 1 while the service runs in the foreground.
 * callbackStartPlaying and changeState then edit the shared contentView and post again under the
 * same id, so they replace that notification rather than adding another.
 */
package net.zensalia.playmev2.media;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;

import hugo.weaving.DebugLog;

import java.util.concurrent.ExecutionException;

import net.zensalia.playmev2.R;
import net.zensalia.playmev2.activity.PlayingActivity;
import net.zensalia.playmev2.eventbus.event.MediaPlayerStartPlayingEvent;
import net.zensalia.utils.Logger;
import net.zensalia.utils.SystemUtils;

/**
 * Helper for notification controlling
 */
public class MusicControlNotification {
    private static final int NOTIFICATION_ID = 130;

    /**
     * Owning service; it supplies the context for the system service, Glide and the
     * PendingIntents, and it receives the button intents.
     */
    private MusicService mMusicService;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    Notification.Builder mBuilder;
    /**
     * Shared custom layout; every update edits this one RemoteViews and re-sends mNotification,
     * which holds it as its contentView.
     */
    private RemoteViews contentView;

    private boolean isStartForeground = true;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public MusicControlNotification(MusicService service) {
        mMusicService = service;

        CharSequence tickerText = "PlayMe";

        String ns = Context.NOTIFICATION_SERVICE;
        mNotificationManager = (NotificationManager) mMusicService.getSystemService(ns);

        long when = System.currentTimeMillis();

        // The builder yields a bare Notification; its fields, including the custom contentView,
        // are then set directly on it.
        Notification.Builder builder = new Notification.Builder(mMusicService);
        mNotification = builder.build();

        mNotification.when = when;
        mNotification.tickerText = tickerText;
        mNotification.icon = R.drawable.icon2;

        /**
         * To add more button please modify this section
         */
        contentView = new RemoteViews(mMusicService.getPackageName(), R.layout.notificationlayout);

        // All three button PendingIntents use request code 0 but stay distinct because their
        // intents carry different actions; FLAG_UPDATE_CURRENT reuses a matching existing one and
        // refreshes its extras.
        PendingIntent piPlayPause = PendingIntent.getService(mMusicService, 0,
                SystemUtils.createExplicitFromImplicitIntent(mMusicService,
                        new Intent(MusicService.ACTION_TOGGLE_PLAYBACK)), PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.notification_iv_play, piPlayPause);

        PendingIntent piNext = PendingIntent.getService(mMusicService, 0,
                SystemUtils.createExplicitFromImplicitIntent(mMusicService,
                        new Intent(MusicService.ACTION_SKIP)), PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.notification_iv_skip, piNext);

        PendingIntent piStop = PendingIntent.getService(mMusicService, 0,
                SystemUtils.createExplicitFromImplicitIntent(mMusicService,
                        new Intent(MusicService.ACTION_FORCE_STOP)), PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.notification_iv_close, piStop);

        Intent notificationIntent = new Intent(mMusicService, PlayingActivity.class);
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(mMusicService, 0,
                notificationIntent, 0);
        mNotification.contentIntent = pendingNotificationIntent;

        mNotification.contentView = contentView;
        // FLAG_ONGOING_EVENT stops the user from dismissing the notification by swiping it away.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startServiceForeground() {
        // The id 1 matches every notify call below, so later updates replace this foreground
        // notification in place.
        mMusicService.startForeground(1, mNotification);
    }

    public void stopServiceForeground() {
        // Passing true also removes the notification when the service leaves the foreground state.
        mMusicService.stopForeground(true);
    }

    @DebugLog
    public void callbackStartPlaying(MediaPlayerStartPlayingEvent event) {
        // If the track or the layout is null, the whole update is skipped and nothing is posted.
        if (event.getmCurrentTrack() != null && contentView != null) {
            contentView.setTextViewText(R.id.notification_tv_track_title,
                    event.getmCurrentTrack().getTrackName());
            contentView.setTextViewText(R.id.notification_tv_track_info,
                    event.getmCurrentTrack().getUser());

            boolean finalDefaultArtwork = false;
            String url = event.getmCurrentTrack().getUrlArtwork();
            // A null or empty artwork URL makes the Glide load use the bundled default drawable
            // instead.
            if (url == null || url.equals("")) {
                Logger.e(this, "Use default artwork :D");
                finalDefaultArtwork = true;
            }

            // The last track's artwork is replaced at once, so a failed load leaves the default.
            contentView.setImageViewResource(R.id.notification_iv_artwork, R.drawable.default_artwork);
            // An effectively final copy, so that the anonymous Runnable can capture it.
            boolean finalDefaultArtwork1 = finalDefaultArtwork;
            Thread loadArtwork = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Glide's get() blocks until the bitmap is decoded, which is why this runs
                        // on its own thread and not on the caller's.
                        contentView.setImageViewBitmap(R.id.notification_iv_artwork,
                                Glide.with(mMusicService)
                                        .load(finalDefaultArtwork1 ? R.drawable.default_artwork : url)
                                        .asBitmap()
                                        .into(-1,-1)
                                        .get());
                        // Second post, made once the bitmap is in the layout, so the downloaded
                        // artwork replaces the default one on screen.
                        mNotificationManager.notify(1, mNotification);
                    } catch (InterruptedException e) {
                        // On failure the stack trace is only printed, and the notification keeps
                        // the default artwork set above.
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            });
            loadArtwork.start();
            // Posts at once with the new title, the user and the default artwork, without waiting
            // for the artwork thread started above.
            mNotificationManager.notify(1, mNotification);
        }
    }

    @DebugLog
    public void changeState(MusicService.State state) {
        // Any state other than Playing, Paused or Stopped leaves the button icon unchanged but
        // still re-posts the notification.
        if (state == MusicService.State.Playing) {
            // While playing, the button shows a pause icon because the next tap pauses. Paused or
            // Stopped show the play arrow.
            contentView.setImageViewResource(R.id.notification_iv_play,
                    R.drawable.ic_pause_grey_50_36dp);
        } else if (state == MusicService.State.Paused || state == MusicService.State.Stopped) {
            contentView.setImageViewResource(R.id.notification_iv_play,
                    R.drawable.ic_play_arrow_grey_50_36dp);
        }
        // The RemoteViews change only reaches the displayed notification when it is posted again
        // under the same id.
        mNotificationManager.notify(1, mNotification);
    }

}

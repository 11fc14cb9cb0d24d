/*
 * Runs the playing screen and the music service together, starting after the first genre tag has
 * been chosen. Before each test, playRock selects the tag, confirms, lets the service retrieve
 * tracks, opens the playing screen with the intent the genre screen started, and waits until
 * playback runs. The test subscribes to the default EventBus, and state() posts a state request so
 * the service's reply lands in lastState. Assertions then read the service's answer, the screen's
 * views, private fields read by reflection, and the notification, which is inflated from its
 * RemoteViews so its buttons can be clicked.
 */
package net.zensalia.playmev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.adnansm.timelytextview.TimelyView;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import net.zensalia.playmev2.activity.GenresSelectActivity;
import net.zensalia.playmev2.activity.PlayingActivity;
import net.zensalia.playmev2.eventbus.event.AudioServiceStateEvent;
import net.zensalia.playmev2.eventbus.event.MediaPlayerBufferChangeEvent;
import net.zensalia.playmev2.eventbus.event.MediaPlayerTimeUpdateEvent;
import net.zensalia.playmev2.eventbus.event.RequestMusicServiceEvent;
import net.zensalia.playmev2.media.MusicService;
import net.zensalia.playmev2.provider.SoundCloudProvider;
import net.zensalia.playmev2.realm.Track;
import net.zensalia.view.SoundCloudWaveformView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Jobs 6-12, 16, 17 and 19: the playing screen and the service, after the user picked Rock.
 */
@RunWith(AndroidHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayingTest {

    /**
     * Context for system services and for inflating the notification's remote views.
     */
    private Application app;
    /**
     * Kept so destroyReleasesScreenAndService can drive the activity through pause, stop and
     * destroy.
     */
    private ActivityController<PlayingActivity> controller;
    private PlayingActivity playing;
    /**
     * Latest state event from the service, or null until the first one arrives; state() and
     * several assertions dereference it.
     */
    private AudioServiceStateEvent lastState;

    @Before
    public void playRock() {
        // Each test starts from a fresh app, so the genre choice and the track fetch happen again
        // every time.
        app = AndroidHost.start();
        GenresSelectActivity genres = Robolectric.buildActivity(GenresSelectActivity.class).setup().get();
        // The first tag is Rock.
        ((ViewGroup) ((ViewGroup) genres.findViewById(R.id.activity_genres_select_tagview)).getChildAt(0))
                .getChildAt(0).performClick();
        ((Toolbar) genres.findViewById(R.id.activity_genres_select_toolbar)).getMenu()
                .performIdentifierAction(R.id.action_genres_done, 0);
        // As on a device, the service gets RETRIEVER before the next screen is created.
        AndroidHost.idle();
        // The playing screen is built from the exact intent the genre screen started, so it
        // receives whatever extras that screen put in.
        controller = Robolectric.buildActivity(PlayingActivity.class, shadowOf(genres).getNextStartedActivity())
                .setup();
        playing = controller.get();
        // Registration must come before the waitFor below, because state() reads lastState and
        // would otherwise throw a NullPointerException.
        EventBus.getDefault().register(this);
        AndroidHost.waitFor(() -> state() == MusicService.State.Playing);
        // The extra second lets the screen show a little elapsed time, which retrieveAndPlay
        // counts on.
        AndroidHost.idleFor(Duration.ofSeconds(1));
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 finds this handler by its onEvent name and, by default, calls it on the posting
     * thread, so a reply to a request posted on the test thread is stored before post returns.
     */
    public void onEvent(AudioServiceStateEvent event) {
        lastState = event;
    }

    /**
     * Returns whatever the service reported last; if the service does not answer the request
     * synchronously, the value can be stale.
     */
    private MusicService.State state() {
        EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_REQUEST_STATE));
        return lastState.getmState();
    }

    private String text(int id) {
        return ((TextView) playing.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // Reports the resource id the drawable was created from, so icon swaps can be checked
        // without comparing bitmaps.
        return shadowOf(((ImageView) playing.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        playing.findViewById(id).performClick();
        // One second of idle time lets the service react and any short view animation finish
        // before the next assertion.
        AndroidHost.idleFor(Duration.ofSeconds(1));
    }

    /**
     * getDeclaredField looks only at the runtime class, not its superclasses; a wrong name throws
     * NoSuchFieldException, which fails the test.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private MediaPlayer player() throws Exception {
        // Null once the service has released its player, as unreadableStreamStops, serviceCommands
        // and the destroy test expect.
        return (MediaPlayer) field(AndroidHost.service(), "mPlayer");
    }

    /**
     * Inflates notification 1 into a fresh FrameLayout on every call, so each result shows the
     * notification as last posted and its buttons fire their pending intents.
     */
    private View notificationView() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1).contentView.apply(app, new FrameLayout(app));
    }

    /**
     * Checks the first fetched track everywhere it appears: the service state, the info texts, the
     * play and pause buttons, the duration digits, the tag list, the waveform, the notification
     * and the Wi-Fi lock.
     */
    @Test
    public void retrieveAndPlay() throws Exception {
        assertEquals("Gravel Road Anthem", lastState.getmCurrentTrack().getTrackName());
        assertEquals("Gravel Road Anthem", text(R.id.activity_playing_tv_track_title));
        assertEquals("By: Northbound Static", text(R.id.activity_playing_trackinfo_by));
        assertEquals("Genre: Rock", text(R.id.activity_playing_trackinfo_genre));
        assertEquals("Label: Brickyard Records", text(R.id.activity_playing_trackinfo_lable));
        assertEquals("BPM: 128", text(R.id.activity_playing_trackinfo_bpm));
        assertEquals(View.VISIBLE, playing.findViewById(R.id.activity_playing_iv_btn_stop).getVisibility());
        assertEquals(View.INVISIBLE, playing.findViewById(R.id.activity_playing_iv_btn_play_stop).getVisibility());
        // 3:04 long, a second or two played
        assertEquals(0, ((TimelyView) playing.findViewById(R.id.activity_playing_tv_duration1)).getDigit(), 0);
        // getDigit is compared with a zero delta, so the digit must match exactly.
        assertEquals(3, ((TimelyView) playing.findViewById(R.id.activity_playing_tv_duration2)).getDigit(), 0);
        assertEquals(0, ((TimelyView) playing.findViewById(R.id.activity_playing_tv_duration3)).getDigit(), 0);
        RecyclerView tags = playing.findViewById(R.id.activity_playing_rv_tag);
        // A RecyclerView creates its child views only during layout, so a measure and layout pass
        // of 1080 by 100 is needed before getChildAt returns a tag.
        tags.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        tags.layout(0, 0, 1080, 100);
        // The stored tag list rock "garage rock" loud gives three tags, because the quoted phrase
        // stays one tag; the second child shows it with a leading #.
        assertEquals(3, tags.getAdapter().getItemCount());
        assertEquals("#garage rock", ((TextView) tags.getChildAt(1)).getText().toString());
        SoundCloudWaveformView waveform = playing.findViewById(R.id.activity_playing_swv_waveform);
        // The waveform URL is set on the view asynchronously, so the test waits for it instead of
        // reading it right away.
        AndroidHost.waitFor(() -> lastState.getmCurrentTrack().getWaveformUrl().equals(waveform.getWaveformUrl()));
        View notification = notificationView();
        assertEquals("Gravel Road Anthem", ((TextView) notification.findViewById(R.id.notification_tv_track_title)).getText());
        assertEquals("Northbound Static", ((TextView) notification.findViewById(R.id.notification_tv_track_info)).getText());
        // The service holds a Wi-Fi lock while it plays.
        assertTrue(((WifiManager.WifiLock) field(AndroidHost.service(), "mWifiLock")).isHeld());
    }

    /**
     * Draws the waveform at 1200 by 140 after reporting 50 percent buffered and 250 of 1000
     * played, then samples one column from each of the three parts.
     */
    @Test
    public void waveformShowsPlayedBufferedAndRest() {
        SoundCloudWaveformView waveform = playing.findViewById(R.id.activity_playing_swv_waveform);
        AndroidHost.waitFor(() -> waveform.getWaveformUrl() != null);
        // Posted straight on the bus, as the service would post them, so the view repaints from
        // these values and not from the real player.
        EventBus.getDefault().post(new MediaPlayerBufferChangeEvent(50));
        EventBus.getDefault().post(new MediaPlayerTimeUpdateEvent(1000, 250));
        waveform.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(140, View.MeasureSpec.EXACTLY));
        waveform.layout(0, 0, 1200, 140);
        // Drawing into an ARGB bitmap requires the native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(1200, 140, Bitmap.Config.ARGB_8888);
        waveform.draw(new Canvas(bitmap));
        // 120 columns 10 px apart: column 10 is played, 40 buffered, 90 the rest.
        assertEquals(0xffff9140, bitmap.getPixel(105, 130));
        // Worked example: 25 percent of 120 columns is columns 0 to 29 played, and 50 percent
        // reaches column 59, so x 405 (column 40) is buffered and x 905 (column 90) is the rest; y
        // 130 lies near the bottom of the 140 px view.
        int buffered = bitmap.getPixel(405, 130), rest = bitmap.getPixel(905, 130);
        assertTrue(Color.alpha(buffered) < 0xff && Color.red(buffered) > Color.blue(buffered));
        // The rest is drawn visible but with no red component, so it is distinct from both other
        // parts.
        assertTrue(Color.alpha(rest) > 0 && Color.red(rest) == 0);
    }

    @Test
    public void playPause() throws Exception {
        // The pause button is visible while playing, and a click pauses; the play button then
        // takes its place.
        click(R.id.activity_playing_iv_btn_stop);
        assertEquals(MusicService.State.Paused, state());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.activity_playing_iv_btn_play_stop).getVisibility());
        click(R.id.activity_playing_iv_btn_play_stop);
        assertEquals(MusicService.State.Playing, state());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.activity_playing_iv_btn_stop).getVisibility());
        // Resuming takes the Wi-Fi lock again.
        assertTrue(((WifiManager.WifiLock) field(AndroidHost.service(), "mWifiLock")).isHeld());
    }

    /**
     * Sends commands straight to onStartCommand while the player is still preparing the next
     * track, and checks that the last command wins once the queued work runs.
     */
    @Test
    public void pauseAndPlayWhilePreparing() throws Exception {
        MusicService service = AndroidHost.service();
        // Skip starts preparing the second track, and the pause arrives before AndroidHost.idle
        // lets preparation finish, so the player must not start.
        service.onStartCommand(new Intent(MusicService.ACTION_SKIP), 0, 0);
        service.onStartCommand(new Intent(MusicService.ACTION_PAUSE), 0, 0);
        AndroidHost.idle();
        assertEquals(MusicService.State.Paused, state());
        assertFalse(player().isPlaying());
        // Stop, play, pause and play are all queued before idle, so only the final play should
        // decide the outcome.
        service.onStartCommand(new Intent(MusicService.ACTION_STOP), 0, 0);
        service.onStartCommand(new Intent(MusicService.ACTION_PLAY), 0, 0);
        service.onStartCommand(new Intent(MusicService.ACTION_PAUSE), 0, 0);
        service.onStartCommand(new Intent(MusicService.ACTION_PLAY), 0, 0);
        AndroidHost.idle();
        assertEquals(MusicService.State.Playing, state());
        assertTrue(player().isPlaying());
        // After the stop and replay, the current track is still the one reached by the skip.
        assertEquals("Paper Lanterns", lastState.getmCurrentTrack().getTrackName());
    }

    /**
     * Makes the shadow player throw IOException for the current stream, then stops and replays so
     * a new data source is set.
     */
    @Test
    public void unreadableStreamStops() throws Exception {
        // The shadow matches the data source by its exact string, so the query part the service
        // appends to the stream URL must be included.
        ShadowMediaPlayer.addException(DataSource.toDataSource(lastState.getmCurrentTrack().getUrlStream()
                + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID"), new IOException());
        EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_STOP));
        EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_PLAY));
        // A failed data source leaves the service stopped with its player released.
        assertEquals(MusicService.State.Stopped, state());
        assertEquals(null, player());
    }

    /**
     * Skip moves to the second track, time runs until it ends and playback moves to the third, and
     * a skip from the last track starts over at the first.
     */
    @Test
    public void skipAtEndAndAtTheLastTrack() {
        click(R.id.activity_playing_iv_btn_skip);
        assertEquals("Paper Lanterns", text(R.id.activity_playing_tv_track_title));
        // The second track has no label, and the empty stored value is shown as N/A.
        assertEquals("Label: N/A", text(R.id.activity_playing_trackinfo_lable));
        // 151 seconds is long enough for the second track to finish on its own.
        AndroidHost.idleFor(Duration.ofSeconds(151));
        assertEquals("Engine Room", text(R.id.activity_playing_tv_track_title));
        // The third track's BPM is stored as 0 and shown as N/A.
        assertEquals("BPM: N/A", text(R.id.activity_playing_trackinfo_bpm));
        click(R.id.activity_playing_iv_btn_skip);
        assertEquals("Gravel Road Anthem", text(R.id.activity_playing_tv_track_title));
        // Starting over keeps the service playing, matching the provider's wrap-around in
        // RulesTest.
        assertEquals(MusicService.State.Playing, state());
    }

    @Test
    public void mute() throws Exception {
        // Each click swaps the sound icon between disabled and enabled.
        click(R.id.activity_playing_iv_btn_sound);
        assertEquals(R.drawable.sound_disable, image(R.id.activity_playing_iv_btn_sound));
        click(R.id.activity_playing_iv_btn_sound);
        assertEquals(R.drawable.sound_enable, image(R.id.activity_playing_iv_btn_sound));
    }

    /**
     * The sleep button cycles through 15 minutes, 30 minutes, 1 hour and off; one more click
     * returns to 15 minutes, which is then timed.
     */
    @Test
    public void sleepTimer() {
        int[] icons = {R.drawable.icon_time_15m, R.drawable.icon_time_30m, R.drawable.icon_time_1h, R.drawable.icon_time_off};
        for (int icon : icons) {
            click(R.id.activity_playing_iv_btn_sleep);
            assertEquals(icon, image(R.id.activity_playing_iv_btn_sleep));
        }
        click(R.id.activity_playing_iv_btn_sleep);
        // At 14 minutes the timer has not fired, and one more minute stops playback and shows the
        // play button.
        AndroidHost.idleFor(Duration.ofMinutes(14));
        assertEquals(MusicService.State.Playing, state());
        AndroidHost.idleFor(Duration.ofMinutes(1));
        assertEquals(MusicService.State.Stopped, state());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.activity_playing_iv_btn_play_stop).getVisibility());
    }

    /**
     * The info panel is animated in and out, so each click is followed by two seconds of idle time
     * before its visibility is checked.
     */
    @Test
    public void trackInfo() {
        View info = playing.findViewById(R.id.activity_playing_sv_track_info);
        click(R.id.activity_playing_iv_btn_info);
        AndroidHost.idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, info.getVisibility());
        // Once shown, the panel has finished fading in to full alpha.
        assertEquals(1f, info.getAlpha(), 0);
        click(R.id.activity_playing_iv_btn_info);
        AndroidHost.idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, info.getVisibility());
    }

    @Test
    public void favourite() {
        // The favourite is read back through a new provider, so the check goes through the stored
        // track and not the screen's copy.
        click(R.id.activity_playing_iv_btn_favourite);
        Track track = new SoundCloudProvider(app).getCurrentTrack();
        assertTrue(track.isFavourited());
        assertEquals(R.drawable.icon_favourited, image(R.id.activity_playing_iv_btn_favourite));
        click(R.id.activity_playing_iv_btn_favourite);
        // The same track object shows the second toggle without being fetched again.
        assertFalse(track.isFavourited());
        assertEquals(R.drawable.icon_favourite, image(R.id.activity_playing_iv_btn_favourite));
    }

    /**
     * Drives the service through the notification's own buttons, inflating the notification again
     * after each change because the service reposts it.
     */
    @Test
    public void notificationButtons() {
        notificationView().findViewById(R.id.notification_iv_play).performClick();
        AndroidHost.idle();
        assertEquals(MusicService.State.Paused, state());
        // While paused, the notification's play button shows the play-arrow icon.
        assertEquals(R.drawable.ic_play_arrow_grey_50_36dp, shadowOf(((ImageView) notificationView()
                .findViewById(R.id.notification_iv_play)).getDrawable()).getCreatedFromResId());
        notificationView().findViewById(R.id.notification_iv_skip).performClick();
        // Skip from the paused state starts the next track playing.
        AndroidHost.idleFor(Duration.ofSeconds(1));
        assertEquals(MusicService.State.Playing, state());
        assertEquals("Paper Lanterns", lastState.getmCurrentTrack().getTrackName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification body opens the playing screen.
        Intent open = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(PlayingActivity.class.getName(), open.getComponent().getClassName());
        // Close stops the service.
        notificationView().findViewById(R.id.notification_iv_close).performClick();
        AndroidHost.idle();
        assertEquals(MusicService.State.Stopped, state());
    }

    /**
     * Calls the focus listener from the service's last audio focus request directly to simulate
     * focus changes.
     */
    @Test
    public void audioFocus() throws Exception {
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        AudioManager.OnAudioFocusChangeListener listener = audio.getLastAudioFocusRequest().listener;
        // Transient loss that allows ducking keeps playing at DUCK_VOLUME.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(player().isPlaying());
        assertEquals(MusicService.DUCK_VOLUME, shadowOf(player()).getLeftVolume(), 0);
        // Regaining focus restores full volume, 1.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, shadowOf(player()).getLeftVolume(), 0);
        // Permanent loss pauses the player without releasing it, since player() is still used
        // here.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player().isPlaying());
    }

    /**
     * Mixes onStartCommand intents and bus requests, which reach the same commands, and walks the
     * service through every state.
     */
    @Test
    public void serviceCommands() throws Exception {
        MusicService service = AndroidHost.service();
        service.onStartCommand(new Intent(MusicService.ACTION_STOP), 0, 0);
        // An intent with no action does not restart a stopped service, and the player stays
        // released.
        service.onStartCommand(new Intent(), 0, 0);
        assertEquals(MusicService.State.Stopped, state());
        assertEquals(null, player());
        assertEquals(R.drawable.ic_play_arrow_grey_50_36dp, shadowOf(((ImageView) notificationView()
                .findViewById(R.id.notification_iv_play)).getDrawable()).getCreatedFromResId());
        EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_PLAY));
        // Play after a stop prepares again, starting from the first track.
        AndroidHost.waitFor(() -> state() == MusicService.State.Playing);
        assertEquals("Gravel Road Anthem", lastState.getmCurrentTrack().getTrackName());
        service.onStartCommand(new Intent(MusicService.ACTION_PAUSE), 0, 0);
        assertEquals(MusicService.State.Paused, state());
        EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_PLAY));
        assertEquals(MusicService.State.Playing, state());
        // Toggle turns playing into paused.
        EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_TOGGLE_PLAYBACK));
        assertEquals(MusicService.State.Paused, state());
        service.onStartCommand(new Intent(MusicService.ACTION_FORCE_STOP), 0, 0);
        assertEquals(MusicService.State.Stopped, state());
        EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_RETRIEVER));
        // Retrieving is reported right away, and playback follows once the fetch finishes.
        assertEquals(MusicService.State.Retrieving, state());
        AndroidHost.waitFor(() -> state() == MusicService.State.Playing);
    }

    /**
     * Starts a sleep timer, destroys the service and then the screen, and checks that nothing is
     * left running or scheduled.
     */
    @Test
    public void destroyReleasesScreenAndService() throws Exception {
        MusicService service = AndroidHost.service();
        EventBus.getDefault().post(new RequestMusicServiceEvent(MusicService.ACTION_SLEEP_TIMER));
        AndroidHost.idle();
        service.onDestroy();
        assertFalse(EventBus.getDefault().isRegistered(service));
        assertEquals(null, player());
        // mHandler must have no messages or callbacks left.
        assertFalse(((Handler) field(service, "mHandler")).hasMessagesOrCallbacks());
        // the 15-minute sleep timer is gone from the main thread
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
                < SystemClock.uptimeMillis() + 60000);
        // The artwork rotation runs while the screen is resumed and must stop once the activity is
        // paused, stopped and destroyed.
        ObjectAnimator rotation = (ObjectAnimator) field(playing, "artWorkAnimator");
        assertTrue(rotation.isRunning());
        controller.pause().stop().destroy();
        assertFalse(rotation.isRunning());
    }
}

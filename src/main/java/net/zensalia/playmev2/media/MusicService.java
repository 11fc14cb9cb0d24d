package net.zensalia.playmev2.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.io.IOException;

import net.zensalia.playmev2.AppConfig;
import net.zensalia.playmev2.eventbus.event.AudioServiceStateEvent;
import net.zensalia.playmev2.eventbus.event.MediaPlayerBufferChangeEvent;
import net.zensalia.playmev2.eventbus.event.MediaPlayerStartPlayingEvent;
import net.zensalia.playmev2.eventbus.event.MediaPlayerTimeUpdateEvent;
import net.zensalia.playmev2.eventbus.event.RequestCheckStateEvent;
import net.zensalia.playmev2.eventbus.event.RequestMusicServiceEvent;
import net.zensalia.playmev2.eventbus.event.SleepTimeChangeEvent;
import net.zensalia.playmev2.eventbus.event.SoundStateChangedEvent;
import net.zensalia.playmev2.provider.BaseProvider;
import net.zensalia.playmev2.provider.SoundCloudProvider;
import net.zensalia.playmev2.realm.Track;
import net.zensalia.utils.Logger;

public class MusicService extends Service implements MusicFocusable {
	public static final String ACTION_TOGGLE_PLAYBACK = "net.zensalia.playmev2.action.TOGGLE_PLAYBACK";
	public static final String ACTION_PLAY = "net.zensalia.playmev2.action.PLAY";
	public static final String ACTION_PAUSE = "net.zensalia.playmev2.action.PAUSE";
	public static final String ACTION_STOP = "net.zensalia.playmev2.action.STOP";
	public static final String ACTION_SKIP = "net.zensalia.playmev2.action.SKIP";
	public static final String ACTION_RETRIEVER = "net.zensalia.playmev2.action.RETRIEVER";
	public static final String ACTION_FORCE_STOP = "net.zensalia.playmev2.action.FORCE_STOP";
	public static final String ACTION_REQUEST_STATE = "net.zensalia.playmev2.action.REQUEST_STATE";
	public static final String ACTION_MUTE = "net.zensalia.playmev2.action.REQUEST_MUTE";
	public static final String ACTION_SLEEP_TIMER = "net.zensalia.playmev2.action.REQUEST_SLEEP_TIMER";
	public static final String ACTION_PLAY_FAVOURITE = "net.zensalia.playmev2.action.PLAY_FAVOURITE";
	
	public static enum SleepTimeValue{A_HOUR, FIFTEEN_MINUTES, THIRTY_MINUTES, OFF};

	private final IBinder musicBind = new MusicBinder();

	private MediaPlayer mPlayer = null;

	private State mState = State.Stopped;

	private SoundState mSoundState = SoundState.Sound;

	public static final float DUCK_VOLUME = 0.1f;

	// AudioFocusHelper object, if it's available (it's not available on SDK
	// level < 8)
	// If not available, this will be null. Always check for null before using!
	AudioFocusHelper mAudioFocusHelper = null;

	public enum State {
		Retrieving, Stopped, Preparing, Playing, Paused
	};

	public enum SoundState {
		Sound, Mute
	};

	// indicates the reason for which we are paused. Defaults to normal user
	// request.
	PauseReason mPauseReason = PauseReason.UserRequest;
	enum PauseReason {
		UserRequest, FocusLoss
	};

	// Wifi lock that we hold when streaming files from the internet, in order
	// to prevent the device from shutting off the Wifi radio
	WifiManager.WifiLock mWifiLock;

	// do we have audio focus?
	enum AudioFocus {
		NoFocusNoDuck, // we don't have audio focus, and can't duck
		NoFocusCanDuck, // we don't have focus, but can duck (play at a low
						// volume)
						// "ducking" is an audio focus term -- when we loose
						// focus,
						// we are allowed to "duck" (lower the volume) if
						// we want,
						// instead of pausing the playback.
		Focused // we have full audio focus
	}

	AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

	// if in Retrieving mode, this flag indicates whether we should start
	// playing immediately
	// when we are ready or not.
	boolean mStartPlayingAfterRetrieve = false;

	// set when a pause comes while preparing: the player is not prepared yet, so a play request
	// goes back to Preparing instead of starting it.
	boolean mPausedWhilePreparing = false;

	MediaPlayer.OnPreparedListener mOnPreparedListener;
	MediaPlayer.OnCompletionListener mOnCompletionListener;
	MediaPlayer.OnErrorListener mOnErrorListener;
	Handler mHandler = new Handler();

	AudioManager mAudioManager;
	private MusicControlNotification mMusicControlNotification;
	BaseProvider mProvider;
	
	private CountDownTimer mTimerSleep = null;
	private SleepTimeValue mCurrentStateSleepTime = SleepTimeValue.OFF;

	@DebugLog
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.e(this, "onCreate method :D");

		mMusicControlNotification = new MusicControlNotification(this);
		mProvider = new SoundCloudProvider(this);

		EventBus.getDefault().register(this);
		mOnPreparedListener = new MediaPlayer.OnPreparedListener() {

			@DebugLog
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPausedWhilePreparing = false;
				// Only Preparing and Paused act on a finished prepare; in any other state the
				// prepared player is left idle.
				if (mState == State.Preparing) {
					configAndStartMediaPlayer();
				} else if (mState == State.Paused) {
					// prepare is done & pause state is commanded
					configAndStartMediaPlayer();
					mPlayer.pause();
					changStateTo(State.Paused);
				}
			}
		};

		mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
			@DebugLog
			@Override
			public void onCompletion(MediaPlayer mp) {
				Logger.e(this, "Mediaplayer complete :D");
				// The media player finished playing the current song, so we go
				// ahead and start the next.
				processSkipRequest();
			}
		};

		// Returning false makes MediaPlayer call the completion listener next, so an error skips
		// to the next track.
		mOnErrorListener = new MediaPlayer.OnErrorListener() {
			@DebugLog
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Logger.e(this, "Mediaplayer error :((");
				return false;
			}
		};

		// The lock is only released in relaxResources, which checks isHeld first. It is taken when
		// a stream is prepared and each time playback starts, so one release undoes them all.
		mWifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
				.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
		mWifiLock.setReferenceCounted(false);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// create the Audio Focus Helper, if the Audio Focus feature is
		// available (SDK 8 or above)
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
			mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(),
					this);
		else
			mAudioFocus = AudioFocus.Focused; // no focus feature, so we always
												// "have" audio focus
		
		mProvider.setProviderListener(new BaseProvider.IProviderListener() {

			// This sets mState directly, so no RequestCheckStateEvent is posted and the
			// notification is not updated for Stopped. The flag is cleared only after playback has
			// been requested.
			@Override
			public void getTracksByGenresSuccess(boolean isSuccess) {
				// this callback will be called when
				// tracks fetching operation finished
				mState = State.Stopped;
				if (mStartPlayingAfterRetrieve) {
					processPlayRequest();
					mStartPlayingAfterRetrieve = false;
				}
			}

			@Override
			public void getMoreTracksByGenresSuccess(boolean isSuccess) {

			}
		});
	}

	/**
	 * Same action table as onStartCommand; keep both in step. Unknown requests are ignored.
	 */
	@DebugLog
	public void onEvent(RequestMusicServiceEvent event) {
		if (event != null) {
			if (event.getRequest().equals(ACTION_TOGGLE_PLAYBACK)) {
				processTogglePlaybackRequest();
			} else if (event.getRequest().equals(ACTION_PLAY)) {
				processPlayRequest();
			} else if (event.getRequest().equals(ACTION_PAUSE)) {
				processPauseRequest();
			} else if (event.getRequest().equals(ACTION_SKIP)) {
				processSkipRequest();
			} else if (event.getRequest().equals(ACTION_STOP)) {
				processStopRequest();
			} else if (event.getRequest().equals(ACTION_RETRIEVER)) {
				processRetrieverRequest();
			} else if (event.getRequest().equals(ACTION_FORCE_STOP)) {
				processForceStopRequest();
			} else if (event.getRequest().equals(ACTION_REQUEST_STATE)) {
				processRequestState();
			} else if (event.getRequest().equals(ACTION_MUTE)) {
				processRequestMute();
			} else if (event.getRequest().equals(ACTION_SLEEP_TIMER)) {
				processRequestSleep();
			} else if (event.getRequest().equals(ACTION_PLAY_FAVOURITE)) {
				processPlayFavouriteRequest();
			}
		}
	}

	@DebugLog
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		Logger.e(this, "onStartCommand with action: " + action);

		// A null or unknown action does nothing.
		if (action != null) {
			if (action.equals(ACTION_TOGGLE_PLAYBACK)) {
				processTogglePlaybackRequest();
			} else if (action.equals(ACTION_PLAY)) {
				processPlayRequest();
			} else if (action.equals(ACTION_PAUSE)) {
				processPauseRequest();
			} else if (action.equals(ACTION_SKIP)) {
				processSkipRequest();
			} else if (action.equals(ACTION_STOP)) {
				processStopRequest();
			} else if (action.equals(ACTION_RETRIEVER)) {
				processRetrieverRequest();
			} else if (action.equals(ACTION_FORCE_STOP)) {
				processForceStopRequest();
			} else if (action.equals(ACTION_REQUEST_STATE)) {
				processRequestState();
			} else if (action.equals(ACTION_MUTE)) {
				processRequestMute();
			} else if (action.equals(ACTION_SLEEP_TIMER)) {
				processRequestSleep();
			} else if (action.equals(ACTION_PLAY_FAVOURITE)) {
				processPlayFavouriteRequest();
			}
		}

		return START_NOT_STICKY; // Means we started the service, but don't want
									// it to
									// restart in case it's killed.
	}

	@DebugLog
	@Override
	public void onDestroy() {
		super.onDestroy();
		// No more events, sleep timer or position polling; the player and locks are released.
		EventBus.getDefault().unregister(this);
		if (mTimerSleep != null)
			mTimerSleep.cancel();
		mHandler.removeCallbacksAndMessages(null);
		relaxResources(true, true);
	}

	public class MusicBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	@Nullable
	@DebugLog
	@Override
	public IBinder onBind(Intent intent) {
		return musicBind;
	}

	@DebugLog
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	// ------- HANDLE EVENT ---------------------//
	@DebugLog
	private void processTogglePlaybackRequest() {
		Logger.e(this, "TOGGLE#############");

		// Retrieving falls through to processPauseRequest, which ignores it.
		if (mState == State.Preparing) {
			Logger.e(this, "Ko lam j het :D, preparing :D");
		} else if (mState == State.Paused || mState == State.Stopped) {
			Logger.e(this, "TOGGLE11111111111111111");
			processPlayRequest();
		} else {
			Logger.e(this, "TOGGLE2222222222222222");
			processPauseRequest();
		}
	}
	
	@DebugLog
	private void processPlayFavouriteRequest(){
		// Forcing Stopped and dropping the player makes processPlayRequest take the Stopped branch
		// and build a fresh player for the current track.
		changStateTo(State.Stopped);
		relaxResources(true, false);
		processPlayRequest();
	}

	@DebugLog
	private void processPlayRequest() {
		// Playing and Preparing are ignored here.
		if (mState == State.Retrieving) {
			// request is ignored while retrieving

		} else if (mState == State.Stopped) {
			// If we're stopped, just go ahead to the next song and start
			tryToGetAudioFocus();
			playCurrentSong(mProvider.getCurrentTrack());
		} else if (mState == State.Paused) {
			if (mPausedWhilePreparing)
				changStateTo(State.Preparing);
			else
				configAndStartMediaPlayer();
		}
	}

	@DebugLog
	private void processPauseRequest() {
		if (mState == State.Retrieving) {
			// while retrieve, not playing
		} else if (mState == State.Preparing) {
			// Only the state and mPausedWhilePreparing change here; onPrepared sees Paused and
			// pauses once preparation ends.
			mPausedWhilePreparing = true;
			changStateTo(State.Paused);
		} else if (mState == State.Playing) {
			changStateTo(State.Paused);
			mPlayer.pause();
			relaxResources(false, false); // while paused, we always retain the
											// MediaPlayer
		}
	}

	@DebugLog
	private void processSkipRequest() {
		if (mState == State.Retrieving) {
			// wait for retrieved
		} else {
			// Runs from every state except Retrieving, Stopped included, and always builds a new
			// player for the next track.
			playCurrentSong(mProvider.getNextTrack());
		}
	}

	@DebugLog
	private void processStopRequest() {
		// Unlike FORCE_STOP, the service, its notification and the current track stay, so PLAY
		// starts the current track again.
		if (mState == State.Playing || mState == State.Paused) {
			changStateTo(State.Stopped);
			relaxResources(true, false);
		}
	}

	@DebugLog
	private void processRetrieverRequest() {
		// Further requests while retrieving are ignored, so only one fetch runs at a time.
		if (mState != State.Retrieving) {
			changStateTo(State.Retrieving);
			mStartPlayingAfterRetrieve = true;
			mProvider.requestTracksByGenres();
		}
	}

	@DebugLog
	private void processForceStopRequest() {

		// Preparing, Stopped and Retrieving are ignored, so a sleep timer that fires during one of
		// them does nothing.
		if (mState == State.Playing || mState == State.Paused) {
			changStateTo(State.Stopped);
			mMusicControlNotification.stopServiceForeground();
			relaxResources(true, true);
			stopSelf();
		}
	}

	@DebugLog
	private void processRequestState() {
		// request about states of music player and present of current song
		EventBus.getDefault().post(
				new AudioServiceStateEvent(mState, mSoundState, mProvider.getCurrentTrack()));
	}

	@DebugLog
	private void processRequestMute() {
		changeSoundState();
	}
	
	@DebugLog
	private void processRequestSleep(){
		changeSleepTime();
	}

	// ---------------------END HANDLE EVENT-----------------------//

	@DebugLog
	private void createMediaPlayerIfNeeded() {
		// Listeners and the position polling are set up only when a player is created; a reused
		// player is reset to Idle so setDataSource can be called again.
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			// Make sure the media player will acquire a wake-lock while
			// playing. If we don't do that, the CPU might go to sleep while the
			// song is playing, causing playback to stop.
			//
			// Remember that to use this, we have to declare the
			// android.permission.WAKE_LOCK permission in AndroidManifest.xml.
			mPlayer.setWakeMode(getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);

			// we want the media player to notify us when it's ready; we'll
			// implement it on onPrepared()
			mPlayer.setOnPreparedListener(mOnPreparedListener);

			// we also ask to be notified if playback ends
			mPlayer.setOnCompletionListener(mOnCompletionListener);
			mPlayer.setOnErrorListener(mOnErrorListener);
			mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				
				@Override
				public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
					EventBus.getDefault().post(new MediaPlayerBufferChangeEvent(percent));
				}
			});
			
			// Starts the loop that posts the playback position once a second.
			updateTimeTracker();
		}
		// Note that the complexity is already handled for player usage when
		// player is already initialized.
		else
			mPlayer.reset();
	}

	@DebugLog
	private void playCurrentSong(Track track) {
		Logger.e(this, "Play current song ===========================================");
		EventBus.getDefault().post(new MediaPlayerStartPlayingEvent(track));
		// Listeners and the notification are told about the new track before preparation starts.
		mMusicControlNotification.callbackStartPlaying(new MediaPlayerStartPlayingEvent(track));

		// actually play the song
		relaxResources(false, false);

		// Either a new player or a reset one, so the data source can be set.
		createMediaPlayerIfNeeded();

		try {
			// attach dataSource to MediaPlayer
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			Logger.e(this, "url stream: " + track.getUrlStream());
			mPlayer.setDataSource(track.getUrlStream() + "?client_id="
					+ AppConfig.CLIENT_ID);
		} catch (IOException e) {
			e.printStackTrace();
			// The player can't prepare without a source, so playback stops here.
			changStateTo(State.Stopped);
			relaxResources(true, false);
			return;
		}

		// The state must be Preparing before prepareAsync, or onPrepared would not start playback.
		changStateTo(State.Preparing);
		// starts preparing the media player in the background
		mPlayer.prepareAsync();
		// the stream comes from the network, so keep the Wifi radio on while it plays
		mWifiLock.acquire();
		mMusicControlNotification.startServiceForeground();

		Logger.e(this,
				"Play current song ///////////////////////////////////////////////////");
	}

	@DebugLog
	void relaxResources(boolean releaseMediaPlayer, boolean stopForegroundService) {
		// stop foregrounding service , ifit has been foregrounded
		if (stopForegroundService) {
			stopForeground(true);
		}

		// stop and release the Media Player, if its available
		if (releaseMediaPlayer && mPlayer != null) {
			// The player is reset before release, and mPlayer is nulled so the next play creates a
			// new one.
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}

		// we can also release the Wifi lock , if we're holding it
		if (mWifiLock.isHeld()){
			mWifiLock.release();
		}
			
	}

	@DebugLog
	void configAndStartMediaPlayer() {
		// mPlayer must be non-null here. Because start is skipped when already playing, this can
		// be called again just to re-apply volume for the current focus.
		if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
			// we don't have audio focus and can't duck
			if (mPlayer.isPlaying())
				mPlayer.pause();
		}
		else {
			if (mAudioFocus == AudioFocus.NoFocusCanDuck)
				mPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
			else
				mPlayer.setVolume(1.0f, 1.0f); // we can be loud
			// Mute overrides the focus volume, so it is applied last.
			if (mSoundState == SoundState.Mute)
				mPlayer.setVolume(0.0f, 0.0f);
			
			if (!mPlayer.isPlaying()) {
				changStateTo(State.Playing);
				mPlayer.start();
				mWifiLock.acquire();
			}
		}
	}

	@DebugLog
	@Override
	public void onGainedAudioFocus() {
		Toast.makeText(getApplicationContext(), "gained audio focus.", Toast.LENGTH_SHORT)
				.show();
		mAudioFocus = AudioFocus.Focused;

		// restart media player with new focus settings
		if (mState == State.Playing)
			configAndStartMediaPlayer();
	}

	@DebugLog
	@Override
	public void onLostAudioFocus(boolean canDuck) {
		Toast.makeText(getApplicationContext(), "lost audio focus."
				+ (canDuck ? "can duck" : "no duck"), Toast.LENGTH_SHORT).show();
		mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;

		// start/restart/pause media player with new focus settings
		if (mPlayer != null && mPlayer.isPlaying())
			configAndStartMediaPlayer();
	}

	@DebugLog
	// Try to get the system audio focus.
	void tryToGetAudioFocus() {
		// If the helper is null or the request fails, mAudioFocus keeps its current value.
		if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
				&& mAudioFocusHelper.requestFocus())
			mAudioFocus = AudioFocus.Focused;
	}

	private void changStateTo(State state) {
		mState = state;
		// The waveform URL is sent only when there is a current track, otherwise null.
		if (mProvider.getCurrentTrack() != null) {
			EventBus.getDefault().post(
					new RequestCheckStateEvent(mState, mProvider.getCurrentTrack().getWaveformUrl()));
		} else {
			EventBus.getDefault().post(new RequestCheckStateEvent(mState, null));
		}
		mMusicControlNotification.changeState(state);
	}

	private void changeSoundState() {
		// With no player the toggle does nothing and posts no event.
		if (mPlayer != null) {
			if (mSoundState == SoundState.Sound) {
				mSoundState = SoundState.Mute;
				mPlayer.setVolume(0.0f, 0.0f);
			} else {
				mSoundState = SoundState.Sound;
				mPlayer.setVolume(1.0f, 1.0f);
			}
			EventBus.getDefault().post(new SoundStateChangedEvent(mSoundState));
		}
	}
	
	private void updateTimeTracker() {
		// Position is posted only while playing, but the loop is rescheduled every 1000 ms
		// regardless, on the handler created in onCreate, until onDestroy removes it.
		if (mPlayer != null && mPlayer.isPlaying()) {
			EventBus.getDefault().post(
					new MediaPlayerTimeUpdateEvent(mPlayer.getDuration(), mPlayer
							.getCurrentPosition()));
		}

		// Every second
		Runnable nextUpdate = new Runnable() {
		    public void run() {
		        updateTimeTracker();
		    }
		};
		mHandler.postDelayed(nextUpdate, 1000);

	}
	
	/**
	 * Each call steps the cycle OFF -> 15 min -> 30 min -> 1 h -> OFF; the cycle order is set
	 * here, not by the enum order. Durations are in ms, e.g. 15 * 60 * 1000 = 900000.
	 */
	private void changeSleepTime(){
		long duration = 0;
		switch (mCurrentStateSleepTime) {
		case A_HOUR:
			mCurrentStateSleepTime = SleepTimeValue.OFF;
			break;
		case FIFTEEN_MINUTES:
			mCurrentStateSleepTime = SleepTimeValue.THIRTY_MINUTES;
			duration = 30 * 60 * 1000;
			break;
		case THIRTY_MINUTES:
			mCurrentStateSleepTime = SleepTimeValue.A_HOUR;
			duration = 60 * 60 * 1000;
			break;
		case OFF:
			mCurrentStateSleepTime = SleepTimeValue.FIFTEEN_MINUTES;
			duration = 15 * 60 * 1000;
			break;
		}
		
		postEventSleepTimeChange(mCurrentStateSleepTime);
		
		// Any pending timer is cancelled first so at most one countdown runs.
		if (mTimerSleep != null) {
			mTimerSleep.cancel();
			mTimerSleep = null;
		}
		
		if (mCurrentStateSleepTime != SleepTimeValue.OFF) {
			// The tick interval equals the duration, so only onFinish matters; it ends playback as
			// a force stop.
			mTimerSleep = new CountDownTimer(duration, duration) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					
				}
				
				@Override
				public void onFinish() {
					processForceStopRequest();
				}
			}.start();
		}
	}
	
	private void postEventSleepTimeChange(SleepTimeValue sleepTimeValue){
		EventBus.getDefault().post(new SleepTimeChangeEvent(sleepTimeValue));
	}

}

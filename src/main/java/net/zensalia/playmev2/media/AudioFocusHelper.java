/*
 * Requests indefinite music-stream audio focus and turns each focus change into a call on the
 * MusicFocusable, with a flag saying whether playback may go on quietly.
 */
package net.zensalia.playmev2.media;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks the AudioManager for music focus and passes the focus changes it hears on to a
 * MusicFocusable.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private AudioManager mAudioManager;
    private MusicFocusable mFocusable;

    public AudioFocusHelper(Context context, MusicFocusable focusable) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    /**
     * Returns whether the focus was granted.
     */
    public boolean requestFocus() {
        // Passing this as the listener is what routes later focus changes to onAudioFocusChange.
        return mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            // Permanent and transient loss both report false, so the focusable is not allowed to
            // duck; only the can-duck case reports true, and any other value is ignored.
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mFocusable.onLostAudioFocus(true);
                break;
        }
    }
}

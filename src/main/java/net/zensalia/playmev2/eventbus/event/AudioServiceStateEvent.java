/*
 * Event holding a snapshot of the MusicService state, sound state and current track. All three are
 * fixed in the constructor.
 */
package net.zensalia.playmev2.eventbus.event;

import net.zensalia.playmev2.media.MusicService;
import net.zensalia.playmev2.realm.Track;

public class AudioServiceStateEvent {

    private MusicService.State mState;
    private Track mCurrentTrack;
    private MusicService.SoundState mSoundState;

    /**
     * The parameter order (state, soundState, currentTrack) differs from the order of the fields.
     */
    public AudioServiceStateEvent(MusicService.State state, MusicService.SoundState soundState, Track currentTrack) {
        mState = state;
        mSoundState = soundState;
        mCurrentTrack = currentTrack;
    }

    public MusicService.State getmState() {
        return mState;
    }

    public Track getmCurrentTrack() {
        return mCurrentTrack;
    }

    public MusicService.SoundState getmSoundState() {
        return mSoundState;
    }
}

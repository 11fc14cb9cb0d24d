/*
 * Immutable event carrying one MusicService.SoundState, set in the constructor and read through
 * getmSoundState.
 */
package net.zensalia.playmev2.eventbus.event;

import net.zensalia.playmev2.media.MusicService;

public class SoundStateChangedEvent {

    private MusicService.SoundState mSoundState;

    public SoundStateChangedEvent(MusicService.SoundState state) {
        mSoundState = state;
    }

    public MusicService.SoundState getmSoundState() {
        return mSoundState;
    }
}

/*
 * Immutable event pairing a MusicService.State with a waveform URL string. Both are set only in
 * the constructor.
 */
package net.zensalia.playmev2.eventbus.event;

import net.zensalia.playmev2.media.MusicService;

public class RequestCheckStateEvent {

    private MusicService.State mState;
    private String waveformUrl;

    public RequestCheckStateEvent(MusicService.State state, String waveform) {
        mState = state;
        waveformUrl = waveform;
    }

    public String getWaveformUrl() {
        return waveformUrl;
    }

    public MusicService.State getmState() {
        return mState;
    }
}

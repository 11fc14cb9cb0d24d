/*
 * Immutable event carrying one Track, set in the constructor and read through getmCurrentTrack.
 */
package net.zensalia.playmev2.eventbus.event;

import net.zensalia.playmev2.realm.Track;

public class MediaPlayerStartPlayingEvent {

    private Track mCurrentTrack;

    public MediaPlayerStartPlayingEvent(Track currentTrack) {
        mCurrentTrack = currentTrack;
    }

    public Track getmCurrentTrack() {
        return mCurrentTrack;
    }
}

/*
 * Event carrying a Track. Unlike the other events, its track can be replaced after construction
 * through setCurrentTrack.
 */
package net.zensalia.playmev2.eventbus.event;

import net.zensalia.playmev2.realm.Track;

public class UpdateTrackFavouriteEvent {

    private Track currentTrack;

    public UpdateTrackFavouriteEvent(Track currentTrack) {
        this.currentTrack = currentTrack;
    }

    public Track getCurrentTrack() {
        return currentTrack;
    }

    public void setCurrentTrack(Track currentTrack) {
        this.currentTrack = currentTrack;
    }
}

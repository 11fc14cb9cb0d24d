package net.zensalia.playmev2.eventbus.event;

/**
 * Has no fields, so receivers react to the type alone.
 */
public class MusicServiceConnectionEvent {
    /*
    * Marker event: the MusicService is connected
    * */
}

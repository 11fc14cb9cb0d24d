package net.zensalia.playmev2.eventbus.event;

/**
 * Carries the playing track's duration and position in ms, fixed at construction.
 */
public class MediaPlayerTimeUpdateEvent {

    private int mDuration;
    private int mCurrentPosition;

    public MediaPlayerTimeUpdateEvent(int duration, int currentPosition) {
        mDuration = duration;
        mCurrentPosition = currentPosition;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}

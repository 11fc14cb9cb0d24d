/*
 * Immutable event carrying one MusicService.SleepTimeValue, set in the constructor and read by
 * subscribers through getmSleepTimeValue.
 */
package net.zensalia.playmev2.eventbus.event;

import net.zensalia.playmev2.media.MusicService;

public class SleepTimeChangeEvent {

    private MusicService.SleepTimeValue mSleepTimeValue;

    public SleepTimeChangeEvent(MusicService.SleepTimeValue sleepTimeValue) {
        mSleepTimeValue = sleepTimeValue;
    }

    public MusicService.SleepTimeValue getmSleepTimeValue() {
        return mSleepTimeValue;
    }
}

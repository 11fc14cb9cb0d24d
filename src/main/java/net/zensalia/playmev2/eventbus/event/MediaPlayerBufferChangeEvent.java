/*
 * Immutable event carrying one int percentage, set at construction.
 */
package net.zensalia.playmev2.eventbus.event;

public class MediaPlayerBufferChangeEvent {

private int percent;


public MediaPlayerBufferChangeEvent(int percent)
{
    this.percent = percent;
}

public int getPercent() {return this.percent;}
}

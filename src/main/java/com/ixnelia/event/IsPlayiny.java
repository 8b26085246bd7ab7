package com.ixnelia.event;

/**
 * Reports whether something is currently playing.
 */
public interface IsPlayiny {
    public boolean isPlaying();
}

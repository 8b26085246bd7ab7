/*
 * Single-method interface for asking whether something is currently playing.
 */
package com.ixnelia.event;

public interface IsPlaying {
    public boolean isPlaying();
}

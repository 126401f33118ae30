/*
 * Carries the unlockLevel of a page just bought, so the next page can unlock.
 */
package com.alvidor.secomojose.events;

public class LevelEvent
{
    public final int level;

    public LevelEvent(final int level)
    {
        this.level = level;
    }
}

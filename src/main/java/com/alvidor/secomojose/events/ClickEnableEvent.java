/*
 * Carries no data; ChuckNorrisFragment reattaches its tap listener on receiving it.
 */
package com.alvidor.secomojose.events;

public class ClickEnableEvent
{
    public ClickEnableEvent()
    {
        //empty
    }
}

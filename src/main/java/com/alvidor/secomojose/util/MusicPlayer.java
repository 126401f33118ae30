package com.alvidor.secomojose.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.alvidor.secomojose.R;

/**
 * Holds one MediaPlayer shared by every screen; static state lives as long as the process, so all
 * screens see the same play and pause status.
 */
public class MusicPlayer
{
    private static MediaPlayer player = null;
    private static Boolean isPlaying = false;
    /**
     * Remembers which screen last asked to play, so a screen that stops after another has taken
     * over does not pause the music the new screen started.
     */
    private static String screenName = "";

    public static void stopMusic()
    {
        if (player != null)
        {
            // Order matters: stop, then release, then null, so later calls see no player and never
            // touch a released instance.
            player.stop();
            player.release();
            player = null;
            isPlaying = false;
        }
    }

    /**
     * Carga la canción a reproducir según la opción seleccionada.
     */
    public static void loadMusic(Context activity)
    {
        //Comprobar si la música está habilitada
        if (Preferences.getBooleanPref(activity, "b"))
        {
            //Si hay un reproductor en uso parar la música y liberar recursos
            if (player != null)
            {
                player.stop();
                player.release();
                player = null;
                isPlaying = false;
            }

            //Dependiendo de la opción, se carga la canción correspondiente a la aplicación
            switch (Preferences.getIntPref(activity, "o"))
            {
                case 0:
                    // An option value outside 0 to 2 leaves player null, and playMusic then does
                    // nothing until a valid option is stored.
                    player = MediaPlayer.create(activity, R.raw.musica_normal);
                    break;
                case 1:
                    player = MediaPlayer.create(activity, R.raw.musica_halloween);
                    break;
                case 2:
                    player = MediaPlayer.create(activity, R.raw.musica_navidad);
                    break;
            }
        }
    }

    public static void playMusic(Context activity, String name)
    {
        // Recorded even when nothing plays, so the later pauseMusic from this same screen still
        // matches.
        screenName = name;

        // The isPlaying check keeps start from being called again on a player that is already
        // running.
        if (player != null && !isPlaying)
        {
            //Reproducir si la opción está habilitada
            if (Preferences.getBooleanPref(activity, "b"))
            {
                player.setLooping(true);
                player.start();
                isPlaying = true;
            }
        }
    }

    public static void pauseMusic(String name)
    {
        //Si es la misma pantalla y el reproductor no es null, pausar música
        if (screenName.equalsIgnoreCase(name) && player != null)
        {
            player.pause();
            isPlaying = false;
        }
    }
}

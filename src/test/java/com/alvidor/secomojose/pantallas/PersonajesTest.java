/*
 * Robolectric tests for the characters screen, opened from Principal's characters button after
 * seeding preferences. Helpers move the pager, fetch the page fragment, tap its touch area and
 * check which sounds its SoundPool played. The tests cover the arrows and the points button,
 * unlocking characters in order for 10 points each, each character's reaction to a tap, and the
 * 25th tap on page 4, which locks the whole screen until a dialog is accepted. Music comes from
 * MusicPlayer's static player, so the last test prepares it and stops it first.
 */
package com.alvidor.secomojose.pantallas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvidor.secomojose.R;
import com.alvidor.secomojose.util.MusicPlayer;
import com.alvidor.secomojose.util.Preferences;
import com.alvidor.secomojose.varios.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PersonajesTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    /** Abre la pantalla desde el botón de personajes de Principal, como el jugador. */
    private ActivityController<Personajes> personajes(int puntos, int desbloqueados)
    {
        // The arguments go under "d" and "e" before Principal is built. The screen shows "d" in
        // its points field, and buying a character lowers it.
        Preferences.setBooleanPref(context, "q", true);
        Preferences.setIntPref(context, "d", puntos);
        Preferences.setIntPref(context, "e", desbloqueados);
        Activity principal = Robolectric.buildActivity(Principal.class).setup().get();
        principal.findViewById(R.id.boton_personajes).performClick();
        // The controller is returned rather than the activity, so a test can pause and resume the
        // screen later.
        return Robolectric.buildActivity(Personajes.class, shadowOf(principal).getNextStartedActivity()).setup();
    }

    private static Fragment pagina(Personajes personajes, int posicion)
    {
        ((CustomViewPager) personajes.findViewById(R.id.pager)).setCurrentItem(posicion);
        // Idling lets the pager attach the fragment for the new position; that fragment is then
        // found by a tag built from the pager id and the position.
        ShadowLooper.idleMainLooper();
        return personajes.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + posicion);
    }

    private static void tocar(Fragment pagina)
    {
        pagina.getView().findViewById(R.id.zona_pulsable).performClick();
    }

    private static ImageView imagen(Fragment pagina)
    {
        return pagina.getView().findViewById(R.id.imagen);
    }

    private static boolean sono(Fragment pagina, int... sonidos)
    {
        // Reads the fragment's private soundPool field by reflection, so this breaks if the field
        // is renamed. It returns true if any of the given sounds played, which covers characters
        // that pick one sound out of several.
        SoundPool pool = ReflectionHelpers.getField(pagina, "soundPool");
        for (int sonido : sonidos)
        {
            if (shadowOf(pool).wasResourcePlayed(sonido))
            {
                return true;
            }
        }
        return false;
    }

    private static String titulo(AlertDialog dialogo)
    {
        return shadowOf(dialogo).getTitle().toString();
    }

    @Test
    public void paginasBotonesYPuntos()
    {
        // With 7 points and nothing unlocked, page 0 hides the back arrow and the points field
        // reads "7".
        Personajes personajes = personajes(7, 0).get();
        View anterior = personajes.findViewById(R.id.boton_anterior);
        View siguiente = personajes.findViewById(R.id.boton_siguiente);
        CustomViewPager pager = personajes.findViewById(R.id.pager);
        assertEquals(View.INVISIBLE, anterior.getVisibility());
        assertEquals("7", ((TextView) personajes.findViewById(R.id.puntos_valor)).getText().toString());

        // Six clicks from page 0 stop at page 5, the last page, where the next arrow hides; one
        // step back shows it again.
        for (int i = 0; i < 6; i++)
        {
            siguiente.performClick();
        }
        assertEquals(5, pager.getCurrentItem());
        assertEquals(View.VISIBLE, anterior.getVisibility());
        assertEquals(View.INVISIBLE, siguiente.getVisibility());
        anterior.performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.VISIBLE, siguiente.getVisibility());

        // The points button opens Tienda and finishes this screen.
        personajes.findViewById(R.id.boton_puntos).performClick();
        assertEquals(Tienda.class.getName(), shadowOf(personajes).getNextStartedActivity().getComponent().getClassName());
        assertTrue(personajes.isFinishing());
    }

    @Test
    public void desbloqueoEnCadenaConDiezPuntos()
    {
        // Starts with 25 points and nothing unlocked; page 1 is drawn at half alpha while it
        // cannot be bought yet.
        Personajes personajes = personajes(25, 0).get();
        TextView puntos = personajes.findViewById(R.id.puntos_valor);
        Fragment jose = pagina(personajes, 0);
        Fragment cabezaCulo = pagina(personajes, 1);
        assertEquals(0.5f, imagen(cabezaCulo).getAlpha(), 0);

        // Buying page 0 costs 10: "d" and "k" drop to 15 and "e" rises to 1. The name appears, the
        // unlock sound plays, and page 1 turns fully opaque because it is now the next one on
        // sale.
        tocar(jose);
        assertEquals(15, Preferences.getIntPref(context, "d"));
        assertEquals(15, Preferences.getIntPref(context, "k"));
        assertEquals(1, Preferences.getIntPref(context, "e"));
        assertEquals("15", puntos.getText().toString());
        assertEquals(View.VISIBLE, jose.getView().findViewById(R.id.nombre).getVisibility());
        assertTrue(sono(jose, R.raw.desbloqueo));
        assertEquals(1f, imagen(cabezaCulo).getAlpha(), 0);

        // Page 1 takes another 10, which leaves 15 − 10 = 5 points and two characters unlocked.
        tocar(cabezaCulo);
        assertEquals(5, Preferences.getIntPref(context, "d"));
        assertEquals(2, Preferences.getIntPref(context, "e"));

        // Page 2 is next in line but the 5 points are not enough, so a dialog appears and nothing
        // changes.
        Fragment taxista = pagina(personajes, 2);
        tocar(taxista);
        ShadowLooper.idleMainLooper();
        assertEquals("¡Insuficientes Mierda Puntos!", titulo(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(5, Preferences.getIntPref(context, "d"));
        assertEquals(2, Preferences.getIntPref(context, "e"));

        // After the recorded dialogs are cleared, the null check below means no new dialog was
        // shown.
        ShadowAlertDialog.reset();
        // Even with 50 points, page 3 is two places past the unlocked ones (e = 2 covers pages 0
        // and 1). The tap shows no dialog and buys nothing.
        Preferences.setIntPref(context, "d", 50);
        Fragment oso = pagina(personajes, 3);
        assertEquals(0.5f, imagen(oso).getAlpha(), 0);
        tocar(oso);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, Preferences.getIntPref(context, "e"));
    }

    @Test
    public void cadaPersonajeDesbloqueadoReaccionaAlToque()
    {
        // All six characters are unlocked, so no points are needed.
        Personajes personajes = personajes(0, 6).get();

        Fragment jose = pagina(personajes, 0);
        // Tapping page 0 swaps the image and plays its sound; 500 ms later the image changes
        // again.
        Drawable quieto = imagen(jose).getDrawable();
        tocar(jose);
        assertTrue(sono(jose, R.raw.jose_asombrado));
        Drawable asombrado = imagen(jose).getDrawable();
        assertNotSame(quieto, asombrado);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNotSame(asombrado, imagen(jose).getDrawable());

        Fragment cabezaCulo = pagina(personajes, 1);
        tocar(cabezaCulo);
        assertTrue(sono(cabezaCulo, R.raw.pedo1, R.raw.pedo2, R.raw.pedo3));

        // Each row holds a page, a laugh sound and the laugh length in ms. The laughing image must
        // stay for length − 1 ms and be replaced exactly at the length; for page 2 it is still
        // there at 1799 ms and gone at 1800 ms.
        int[][] risas = {{2, R.raw.risa_taxista, 1800}, {3, R.raw.risa_oso, 2500}};
        for (int[] risa : risas)
        {
            Fragment pagina = pagina(personajes, risa[0]);
            tocar(pagina);
            assertTrue(sono(pagina, risa[1]));
            Drawable riendo = imagen(pagina).getDrawable();
            ShadowLooper.idleMainLooper(risa[2] - 1, TimeUnit.MILLISECONDS);
            assertEquals(riendo, imagen(pagina).getDrawable());
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            assertNotSame(riendo, imagen(pagina).getDrawable());
        }

        Fragment chuck = pagina(personajes, 4);
        tocar(chuck);
        assertTrue(sono(chuck, R.raw.golpe1, R.raw.golpe2, R.raw.golpe3));

        // Page 5 gets a fresh controller so pause and resume can be driven. Its animation runs
        // after the tap, stops on pause and starts again on resume.
        ActivityController<Personajes> controlador = personajes(0, 6);
        Fragment superculo = pagina(controlador.get(), 5);
        tocar(superculo);
        assertTrue(sono(superculo, R.raw.super_pedo));
        AnimationDrawable animacion = (AnimationDrawable) imagen(superculo).getDrawable();
        assertTrue(animacion.isRunning());
        controlador.pause();
        assertFalse(animacion.isRunning());
        controlador.resume();
        assertTrue(animacion.isRunning());
    }

    @Test
    public void elGolpe25DeChuckNorrisBloqueaHastaLaBroma()
    {
        // Registers the normal song with ShadowMediaPlayer (100 ms long, no preparation delay) so
        // the static player can load it. Loading and then stopping leaves the player stopped,
        // whatever an earlier test did.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.musica_normal),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        MusicPlayer.loadMusic(context);
        MusicPlayer.stopMusic();
        Personajes personajes = personajes(0, 5).get();
        MediaPlayer musica = ReflectionHelpers.getStaticField(MusicPlayer.class, "player");
        CustomViewPager pager = personajes.findViewById(R.id.pager);
        View[] botones = {personajes.findViewById(R.id.boton_anterior), personajes.findViewById(R.id.boton_siguiente),
                personajes.findViewById(R.id.boton_puntos)};
        Fragment chuck = pagina(personajes, 4);
        View zona = chuck.getView().findViewById(R.id.zona_pulsable);
        View cristal = personajes.findViewById(R.id.imagen_cristal_roto);

        // Taps 1 to 24 leave the broken glass hidden.
        for (int golpe = 1; golpe < 25; golpe++)
        {
            tocar(chuck);
        }
        assertEquals(View.INVISIBLE, cristal.getVisibility());
        // The 25th tap shows the glass, plays its sound and vibrates for 100 ms. It also stops the
        // music, removes the click listeners from the touch area and all three buttons, and turns
        // off swiping.
        tocar(chuck);
        assertEquals(View.VISIBLE, cristal.getVisibility());
        assertTrue(sono(chuck, R.raw.cristal_roto));
        assertEquals(100, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertFalse(musica.isPlaying());
        assertFalse(zona.hasOnClickListeners());
        for (View boton : botones)
        {
            assertFalse(boton.hasOnClickListeners());
        }
        // Both touch hooks are called directly with a fresh ACTION_DOWN; false from each shows
        // that CustomViewPager's flag is off.
        long ahora = SystemClock.uptimeMillis();
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        // While the screen is locked, back does not finish it and shows the joke dialog instead.
        // Accepting that dialog restores the glass, swiping, music and every listener.
        personajes.onBackPressed();
        assertFalse(personajes.isFinishing());
        AlertDialog broma = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("¡Era broma!", titulo(broma));
        broma.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(View.INVISIBLE, cristal.getVisibility());
        assertTrue(pager.getDesplazamientoActivado());
        assertTrue(musica.isPlaying());
        assertTrue(zona.hasOnClickListeners());
        for (View boton : botones)
        {
            assertTrue(boton.hasOnClickListeners());
        }
    }
}

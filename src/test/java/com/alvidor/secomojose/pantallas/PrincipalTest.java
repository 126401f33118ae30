/*
 * Robolectric tests for the main menu: the first-launch texts and progress, the music toggle and
 * which screen stops the music, and the style button. They also cover the Halloween and Christmas
 * styles, the share and vote intents, the tip dialog and the ad reward. Most tests build Principal
 * through a helper that seeds "q", "o" and "c" first. MusicPlayer keeps one static player across
 * screens and tests, so every test registers the songs and starts from a loaded, stopped player.
 * Music checks read that player by reflection.
 */
package com.alvidor.secomojose.pantallas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvidor.secomojose.R;
import com.alvidor.secomojose.util.MusicPlayer;
import com.alvidor.secomojose.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    private static final String ENLACE = "https://play.google.com/store/apps/details?id=com.alvidor.secomojose";

    @Before
    public void musicaDisponible()
    {
        // Each song gets ShadowMediaPlayer info (100 ms long, no preparation delay); the shadow
        // player fails if it is asked to prepare a data source that was never registered.
        for (int cancion : new int[] {R.raw.musica_normal, R.raw.musica_halloween, R.raw.musica_navidad})
        {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + cancion),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // El reproductor es estático: se parte de uno parado, sea cual sea la prueba anterior
        MusicPlayer.loadMusic(context);
        MusicPlayer.stopMusic();
    }

    private static String texto(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icono(Activity activity)
    {
        // Returns the resource id the icon was created from, so it can be compared with R.drawable
        // ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.icono_boton_musica)).getDrawable()).getCreatedFromResId();
    }

    private static MediaPlayer reproductor()
    {
        // Reads MusicPlayer's private static field, which is null while music is off.
        return ReflectionHelpers.getStaticField(MusicPlayer.class, "player");
    }

    /** Principal ya arrancado una vez antes ("q"), como lo encuentra el jugador al volver. */
    private ActivityController<Principal> principal(int estilo, int nivelesSuperados)
    {
        // "o" takes the style index and "c" takes the passed-level count, which decides which
        // extra buttons show.
        Preferences.setBooleanPref(context, "q", true);
        Preferences.setIntPref(context, "o", estilo);
        Preferences.setIntPref(context, "c", nivelesSuperados);
        return Robolectric.buildActivity(Principal.class).setup();
    }

    @Test
    public void primerArranqueMuestraElMenu()
    {
        // A bare launcher intent with no seeded preferences. Afterwards "l" holds 30 groups of
        // "0000", and with no levels passed the style and vote rows stay GONE.
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity principal = Robolectric.buildActivity(Principal.class, lanzador).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("José", texto(principal, R.id.titulo));
        assertEquals("Jugar", texto(principal, R.id.boton_jugar));
        assertEquals("Personajes", texto(principal, R.id.boton_personajes));
        assertEquals("Tienda", texto(principal, R.id.boton_tienda));
        assertEquals(View.GONE, principal.findViewById(R.id.layout_boton_estilo).getVisibility());
        assertEquals(View.GONE, principal.findViewById(R.id.layout_boton_votar).getVisibility());
        assertEquals("0000".repeat(30), Preferences.getStringPref(principal, "l"));
    }

    @Test
    public void botonMusicaApagaYEnciende()
    {
        Activity principal = principal(0, 0).get();
        // Building Principal leaves the static player playing, with the on icon shown.
        assertTrue(reproductor().isPlaying());
        assertEquals(R.drawable.musica_on, icono(principal));

        // Turning music off writes false to "b", drops the player and shows the off icon; turning
        // it on again restores all three.
        principal.findViewById(R.id.boton_musica).performClick();
        assertFalse(Preferences.getBooleanPref(principal, "b"));
        assertNull(reproductor());
        assertEquals(R.drawable.musica_off, icono(principal));

        principal.findViewById(R.id.boton_musica).performClick();
        assertTrue(Preferences.getBooleanPref(principal, "b"));
        assertTrue(reproductor().isPlaying());
        assertEquals(R.drawable.musica_on, icono(principal));

        // Con la música sonando, abrir el menú otra vez carga un reproductor nuevo que también suena
        Robolectric.buildActivity(Principal.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        assertTrue(reproductor().isPlaying());
    }

    @Test
    public void cadaPantallaPausaSoloSuMusica()
    {
        ActivityController<Principal> principal = principal(0, 0);
        principal.get().findViewById(R.id.boton_jugar).performClick();
        ActivityController<Niveles> niveles = Robolectric.buildActivity(Niveles.class, shadowOf(principal.get()).getNextStartedActivity()).setup();
        // Stopping Principal while Niveles is open leaves the music on. Only stopping Niveles, the
        // screen in front, stops it.
        principal.pause().stop();
        assertTrue(reproductor().isPlaying());

        niveles.pause().stop();
        assertFalse(reproductor().isPlaying());
    }

    @Test
    public void botonEstiloCicla()
    {
        // With 20 passed the style row shows. "b" is cleared first so the test can show that
        // picking a style turns it back on.
        Activity principal = principal(0, 20).get();
        View estilo = principal.findViewById(R.id.boton_estilo);
        assertEquals(View.VISIBLE, principal.findViewById(R.id.layout_boton_estilo).getVisibility());
        Preferences.setBooleanPref(principal, "b", false);

        // With "r" unset, the style alternates 0 → 1 → 0.
        estilo.performClick();
        assertEquals(1, Preferences.getIntPref(principal, "o"));
        assertTrue(Preferences.getBooleanPref(principal, "b"));
        assertFalse(Preferences.getBooleanPref(principal, "p"));
        estilo.performClick();
        assertEquals(0, Preferences.getIntPref(principal, "o"));

        // With "r" at 2 the cycle has three styles: from 0, two clicks reach 2 and a third wraps
        // to 0.
        Preferences.setIntPref(principal, "r", 2);
        estilo.performClick();
        estilo.performClick();
        assertEquals(2, Preferences.getIntPref(principal, "o"));
        estilo.performClick();
        assertEquals(0, Preferences.getIntPref(principal, "o"));
    }

    @Test
    public void estiloNavidadSeReconstruyeAlVolverDelNivel26()
    {
        // With 25 passed, Principal is stopped while level 26 is opened and closed. It is then
        // restarted and its activity is read again from the controller.
        ActivityController<Principal> principal = principal(0, 25);
        principal.pause().stop();
        Intent nivel26 = new Intent(principal.get(), Pregunta.class).putExtra("nivel", 26);
        Robolectric.buildActivity(Pregunta.class, nivel26).setup().pause().stop();

        principal.restart().start().resume();
        ShadowLooper.idleMainLooper();

        Activity reconstruida = principal.get();
        // The Christmas look shows snow, hides the spider, sets the background image and keeps the
        // music playing.
        assertEquals(View.VISIBLE, reconstruida.findViewById(R.id.vista_nieve).getVisibility());
        assertEquals(View.INVISIBLE, reconstruida.findViewById(R.id.imagen_arania).getVisibility());
        assertNotNull(((ImageView) reconstruida.findViewById(R.id.imagen)).getDrawable());
        assertTrue(reproductor().isPlaying());
    }

    @Test
    public void estiloHalloweenAnimaFantasmasYArania()
    {
        // Pausing the Choreographer keeps animations from advancing on their own, so the ghost
        // swap is driven by calling the listener directly.
        ShadowChoreographer.setPaused(true);
        Principal principal = principal(1, 21).get();
        View izquierda = principal.findViewById(R.id.imagen_fantasma_izquierda);
        View derecha = principal.findViewById(R.id.imagen_fantasma_derecha);
        View arania = principal.findViewById(R.id.imagen_arania);

        // Style 1 starts with the left ghost crossing and the right one hidden. The spider shows
        // with an endlessly repeating animation, and there is no snow.
        assertEquals(View.VISIBLE, izquierda.getVisibility());
        assertEquals(View.INVISIBLE, derecha.getVisibility());
        assertEquals(View.VISIBLE, arania.getVisibility());
        assertEquals(Animation.INFINITE, arania.getAnimation().getRepeatCount());
        assertEquals(View.INVISIBLE, principal.findViewById(R.id.vista_nieve).getVisibility());

        // Al acabar su cruce, un fantasma se esconde y cruza el otro
        principal.ghostAnimationListener.onAnimationEnd(izquierda.getAnimation());
        assertEquals(View.INVISIBLE, izquierda.getVisibility());
        assertEquals(View.VISIBLE, derecha.getVisibility());
        principal.ghostAnimationListener.onAnimationEnd(derecha.getAnimation());
        assertEquals(View.VISIBLE, izquierda.getVisibility());
        assertEquals(View.INVISIBLE, derecha.getVisibility());
    }

    @Test
    public void compartirYVotarAbrenElEnlaceDelJuego()
    {
        // With 30 passed, share starts a chooser wrapping a text intent that carries the game
        // link. The vote row is now visible and opens the same link with ACTION_VIEW.
        Activity principal = principal(0, 30).get();
        principal.findViewById(R.id.boton_compartir).performClick();
        Intent selector = shadowOf(principal).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent compartir = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ENLACE, compartir.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(View.VISIBLE, principal.findViewById(R.id.layout_boton_votar).getVisibility());
        principal.findViewById(R.id.boton_votar).performClick();
        Intent votar = shadowOf(principal).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, votar.getAction());
        assertEquals(ENLACE, votar.getDataString());
    }

    @Test
    public void consejoConTodosLosNivelesYPersonajesPorDesbloquear()
    {
        // With 30 levels passed and "e" at 5 the tip dialog appears; at 6 it does not. Recorded
        // dialogs are reset between the two builds, so the null check only sees the second one.
        Preferences.setIntPref(context, "e", 5);
        principal(0, 30);
        ShadowLooper.idleMainLooper();
        AlertDialog consejo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Jose Consejo", shadowOf(consejo).getTitle().toString());

        ShadowAlertDialog.reset();
        Preferences.setIntPref(context, "e", 6);
        principal(0, 30);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void recompensaDeAdColonySumaUnPunto()
    {
        Principal principal = principal(0, 0).get();
        Preferences.setIntPref(principal, "d", 4);

        // A reward whose single method returns false leaves "d" at 4. One returning true adds 1 to
        // make 5, sets "k" to 5 and shows a toast once the main looper idles.
        principal.adColonyListener.onReward(() -> false);
        assertEquals(4, Preferences.getIntPref(principal, "d"));

        principal.adColonyListener.onReward(() -> true);
        ShadowLooper.idleMainLooper();
        assertEquals(5, Preferences.getIntPref(principal, "d"));
        assertEquals(5, Preferences.getIntPref(principal, "k"));
        assertEquals("¡Has ganado 1 Mierda Punto!", ShadowToast.getTextOfLatestToast());
    }
}

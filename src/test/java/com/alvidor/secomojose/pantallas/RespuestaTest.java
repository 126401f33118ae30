/*
 * Runs the answer screen end to end under Robolectric. Each test opens Pregunta for a level,
 * clicks an option, then builds Respuesta from the intent Pregunta started, so Respuesta gets
 * exactly what the question screen sends. Assertions read back stored preferences, the answer
 * text, the animated result image, started intents, toasts, sound playback and scheduled alarms.
 * Preferences live in the shared application context, so answers given within one test add up, and
 * falloNoSuperaNiPuntuaPeroCuenta relies on that when it answers level 1 twice.
 */
package com.alvidor.secomojose.pantallas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.media.SoundPool;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvidor.secomojose.R;
import com.alvidor.secomojose.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RespuestaTest
{
    /**
     * The same application context is used by the activities and by Preferences, so values the
     * screens write can be read back here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void progresoInicial()
    {
        // Runs before every test, ahead of building any activity.
        Preferences.padLevelProgress(context);
    }

    /** Responde en la pantalla de la pregunta y abre la respuesta con el intent que esta envía. */
    private ActivityController<Respuesta> responder(int nivel, int opcion)
    {
        // setup() takes the activity through create, start and resume, so the option views exist
        // before the click.
        Activity pregunta = Robolectric.buildActivity(Pregunta.class, new Intent(context, Pregunta.class).putExtra("nivel", nivel)).setup().get();
        pregunta.findViewById(opcion).performClick();
        // getNextStartedActivity hands over the intent the click fired, so the answer screen
        // receives the question screen's real extras.
        return Robolectric.buildActivity(Respuesta.class, shadowOf(pregunta).getNextStartedActivity()).setup();
    }

    private static int resultado(Activity respuesta)
    {
        // Sin fotogramas mientras tanto, para ver la animación en marcha
        ShadowChoreographer.setPaused(true);
        // One second of main-looper time lets the animation start while paused frames keep it from
        // ending, so the view still holds it when checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ImageView imagen = respuesta.findViewById(R.id.resultado);
        assertNotNull(imagen.getAnimation());
        ShadowChoreographer.setPaused(false);
        // The drawable's source resource id tells the correct image from the incorrect one without
        // comparing bitmaps.
        return shadowOf(imagen.getDrawable()).getCreatedFromResId();
    }

    private static String texto(Activity respuesta)
    {
        return ((TextView) respuesta.findViewById(R.id.respuesta)).getText().toString();
    }

    @Test
    public void aciertoALaPrimeraSuperaElNivelYDaUnPuntoAlVolver()
    {
        Activity respuesta = responder(1, R.id.opcion1).get();
        assertEquals(1, Preferences.getIntPref(context, "c"));
        assertEquals(1, Preferences.getIntPref(context, "d"));
        assertEquals(1, Preferences.getIntPref(context, "g"));
        assertTrue(Preferences.getStringPref(context, "l").startsWith("1000"));
        assertTrue(texto(respuesta).endsWith("\n\nJosé es inteligente.\n\nSé Como José."));
        assertTrue(((ImageView) respuesta.findViewById(R.id.imagen)).getDrawable() instanceof PictureDrawable);
        assertEquals(R.drawable.correcta, resultado(respuesta));

        // Idling the looper after back lets the posted toast show; "k" is only checked here, once
        // back has been pressed.
        respuesta.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, Preferences.getIntPref(context, "k"));
        assertEquals("Por acertar a la primera: ¡Has ganado 1 Mierda Punto!", ShadowToast.getTextOfLatestToast());
        assertTrue(respuesta.isFinishing());
    }

    @Test
    public void falloNoSuperaNiPuntuaPeroCuenta()
    {
        // Option 2 is the wrong answer on level 1: "g" still reaches 1 while "c" and "d" stay at
        // 0.
        Activity respuesta = responder(1, R.id.opcion2).get();
        assertEquals(0, Preferences.getIntPref(context, "c"));
        assertEquals(0, Preferences.getIntPref(context, "d"));
        assertEquals(1, Preferences.getIntPref(context, "g"));
        assertTrue(Preferences.getStringPref(context, "l").startsWith("0100"));
        assertFalse(texto(respuesta).contains("José es inteligente."));
        assertEquals(R.drawable.incorrecta, resultado(respuesta));

        // Acertar después ya no es a la primera: supera el nivel sin punto
        responder(1, R.id.opcion1);
        assertEquals(1, Preferences.getIntPref(context, "c"));
        assertEquals(0, Preferences.getIntPref(context, "d"));
        // "g" is 2 after two answers, and "d" stays 0 because the first try failed.
        assertEquals(2, Preferences.getIntPref(context, "g"));
    }

    @Test
    public void laImagenDeLaRespuestaSeAbreAPantallaCompleta()
    {
        Activity respuesta = responder(5, R.id.opcion3).get();
        respuesta.findViewById(R.id.imagen).performClick();
        Intent imagen = shadowOf(respuesta).getNextStartedActivity();
        assertEquals(5, imagen.getIntExtra("nivel", 0));
        // The third option travels as the letter "c", next to the level number.
        assertEquals("c", imagen.getStringExtra("opcion"));

        // The full-screen screen rebuilds the vector image from those two extras alone.
        Activity pantallaCompleta = Robolectric.buildActivity(ImagenPantallaCompleta.class, imagen).setup().get();
        assertTrue(((ImageView) pantallaCompleta.findViewById(R.id.imagen)).getDrawable() instanceof PictureDrawable);
    }

    @Test
    public void enElNivel28SuenaEnVezDeAbrirLaImagen()
    {
        Activity dolor = responder(28, R.id.opcion1).get();
        dolor.findViewById(R.id.imagen).performClick();
        // The sound pool is read by reflection, so this field name must match the one in
        // Respuesta.
        SoundPool sonidos = ReflectionHelpers.getField(dolor, "soundPool");
        assertTrue(shadowOf(sonidos).wasResourcePlayed(R.raw.me_duele_el_culo));
        // Null proves that on level 28 option 1 the click played the sound and opened no screen.
        assertNull(shadowOf(dolor).getNextStartedActivity());

        Activity banco = responder(28, R.id.opcion4).get();
        banco.findViewById(R.id.imagen).performClick();
        // Option 4 on the same level still opens the image, passing "d".
        assertEquals("d", shadowOf(banco).getNextStartedActivity().getStringExtra("opcion"));
    }

    @Test
    public void laOpcionBDelNivel29PoneUnaAlarma()
    {
        Activity respuesta = responder(29, R.id.opcion2).get();
        // The alarm is checked only after back, which is where this answer schedules it.
        respuesta.onBackPressed();

        ShadowAlarmManager alarmas = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarma = alarmas.peekNextScheduledAlarm();
        assertNotNull(alarma);
        // Firing the alarm delivers its intent; idling the looper then lets the resulting toast
        // appear.
        alarmas.fireAlarm(alarma);
        ShadowLooper.idleMainLooper();
        assertEquals("¡Riiiing! José no se olvida de nada. ¿Y tú?", ShadowToast.getTextOfLatestToast());
    }
}

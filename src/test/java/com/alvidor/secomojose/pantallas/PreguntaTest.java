/*
 * Robolectric tests for the question screen, which is built from an intent carrying the level as
 * "nivel". They check that the selector opens level 1, and that each of the 30 levels has a
 * question, four real options and exactly one correct answer. They also check how options already
 * seen are greyed and rewarded, the one-time style change at levels 21 and 26, and the full-screen
 * image.
 */
package com.alvidor.secomojose.pantallas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreguntaTest
{
    private static final int[] OPCIONES = {R.id.opcion1, R.id.opcion2, R.id.opcion3, R.id.opcion4};

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void progresoInicial()
    {
        // Runs before every test, so each test starts from the progress that
        // Preferences.padLevelProgress prepares.
        Preferences.padLevelProgress(context);
    }

    /** La pregunta como la abre el selector de niveles. */
    private ActivityController<Pregunta> pregunta(int nivel)
    {
        return Robolectric.buildActivity(Pregunta.class, new Intent(context, Pregunta.class).putExtra("nivel", nivel)).setup();
    }

    private static String texto(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void elSelectorAbreLaPreguntaDelNivel()
    {
        // No level count is seeded here, so button1 opening a question shows that level 1 is open
        // from the start.
        Niveles niveles = Robolectric.buildActivity(Niveles.class).setup().get();
        niveles.findViewById(R.id.boton1).performClick();
        Activity pregunta = Robolectric.buildActivity(Pregunta.class, shadowOf(niveles).getNextStartedActivity()).setup().get();

        assertEquals("José tiene sed. ¿Qué hace José?", texto(pregunta, R.id.pregunta));
        assertEquals("Bebe un vaso de agua", texto(pregunta, R.id.opcion1));
        assertEquals("Espera a que llueva", texto(pregunta, R.id.opcion4));
        assertTrue(((ImageView) pregunta.findViewById(R.id.imagen)).getDrawable() instanceof PictureDrawable);
    }

    @Test
    public void cadaNivelTienePreguntaCuatroOpcionesYUnaCorrecta()
    {
        // Each option click records one started intent. getNextStartedActivity takes that intent
        // off the queue, so every read belongs to the click just made. An option text starting
        // with "-----" counts as unfilled.
        for (int nivel = 1; nivel <= 30; nivel++)
        {
            Activity pregunta = pregunta(nivel).get();
            assertFalse(texto(pregunta, R.id.pregunta).isEmpty());
            int correctas = 0;
            for (int opcion : OPCIONES)
            {
                String textoOpcion = texto(pregunta, opcion);
                assertFalse("nivel " + nivel, textoOpcion.isEmpty() || textoOpcion.startsWith("-----"));
                pregunta.findViewById(opcion).performClick();
                Intent respuesta = shadowOf(pregunta).getNextStartedActivity();
                assertFalse(respuesta.getStringExtra("texto_respuesta").isEmpty());
                correctas += respuesta.getBooleanExtra("correcta", false) ? 1 : 0;
            }
            // Exactly one option per level may be flagged "correcta".
            assertEquals("nivel " + nivel, 1, correctas);
        }
    }

    @Test
    public void opcionesVistasEnGrisYUnPuntoPorVerLasCuatro()
    {
        // Progress is four digits per level, one per option: 8 zeros cover levels 1 and 2, "1101"
        // is level 3, and 27 more groups make 30. Options whose digit is 1 are drawn DKGRAY;
        // option 3's digit is 0, so it is not.
        Preferences.setStringPref(context, "l", "00000000" + "1101" + "0000".repeat(27));
        ActivityController<Pregunta> controlador = pregunta(3);
        Activity pregunta = controlador.get();
        assertEquals(Color.DKGRAY, ((TextView) pregunta.findViewById(R.id.opcion1)).getCurrentTextColor());
        assertNotEquals(Color.DKGRAY, ((TextView) pregunta.findViewById(R.id.opcion3)).getCurrentTextColor());

        pregunta.findViewById(R.id.opcion3).performClick();
        // Because the default is true, the extra must be sent and be false for this to pass.
        assertFalse(shadowOf(pregunta).getNextStartedActivity().getBooleanExtra("a_la_primera", true));

        // Once all four digits of level 3 are 1, the next resume turns the group into "2222" and
        // adds 1 to "d" and "k". A second resume finds "2222" and adds nothing.
        Preferences.setStringPref(context, "l", "00000000" + "1111" + "0000".repeat(27));
        controlador.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("00000000" + "2222", Preferences.getStringPref(context, "l").substring(0, 12));
        assertEquals(1, Preferences.getIntPref(context, "d"));
        assertEquals(1, Preferences.getIntPref(context, "k"));
        assertEquals("Por ver las 4 opciones: ¡Has ganado 1 Mierda Punto!", ShadowToast.getTextOfLatestToast());

        controlador.pause().resume();
        assertEquals(1, Preferences.getIntPref(context, "d"));
    }

    @Test
    public void losNiveles21Y26CambianElEstiloUnaVez()
    {
        // Opening level 21 sets "o" and "r" to 1 and clears "q"; opening it again with "q" set
        // leaves "q" alone. Level 26 moves "o" and "r" to 2.
        pregunta(21);
        assertEquals(1, Preferences.getIntPref(context, "o"));
        assertEquals(1, Preferences.getIntPref(context, "r"));
        assertFalse(Preferences.getBooleanPref(context, "q"));

        Preferences.setBooleanPref(context, "q", true);
        pregunta(21);
        assertTrue(Preferences.getBooleanPref(context, "q"));

        pregunta(26);
        assertEquals(2, Preferences.getIntPref(context, "o"));
        assertEquals(2, Preferences.getIntPref(context, "r"));
        assertFalse(Preferences.getBooleanPref(context, "q"));
    }

    @Test
    public void laImagenSeAbreAPantallaCompleta()
    {
        // Tapping the image passes the level and "pregunta" to the full-screen screen, which shows
        // the same kind of PictureDrawable.
        Activity pregunta = pregunta(7).get();
        pregunta.findViewById(R.id.imagen).performClick();
        Intent imagen = shadowOf(pregunta).getNextStartedActivity();
        assertEquals(7, imagen.getIntExtra("nivel", 0));
        assertEquals("pregunta", imagen.getStringExtra("opcion"));

        Activity pantallaCompleta = Robolectric.buildActivity(ImagenPantallaCompleta.class, imagen).setup().get();
        assertTrue(((ImageView) pantallaCompleta.findViewById(R.id.imagen)).getDrawable() instanceof PictureDrawable);
    }
}

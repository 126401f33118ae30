/*
 * Robolectric tests for the level selector, reached the way a player does: preferences are seeded,
 * then Principal's play button is pressed. The tests check which levels are unlocked, paging ten
 * levels at a time, the chain of dialogs shown past the last level, and how a balance response
 * becomes new points. Each test builds its own activities and shares only the application context
 * used for preferences.
 */
package com.alvidor.secomojose.pantallas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvidor.secomojose.R;
import com.alvidor.secomojose.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NivelesTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    /** Abre el selector desde el botón de jugar de Principal, como el jugador. */
    private Niveles niveles(int nivelesSuperados)
    {
        // Preferences are written before Principal is built, so both screens start from this
        // state; the argument goes under "c" and decides how far the selector is unlocked.
        Preferences.setBooleanPref(context, "q", true);
        Preferences.setIntPref(context, "c", nivelesSuperados);
        Activity principal = Robolectric.buildActivity(Principal.class).setup().get();
        principal.findViewById(R.id.boton_jugar).performClick();
        // Niveles is built from the intent Principal actually started, so the selector receives
        // the real launch intent and its extras.
        return Robolectric.buildActivity(Niveles.class, shadowOf(principal).getNextStartedActivity()).setup().get();
    }

    private static String texto(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialogo(String titulo)
    {
        // Idling first lets a dialog posted to the main thread be shown before it is read. The
        // title check makes a broken chain fail at the first dialog that differs.
        ShadowLooper.idleMainLooper();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(titulo, shadowOf(dialogo).getTitle().toString());
        return dialogo;
    }

    private static void imagenDe(AlertDialog dialogo)
    {
        // The dialog's custom view must be an ImageView holding a drawable; any other view type
        // fails the cast.
        assertTrue(((ImageView) shadowOf(dialogo).getView()).getDrawable() != null);
    }

    @Test
    public void soloSeAbreHastaElSiguienteNivelSinSuperar()
    {
        // With 4 passed, level 5 is the next playable one, so its number shows and its lock is
        // hidden, while level 6 is blank and locked. Both arrows stay hidden because every open
        // level fits on the first page.
        Niveles niveles = niveles(4);
        assertEquals("5", texto(niveles, R.id.boton5));
        assertEquals(View.INVISIBLE, niveles.findViewById(R.id.candado5).getVisibility());
        assertEquals("", texto(niveles, R.id.boton6));
        assertEquals(View.VISIBLE, niveles.findViewById(R.id.candado6).getVisibility());
        assertEquals(View.INVISIBLE, niveles.findViewById(R.id.boton_anterior).getVisibility());
        assertEquals(View.INVISIBLE, niveles.findViewById(R.id.boton_siguiente).getVisibility());

        // A locked button starts no activity.
        niveles.findViewById(R.id.boton6).performClick();
        assertNull(shadowOf(niveles).getNextStartedActivity());

        niveles.findViewById(R.id.boton5).performClick();
        Intent pregunta = shadowOf(niveles).getNextStartedActivity();
        assertEquals(Pregunta.class.getName(), pregunta.getComponent().getClassName());
        // The chosen level reaches Pregunta as the "nivel" extra.
        assertEquals(5, pregunta.getIntExtra("nivel", 0));
    }

    @Test
    public void paginasDeDiezNiveles()
    {
        // With 20 passed, level 21 is open, which makes three pages: 1–10, 11–20 and 21–30. On the
        // third page button1 reads "21", button2 is blank and the next arrow is hidden.
        Niveles niveles = niveles(20);
        assertEquals(View.VISIBLE, niveles.findViewById(R.id.boton_siguiente).getVisibility());

        niveles.findViewById(R.id.boton_siguiente).performClick();
        assertEquals("11", texto(niveles, R.id.boton1));
        assertEquals(View.VISIBLE, niveles.findViewById(R.id.boton_anterior).getVisibility());

        niveles.findViewById(R.id.boton_siguiente).performClick();
        assertEquals("21", texto(niveles, R.id.boton1));
        assertEquals("", texto(niveles, R.id.boton2));
        assertEquals(View.INVISIBLE, niveles.findViewById(R.id.boton_siguiente).getVisibility());

        niveles.findViewById(R.id.boton_anterior).performClick();
        assertEquals("11", texto(niveles, R.id.boton1));
    }

    @Test
    public void trasElNivel30LaCadenaDeDialogosDeCompartir()
    {
        // With 30 passed, all three pages are full and the last button reads "30". Pressing next
        // on that page shows the dialog chain instead of a fourth page.
        Niveles niveles = niveles(30);
        niveles.findViewById(R.id.boton_siguiente).performClick();
        niveles.findViewById(R.id.boton_siguiente).performClick();
        assertEquals("30", texto(niveles, R.id.boton10));
        niveles.findViewById(R.id.boton_siguiente).performClick();

        // In this chain, negative on the first dialog opens the second, negative there opens the
        // third, positive there opens the last, and positive on the last closes it. Each of the
        // three later dialogs carries an image.
        dialogo("Por ahora no hay más niveles").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog amenaza = dialogo("¿Seguro que no compartes?");
        imagenDe(amenaza);
        amenaza.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog rendido = dialogo("Bueno haz lo que quieras");
        imagenDe(rendido);
        rendido.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog broma = dialogo("Era broma...");
        imagenDe(broma);
        broma.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(broma).hasBeenDismissed());
    }

    @Test
    public void saldoDeTapjoySoloSumaLoNuevo()
    {
        Niveles niveles = niveles(0);
        // Starting from "d" 10 and "i" 3, a balance of 7 adds only 7 − 3 = 4. As a result "d"
        // becomes 14, "i" moves to 7 and "k" is expected to equal "d".
        Preferences.setIntPref(niveles, "d", 10);
        Preferences.setIntPref(niveles, "i", 3);

        niveles.balanceListener.onGetCurrencyBalanceResponse("puntos", 7);
        // The main looper is idled so the update and toast posted there have run before the
        // asserts.
        ShadowLooper.idleMainLooper();
        assertEquals(14, Preferences.getIntPref(niveles, "d"));
        assertEquals(14, Preferences.getIntPref(niveles, "k"));
        assertEquals(7, Preferences.getIntPref(niveles, "i"));
        assertEquals("¡Has ganado 4 Mierda Puntos!", ShadowToast.getTextOfLatestToast());

        // The same balance now differs from "i" by 0, so nothing is added.
        niveles.balanceListener.onGetCurrencyBalanceResponse("puntos", 7);
        assertEquals(14, Preferences.getIntPref(niveles, "d"));
    }
}

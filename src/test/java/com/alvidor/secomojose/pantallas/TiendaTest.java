/*
 * Tests the shop screen Tienda as reached from Principal's shop button, with points and flags
 * seeded through preferences in the shared application context. Tienda's listener fields for
 * Tapjoy and Fyber are called directly to simulate offers and rewards, because the bundled SDK
 * classes answer every request with failure or no content. Help and notice pages are checked by
 * the URL their dialog's WebView loaded. Dialogs may be posted, so each lookup idles the main
 * looper first.
 */
package com.alvidor.secomojose.pantallas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvidor.secomojose.R;
import com.alvidor.secomojose.util.Preferences;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TiendaTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void ayudaYaVista()
    {
        // With "m" false, no help dialog opens on entry; only the first test sets it back to true.
        Preferences.setBooleanPref(context, "m", false);
    }

    /** Abre la tienda desde el botón de Principal, como el jugador. */
    private Tienda tienda(int puntos)
    {
        // Seeds the flag under "q" and the same count in "d" and "k" before Principal is built, so
        // the shop opens showing that many points.
        Preferences.setBooleanPref(context, "q", true);
        Preferences.setIntPref(context, "d", puntos);
        Preferences.setIntPref(context, "k", puntos);
        Activity principal = Robolectric.buildActivity(Principal.class).setup().get();
        principal.findViewById(R.id.boton_tienda).performClick();
        // Building Tienda from the intent Principal started keeps the real navigation path.
        return Robolectric.buildActivity(Tienda.class, shadowOf(principal).getNextStartedActivity()).setup().get();
    }

    private static String puntos(Activity tienda)
    {
        return ((TextView) tienda.findViewById(R.id.puntos_valor)).getText().toString();
    }

    private static String paginaDe(AlertDialog dialogo)
    {
        // The dialog's custom view is a WebView, and its last loaded URL names the asset page
        // shown.
        return shadowOf((WebView) shadowOf(dialogo).getView()).getLastLoadedUrl();
    }

    private static AlertDialog ultimoDialogo()
    {
        // Idles first so a dialog posted to the main looper exists before the lookup.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void laPrimeraVisitaMuestraLaAyudaHastaAceptarla()
    {
        Preferences.setBooleanPref(context, "m", true);
        Tienda tienda = tienda(12);
        assertEquals("12", puntos(tienda));
        AlertDialog ayuda = ultimoDialogo();
        assertEquals("file:///android_asset/docs/general.html", paginaDe(ayuda));
        // Accepting the help clears "m", so the next visit opens without it.
        ayuda.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(Preferences.getBooleanPref(context, "m"));

        // Clears the remembered dialog so the null check below sees only the second visit.
        ShadowAlertDialog.reset();
        tienda = tienda(12);
        assertNull(ultimoDialogo());
        tienda.findViewById(R.id.boton_ayuda).performClick();
        assertEquals("file:///android_asset/docs/general.html", paginaDe(ultimoDialogo()));
    }

    @Test
    public void quitarAnunciosCuestaCincuentaPuntos()
    {
        Tienda tienda = tienda(40);
        View quitar = tienda.findViewById(R.id.boton_quitar_anuncios);
        // Full alpha marks the button as still purchasable.
        assertEquals(1f, quitar.getAlpha(), 0);
        quitar.performClick();
        assertEquals("¡Insuficientes Mierda Puntos!", shadowOf(ultimoDialogo()).getTitle().toString());
        // With 40 of the 50 points needed, nothing is spent and "f" stays true.
        assertEquals(40, Preferences.getIntPref(context, "d"));
        assertTrue(Preferences.getBooleanPref(context, "f"));

        Preferences.setIntPref(context, "d", 60);
        quitar.performClick();
        assertEquals("¡Felicidades!", shadowOf(ultimoDialogo()).getTitle().toString());
        // 60 minus the price of 50 leaves 10, and "f" turns false.
        assertEquals(10, Preferences.getIntPref(context, "d"));
        assertFalse(Preferences.getBooleanPref(context, "f"));
        assertEquals(0.5f, quitar.getAlpha(), 0);
        assertEquals("10", puntos(tienda));

        quitar = tienda(10).findViewById(R.id.boton_quitar_anuncios);
        assertEquals(0.5f, quitar.getAlpha(), 0);
        // A later visit keeps the button dimmed and without a listener, since the purchase is
        // stored in "f".
        assertFalse(quitar.hasOnClickListeners());
    }

    @Test
    public void sinAnunciosNiTiendaNoHayVideosNiCompras()
    {
        Tienda tienda = tienda(0);
        tienda.findViewById(R.id.boton_videos).performClick();
        ShadowLooper.idleMainLooper();
        // The video button falls back to a toast when no ad is available.
        assertEquals("No hay videos disponibles.", ShadowToast.getTextOfLatestToast());

        // With no offers loaded, the purchase and offer-wall buttons stay dimmed and unclickable.
        for (int boton : new int[] {R.id.boton_comprar_100, R.id.boton_comprar_300, R.id.boton_offerwall_1, R.id.boton_offerwall_2})
        {
            assertEquals(0.5f, tienda.findViewById(boton).getAlpha(), 0);
            assertFalse(tienda.findViewById(boton).hasOnClickListeners());
        }
    }

    @Test
    public void ofertasDisponiblesEncienden()
    {
        Tienda tienda = tienda(0);
        Intent ofertas = new Intent("ofertas");
        // Handing Tienda an offers intent simulates Fyber reporting offers, which lights the first
        // offer-wall button.
        tienda.fyberOffersListener.onAdAvailable(ofertas);
        View ofertas1 = tienda.findViewById(R.id.boton_offerwall_1);
        assertEquals(1f, ofertas1.getAlpha(), 0);
        ofertas1.performClick();
        AlertDialog aviso = ultimoDialogo();
        assertEquals("file:///android_asset/docs/offerwall1.html", paginaDe(aviso));
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, Preferences.getIntPref(context, "n"));
        // Accepting the notice raises "n" to 1 and starts that very intent for a result, checked
        // by identity.
        assertSame(ofertas, shadowOf(tienda).getNextStartedActivityForResult().intent);

        // A ready Tapjoy placement lights the second offer-wall button the same way.
        tienda.tapjoyPlacementListener.onContentReady(Tapjoy.getPlacement("OfferWall", tienda.tapjoyPlacementListener));
        View ofertas2 = tienda.findViewById(R.id.boton_offerwall_2);
        assertEquals(1f, ofertas2.getAlpha(), 0);
        ofertas2.performClick();
        assertEquals("file:///android_asset/docs/offerwall2.html", paginaDe(ultimoDialogo()));
    }

    @Test
    public void recompensasDeTapjoyYFyberSeVenEnElMarcador()
    {
        Tienda tienda = tienda(10);
        Preferences.setIntPref(context, "i", 2);
        // Stored balance 2 and new balance 5 give 3 points: 10 plus 3 shows 13, and "i" becomes 5.
        tienda.currencyBalanceListener.onGetCurrencyBalanceResponse("puntos", 5);
        ShadowLooper.idleMainLooper();
        assertEquals("13", puntos(tienda));
        assertEquals(5, Preferences.getIntPref(context, "i"));
        assertEquals("Has conseguido 3 Mierda Puntos", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        tienda.currencyBalanceListener.onGetCurrencyBalanceResponse("puntos", 4);
        // A balance of 4, lower than the stored 5, adds nothing, so "d" stays 13.
        assertEquals(13, Preferences.getIntPref(context, "d"));

        // A Fyber delta of 0.6 coins gives one point, moving the label from 13 to 14.
        tienda.fyberVcsListener.onSuccess(() -> 0.6);
        ShadowLooper.idleMainLooper();
        assertEquals("14", puntos(tienda));
        assertEquals(14, Preferences.getIntPref(context, "k"));
        assertEquals("¡Has ganado 1 Mierda Punto!", ShadowToast.getTextOfLatestToast());
    }
}

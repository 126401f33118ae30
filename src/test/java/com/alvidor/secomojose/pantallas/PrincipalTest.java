package com.alvidor.secomojose.pantallas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvidor.secomojose.R;
import com.alvidor.secomojose.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest
{
    private static String texto(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void primerArranqueMuestraElMenu()
    {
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
}

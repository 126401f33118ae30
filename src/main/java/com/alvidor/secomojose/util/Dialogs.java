/*
 * Holds static UI helpers used by the screens. Toasts and plain message dialogs are posted to the
 * main thread, and SVG assets are loaded into image views. The no-more-levels path shows a chain
 * of non-cancelable dialogs in which each refusal opens the next one, ending in a closing dialog.
 * Share buttons send a plain-text share through a system chooser.
 */
package com.alvidor.secomojose.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvidor.secomojose.R;
import com.pixplicity.sharp.Sharp;

public class Dialogs
{
    /**
     * Posting to the main looper lets callers on any thread, such as balanceListener in Niveles,
     * show a toast; it appears once the main thread reaches the posted task.
     */
    public static void showToast(final Context activity, final String toast)
    {
        (new Handler(Looper.getMainLooper())).post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the asset path "img/<name>.svg", so "nivel3" reads "img/nivel3.svg". Any exception,
     * such as a missing asset, is swallowed and the view is left unchanged.
     */
    public static void loadSvgInto(final Context context, String name, ImageView container)
    {
        try
        {
            Sharp.loadAsset(context.getAssets(), "img/" + name + ".svg").into(container);
        }
        catch (Exception ignored) {}
    }

    /**
     * Posted like showToast so it can be called off the main thread; the OK button just closes the
     * dialog.
     */
    public static void showMessageDialog(final Context activity, final String title, final String message)
    {
        (new Handler(Looper.getMainLooper())).post(new Runnable()
        {
            @Override
            public void run()
            {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Muestra un diálogo avisando que ya no hay más niveles y pedir al jugador que comparta el juego con sus amigos.
     * @param activity  La actividad en la cual mostrar el diálogo.
     */
    public static void showNoMoreLevelsDialog(final Context activity)
    {
        // Unlike the helpers above, this is built and shown directly, so it must be called on the
        // main thread, as onClick in Niveles does. Because it cannot be cancelled, only its two
        // buttons close it.
        new AlertDialog.Builder(activity)
                .setTitle("Por ahora no hay más niveles")
                .setMessage("Cada cierto tiempo añadiremos nuevos niveles.\n\n" +
                        "Si te gusta el juego, puedes compartirlo con tus amigos en redes sociales, convencer a tu Youtuber " +
                        "favorito para que haga un video sobre él, o cualquier otra cosa que se te ocurra...")
                .setPositiveButton("Compartir", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        //Compartir
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // Wrapping ACTION_SEND in a chooser makes the user pick the target app
                        // each time.
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.app");
                        shareIntent = Intent.createChooser(shareIntent, "Compartir el puto juego...");
                        activity.startActivity(shareIntent);
                    }
                })
                .setNegativeButton("No, gracias", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Declining moves to showShareDialog, the second step of the chain.
                        dialog.dismiss();

                        //Mostrar dialogo amenazador
                        showShareDialog(activity);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Second step. The layout is inflated without a parent because the dialog provides the
     * container; sharing works as in the first step, and declining goes on to
     * showDeclineShareDialog.
     */
    private static void showShareDialog(final Context activity)
    {
        View shareView = LayoutInflater.from(activity).inflate(R.layout.imagen_dialogo_oso_y_taxista, null);
        new AlertDialog.Builder(activity)
                .setTitle("¿Seguro que no compartes?")
                .setView(shareView)
                .setMessage("Nosotros visitamos a la gente que no comparte... tu verás lo que haces.")
                .setPositiveButton("Compartir", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        //Compartir
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.app");
                        shareIntent = Intent.createChooser(shareIntent, "Compartir el puto juego...");
                        activity.startActivity(shareIntent);
                    }
                })
                .setNegativeButton("Que nooooo!", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        //Mostrar dialogo amenazador
                        showDeclineShareDialog(activity);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Third step. Both buttons lead to showJokeDialog, and neither one starts a share.
     */
    private static void showDeclineShareDialog(final Context activity)
    {
        View declineView = LayoutInflater.from(activity).inflate(R.layout.imagen_dialogo_cara_malillo, null);
        new AlertDialog.Builder(activity)
                .setTitle("Bueno haz lo que quieras")
                .setView(declineView)
                .setMessage("No te vamos a obligar...")
                .setPositiveButton("Compartir", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        //Mostrar dialogo de vuelta al juego
                        showJokeDialog(activity);
                    }
                })
                .setNegativeButton("Compartir", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        //Mostrar dialogo de vuelta al juego
                        showJokeDialog(activity);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Last step; its OK button only dismisses, which ends the chain.
     */
    private static void showJokeDialog(final Context activity)
    {
        View backToGameView = LayoutInflater.from(activity).inflate(R.layout.imagen_dialogo_cara_bueno, null);
        new AlertDialog.Builder(activity)
                .setTitle("Era broma...")
                .setView(backToGameView)
                .setMessage("¡Disfruta del juego!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }
}

/*
 * Shows one level image full screen, picked from the int extra "nivel" (default 1) and the string
 * extra "opcion". The image is an SVG asset loaded through Dialogs.loadSvgInto, and the screen's
 * music follows the same playMusic/pauseMusic pattern as the other screens.
 */
package com.alvidor.secomojose.pantallas;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvidor.secomojose.R;
import com.alvidor.secomojose.util.Dialogs;
import com.alvidor.secomojose.util.MusicPlayer;

public class ImagenPantallaCompleta extends AppCompatActivity
{
    private ImageView imageView;
    private TextView copyrightText;
    private int level;
    private String option;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagen_pantalla_completa);

        imageView = (ImageView) findViewById(R.id.imagen);
        copyrightText = (TextView) findViewById(R.id.copyright);
        Typeface kalam = Typeface.createFromAsset(getAssets(), "fonts/Kalam-Bold.ttf");
        copyrightText.setTypeface(kalam);

        level = getIntent().getIntExtra("nivel", 1);
        option = getIntent().getStringExtra("opcion");

        // With option "pregunta" (any case), level 3 loads "img/nivel3.svg"; any other option is
        // appended after the level number. A missing asset is swallowed by loadSvgInto and leaves
        // the view empty.
        if (option.equalsIgnoreCase("pregunta"))
        {
            Dialogs.loadSvgInto(this, "nivel" + level, imageView);
        }
        else
        {
            Dialogs.loadSvgInto(this, "nivel" + level + option, imageView);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MusicPlayer.playMusic(this, getClass().getSimpleName());
    }

    /**
     * When another screen of the app opens, its onResume runs before this onStop and has already
     * taken over MusicPlayer's screen name, so this pause is ignored and the song keeps playing.
     * Music stops only when no other screen took over, as when the app goes to the background.
     */
    @Override
    protected void onStop()
    {
        MusicPlayer.pauseMusic(getClass().getSimpleName());
        super.onStop();
    }
}

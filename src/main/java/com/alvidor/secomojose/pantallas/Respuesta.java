/*
 * Shows the answer screen for one option of a level. onCreate reads the level, option, answer text
 * and correctness from the launching Intent, updates the progress preferences and shows the
 * option's picture and text, then after one second shows a correct or wrong mark. A first-try win
 * on a new highest level adds one to "d" there, and onBackPressed later copies "d" into "k" with a
 * toast; choosing option b of level 29 schedules an alarm on the way back. For level 28 with an
 * option other than d, a one-stream SoundPool plays on resume and on image taps, and is released
 * in onDestroy.
 */
package com.alvidor.secomojose.pantallas;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvidor.secomojose.R;
import com.alvidor.secomojose.util.Dialogs;
import com.alvidor.secomojose.util.MusicPlayer;
import com.alvidor.secomojose.util.Preferences;
import com.alvidor.secomojose.varios.AlarmManagerBroadcastReceiver;

public class Respuesta extends AppCompatActivity implements View.OnClickListener {

    // Variables
    private ImageView imageView, resultImageView;
    private TextView answerView;
    private int level;
    private String option, responseText;
    private boolean correct, firstTry;
    /**
     * Non-null only for level 28 with an option other than d; playSound and releaseSound check for
     * null, so other levels skip the sound.
     */
    private SoundPool soundPool = null;
    /**
     * Set in onCreate and read in onBackPressed, so the point toast appears only when the player
     * leaves the screen.
     */
    private boolean wonFirstTry = false;
    private int soundId;

    // Animaciones
    private Animation feedbackAnimation;


    /**
     * Releases any earlier pool first, so repeated calls never leave a second pool open.
     */
    private void loadSound() {

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        soundId = soundPool.load(this, R.raw.me_duele_el_culo, 0);

    }

    private void playSound() {

        if (soundPool != null) {

            // Plays at full volume on both channels, priority 1, with no loop, at normal rate.
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }


    private void releaseSound() {

        if (soundPool != null) {

            soundPool.release();
            soundPool = null;

        }

    }


    @Override
    public void onBackPressed() {

        // Otorgar puntos de nivel si se consiguió acertar a la primera
        if (wonFirstTry) {
            // "k" takes the current "d", which already includes the point added in onCreate.
            Preferences.setIntPref(Respuesta.this, "k", Preferences.getIntPref(Respuesta.this, "d"));
            Dialogs.showToast(Respuesta.this, "Por acertar a la primera: ¡Has ganado 1 Mierda Punto!");
        }

        // Programar la alarma al responder la opción b del nivel 29
        if (level == 29 && option.equalsIgnoreCase("b")) {
            // Registered only for option b of level 29; the option is compared without case.
            AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
            alarm.setAlarm(this.getApplicationContext());
        }

        // Volver a la pantalla anterior
        super.onBackPressed();

    }


    @Override
    public void onClick(View v) {

        switch(v.getId()) {
            case R.id.imagen:
                // For level 28 with an option other than d, tapping the picture replays the sound;
                // otherwise it opens the full-screen image with the same level and option.
                if (level == 28 && !option.equalsIgnoreCase("d")) {
                    playSound();
                } else {
                    Intent imagen = new Intent(Respuesta.this, ImagenPantallaCompleta.class);
                    imagen.putExtra("nivel", level);
                    imagen.putExtra("opcion", option);
                    startActivity(imagen);
                }
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Llamar al método heredado
        super.onCreate(savedInstanceState);

        // Suscribir la vista con el layout
        setContentView(R.layout.activity_respuesta);

        // Suscribir las vistas con los controles
        imageView = (ImageView)findViewById(R.id.imagen);
        resultImageView = (ImageView)findViewById(R.id.resultado);
        answerView = (TextView)findViewById(R.id.respuesta);

        // Definir la tipografía adecuada
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Kalam-Bold.ttf");
        answerView.setTypeface(tf);

        // Recoger los parámetros recibidos
        level = getIntent().getIntExtra("nivel", 1);
        option = getIntent().getStringExtra("opcion");
        responseText = getIntent().getStringExtra("texto_respuesta");
        // When extras are missing, the level defaults to 1 and both the correct and first-try
        // flags default to false.
        correct = getIntent().getBooleanExtra("correcta", false);
        firstTry = getIntent().getBooleanExtra("a_la_primera", false);

        if (level == 28 && !option.equalsIgnoreCase("d")) {
            loadSound();
        }

        // Manejar la puntuaciones
        // Si el jugador realmente acertó y superó una nueva fase:
        // se cambiará el nivel más alto alcanzado;
        // si la acertó a la primera, se generará un punto de nivel
        if (correct && Preferences.getIntPref(Respuesta.this, "c") < level) {

            // Runs only for a correct answer above the stored highest level "c"; for example, with
            // "c" at 5, a correct level 6 sets it to 6 and, on a first try, adds one to "d", while
            // replaying level 4 changes nothing.
            Preferences.setIntPref(Respuesta.this, "c", level);
            if (firstTry) {
                Preferences.setIntPref(Respuesta.this, "d", Preferences.getIntPref(Respuesta.this, "d") + 1);
                wonFirstTry = true;
            }

        }

        // "g" is incremented on every onCreate.
        Preferences.setIntPref(Respuesta.this, "g", Preferences.getIntPref(Respuesta.this, "g") + 1);

        // "l" holds four characters per level, one '0' or '1' for each of options a to d.
        String levelProgress = Preferences.getStringPref(Respuesta.this, "l");

        // Marcar la opción elegida en la cadena de preferencias
        int arrayIndex = 0; // A
        // Any option other than b, c or d maps to index 0.
        switch(option) {
            case "a":
                break;
            case "b":
                arrayIndex = 1;
                break;
            case "c":
                arrayIndex = 2;
                break;
            case "d":
                arrayIndex = 3;
                break;
        }

        // Sólo se modifica la cadena si la opción todavía no estaba marcada
        if (levelProgress.charAt(((level-1)*4)+arrayIndex) == '0') {
            // The position is (level - 1) * 4 + index; for example, level 3, option c gives 10.
            // That character becomes '1', and the preference is written only when it was still
            // '0'.
            levelProgress = levelProgress.substring(0, ((level-1)*4)+arrayIndex) + "1" + levelProgress.substring((((level-1)*4)+arrayIndex)+1);
            Preferences.setStringPref(Respuesta.this, "l", levelProgress);
        }

        // The asset name joins "nivel", the level and the option, for example "nivel3c".
        Dialogs.loadSvgInto(this, "nivel" + level + option, imageView);

        if (correct) {
            // Correct answers get two fixed closing lines appended to the received text.
            answerView.setText(responseText + "\n\nJosé es inteligente.\n\nSé Como José.");
        } else {
            answerView.setText(responseText);
        }

        // Cargar la animación inicial
        feedbackAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animacion_reducir);

        // Generar un retardo antes de que se muestre el resultado en la imagen inferior
        new Handler().postDelayed(new Runnable() {
            // Runs 1000 ms after onCreate, sets the correct or wrong mark, then plays the shrink
            // animation loaded just before.
            public void run() {
                if (correct) {
                    resultImageView.setImageResource(R.drawable.correcta);
                } else {
                    resultImageView.setImageResource(R.drawable.incorrecta);
                }
                resultImageView.startAnimation(feedbackAnimation);
            }
        }, 1000);

        imageView.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {

        // Frees the SoundPool, if any, when the screen is destroyed.
        releaseSound();

        super.onDestroy();

    }


    @Override
    protected void onResume() {

        // Llamar al método heredado
        super.onResume();

        // Arrancar la música
        MusicPlayer.playMusic(this, this.getClass().getSimpleName());

        // Waits 500 ms before the sound on every resume, including when returning from the
        // full-screen image.
        if (level == 28 && !option.equalsIgnoreCase("d")) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    playSound();
                }
            }, 500);
        }

    }

    @Override
    protected void onStop() {

        // Pauses music under this class's name, matching the key used in onResume.
        MusicPlayer.pauseMusic(this.getClass().getSimpleName());

        super.onStop();

    }

}
